/*
 * Stand-in for MultiThreadDownload (com.aspsine.multithreaddownload), which no registry here
 * serves: downloads a URL over HTTP into a file on a thread of its own, one download a tag,
 * resuming a paused one with a Range request (a finished one starts anew); pause and cancel stop
 * it between two blocks, cancel also deletes the file. What it knows of each download lasts as long as the process.
 */
package com.aspsine.multithreaddownload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager {
    private static DownloadManager instance;
    private final Map<String, DownloadInfo> infos = new HashMap<>();
    private final Map<String, Task> tasks = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Starts or resumes downloading uri into folder/name under tag; a running one goes on. */
    public synchronized void download(String uri, File folder, String name, String tag, CallBack callBack) {
        if (tasks.containsKey(tag)) {
            return;
        }
        DownloadInfo info = infos.get(tag);
        if (info == null || !info.uri.equals(uri) || !info.file.exists() || info.length > 0 && info.finished >= info.length) {
            info = new DownloadInfo(uri, new File(folder, name));
            infos.put(tag, info);
        }
        Task task = new Task(tag, info, callBack);
        tasks.put(tag, task);
        // Each download runs on this single thread, whereas the MultiThreadDownload library splits
        // a download across several threads when the server accepts ranges.
        new Thread(task, "download " + name).start();
    }

    public synchronized void pause(String tag) {
        Task task = tasks.get(tag);
        if (task != null) {
            task.paused = true;
        }
    }

    public synchronized void pauseAll() {
        for (Task task : tasks.values()) {
            task.paused = true;
        }
    }

    /** Stops the download and deletes its file; one not running is forgotten at once. */
    public synchronized void cancel(String tag) {
        Task task = tasks.get(tag);
        if (task != null) {
            task.canceled = true;
            return;
        }
        DownloadInfo info = infos.remove(tag);
        if (info != null) {
            info.file.delete();
        }
    }

    public synchronized DownloadInfo getDownloadInfo(String tag) {
        return infos.get(tag);
    }

    private synchronized void finish(String tag, boolean forget) {
        tasks.remove(tag);
        if (forget) {
            infos.remove(tag);
        }
    }

    private class Task implements Runnable {
        final String tag;
        final DownloadInfo info;
        final CallBack callBack;
        volatile boolean paused;
        volatile boolean canceled;

        Task(String tag, DownloadInfo info, CallBack callBack) {
            this.tag = tag;
            this.info = info;
            this.callBack = callBack;
        }

        @Override
        public void run() {
            main.post(callBack::onStarted);
            try {
                transfer();
                if (canceled) {
                    info.file.delete();
                    finish(tag, true);
                    main.post(callBack::onDownloadCanceled);
                } else if (paused) {
                    finish(tag, false);
                    main.post(callBack::onDownloadPaused);
                } else {
                    finish(tag, false);
                    main.post(callBack::onCompleted);
                }
            } catch (IOException e) {
                finish(tag, false);
                main.post(() -> callBack.onFailed(e));
            }
        }

        private void transfer() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(info.uri).openConnection();
            connection.setConnectTimeout(5000);
            if (info.finished > 0) {
                connection.setRequestProperty("Range", "bytes=" + info.finished + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + info.uri);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                info.finished = 0;
            }
            info.length = info.finished + connection.getContentLengthLong();
            info.file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(info.file, "rw")) {
                out.setLength(info.finished);
                out.seek(info.finished);
                byte[] buffer = new byte[1024];
                int n;
                while (!paused && !canceled && (n = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                    info.finished += n;
                    final long finished = info.finished;
                    final int progress = info.getProgress();
                    main.post(() -> callBack.onProgress(finished, info.length, progress));
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
