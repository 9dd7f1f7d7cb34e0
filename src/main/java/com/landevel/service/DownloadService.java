/*
 * Runs lesson downloads for the download list. Static intent helpers start this service with an
 * action and a tag, onStartCommand hands the action to the multithread DownloadManager, and one
 * DownloadCallBack per download reports back. The row position and AppInfo sent with a download
 * ride along in its callback, which updates the AppInfo and broadcasts it locally so the list can
 * redraw that row. Pause and cancel find a running download by the same tag it was started with.
 */
package com.landevel.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadManager;
import com.landevel.database.DBUtil.DBUtils;
import com.landevel.entity.download.AppInfo;
import com.landevel.util.FileUtils;
import com.landevel.util.Utils;

import java.io.File;

/**
 * Downloads lessons in the background into the external Download folder as "<name>.tmp", renamed
 * to "<name>.mp4" and marked loaded in the database once finished, one download a tag (its URL).
 * Each step goes out as a local broadcast with the row's position and an AppInfo: status 1
 * started, 3 downloading (with progress and size done), 4 paused, 5 canceled or failed, 6
 * finished. A finished file is given the "cccckkkk" header (Utils.encrypt), the form downloads
 * are kept in.
 */
public class DownloadService extends Service {
    /**
     * Receivers in the app register for this action; each broadcast carries EXTRA_POSITION and
     * EXTRA_APP_INFO.
     */
    public static final String ACTION_DOWNLOAD_BROAD_CAST = "com.aspsine.multithreaddownload.demo:action_download_broad_cast";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_APP_INFO = "extra_app_info";
    private static final String ACTION_DOWNLOAD = "com.landevel.service.download";
    private static final String ACTION_PAUSE = "com.landevel.service.pause";
    private static final String ACTION_CANCEL = "com.landevel.service.cancel";
    private static final String ACTION_PAUSE_ALL = "com.landevel.service.pause_all";
    private static final String EXTRA_TAG = "extra_tag";

    /**
     * position is the list row to update, and tag names the download for a later pause or cancel;
     * info must hold the URL, name and id.
     */
    public static void intentDownload(Context context, int position, String tag, AppInfo info) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_TAG, tag);
        intent.putExtra(EXTRA_APP_INFO, info);
        context.startService(intent);
    }

    public static void intentPause(Context context, String tag) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_PAUSE);
        intent.putExtra(EXTRA_TAG, tag);
        context.startService(intent);
    }

    public static void intentPauseAll(Context context) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_PAUSE_ALL);
        context.startService(intent);
    }

    public static void intentCancel(Context context, String tag) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_CANCEL);
        intent.putExtra(EXTRA_TAG, tag);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start with no intent or no action does nothing except return.
        if (intent != null && intent.getAction() != null) {
            String tag = intent.getStringExtra(EXTRA_TAG);
            switch (intent.getAction()) {
                case ACTION_DOWNLOAD:
                    AppInfo info = (AppInfo) intent.getSerializableExtra(EXTRA_APP_INFO);
                    // Files go to the Download folder of external storage as "<name>.tmp"; the
                    // callback gets the same File so it can find it once done.
                    File folder = new File(Environment.getExternalStorageDirectory(), "Download");
                    DownloadManager.getInstance().download(info.getUrl(), folder, info.getName() + ".tmp", tag,
                            new DownloadCallBack(intent.getIntExtra(EXTRA_POSITION, -1), info, new File(folder, info.getName() + ".tmp")));
                    break;
                case ACTION_PAUSE:
                    DownloadManager.getInstance().pause(tag);
                    break;
                case ACTION_CANCEL:
                    DownloadManager.getInstance().cancel(tag);
                    break;
                case ACTION_PAUSE_ALL:
                    DownloadManager.getInstance().pauseAll();
                    break;
            }
        }
        // Not sticky: if the process is killed, the system does not restart the service to redo
        // pending starts.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    /** Turns one download's steps into broadcasts for its row. */
    private class DownloadCallBack implements CallBack {
        private final int position;
        private final AppInfo info;
        private final File file;

        DownloadCallBack(int position, AppInfo info, File file) {
            this.position = position;
            this.info = info;
            this.file = file;
        }

        @Override
        public void onStarted() {
            send(1);
        }

        @Override
        public void onProgress(long finished, long length, int progress) {
            // progress is the percent from DownloadManager; the size text is built from bytes,
            // e.g. 1536 of 4096 gives "1.5K/4.0K".
            info.setProgress(progress);
            info.setDownloadPerSize(FileUtils.getDownloadPerSize(finished, length));
            send(3);
        }

        @Override
        public void onCompleted() {
            // The header is added while the file still has its .tmp name, since file points at
            // that path; renaming first would hand encrypt a path that no longer exists.
            Utils.encrypt(file.getPath());
            file.renameTo(new File(file.getParent(), info.getName() + ".mp4"));
            // The database row is keyed by the AppInfo id, which must parse as an integer.
            DBUtils.updateState(Integer.valueOf(info.getId()));
            info.setProgress(100);
            send(6);
        }

        @Override
        public void onDownloadPaused() {
            send(4);
        }

        @Override
        public void onDownloadCanceled() {
            // A cancel resets the row's progress and size text, while a failure below keeps them;
            // both report status 5.
            info.setProgress(0);
            info.setDownloadPerSize("");
            send(5);
        }

        @Override
        public void onFailed(Exception e) {
            send(5);
        }

        private void send(int status) {
            // The status is written into the shared AppInfo before it is sent, so receivers read
            // the step from the object itself.
            info.setStatus(status);
            Intent intent = new Intent(ACTION_DOWNLOAD_BROAD_CAST);
            intent.putExtra(EXTRA_POSITION, position);
            intent.putExtra(EXTRA_APP_INFO, info);
            // A local broadcast stays within this app's process.
            LocalBroadcastManager.getInstance(DownloadService.this).sendBroadcast(intent);
        }
    }
}
