/*
 * Stand-in for MultiThreadDownload (com.aspsine.multithreaddownload): what a download reports,
 * always on the main thread.
 */
package com.aspsine.multithreaddownload;

public interface CallBack {
    void onStarted();

    void onProgress(long finished, long length, int progress);

    void onCompleted();

    void onDownloadPaused();

    void onDownloadCanceled();

    void onFailed(Exception e);
}
