package com.landevel.entity.download;

import java.io.Serializable;

/**
 * One video in the download list; Serializable because the download service broadcasts it as an
 * extra. id is the video's sourceId as text and url its address, which also tags the download.
 * status: 0 progress update, 1 and 3 running, 4 paused, 5 reset, 6 finished, 7 installed.
 */
public class AppInfo implements Serializable {

    private String id;
    private String name;
    private String image;
    private String url;
    private int status;
    private int progress;
    private String downloadPerSize;
    private String packageName;

    public AppInfo(String id, String name, String image, String url) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getDownloadPerSize() {
        return downloadPerSize;
    }

    public void setDownloadPerSize(String downloadPerSize) {
        this.downloadPerSize = downloadPerSize;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Drawable for the row's button in the current status. Framework icons stand in until the app
     * has its own: pause while running, play when finished, delete when installed, and download
     * otherwise (a new row, which also has status 0 but no progress yet, included).
     */
    public int getButtonId() {
        switch (status) {
            case 0:
                return progress > 0 ? android.R.drawable.ic_media_pause : android.R.drawable.stat_sys_download;
            case 1:
            case 3:
                return android.R.drawable.ic_media_pause;
            case 6:
                return android.R.drawable.ic_media_play;
            case 7:
                return android.R.drawable.ic_menu_delete;
            default:
                return android.R.drawable.stat_sys_download;
        }
    }
}
