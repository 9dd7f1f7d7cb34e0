package com.landevel.entity.download;

/**
 * A downloaded video file found on the device: its file name, full path, cover image and size as
 * display text.
 */
public class CourseLoaded {

    private String title;
    private String localPath;
    private String image;
    private String size;

    public CourseLoaded() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
