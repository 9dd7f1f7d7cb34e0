/*
 * Stand-in for MultiThreadDownload (com.aspsine.multithreaddownload), which no registry here
 * serves: what is known of one download, its bytes written so far and its length.
 */
package com.aspsine.multithreaddownload;

import java.io.File;

public class DownloadInfo {
    final String uri;
    final File file;
    volatile long finished;
    volatile long length;

    DownloadInfo(String uri, File file) {
        this.uri = uri;
        this.file = file;
    }

    public long getFinished() {
        return finished;
    }

    public long getLength() {
        return length;
    }

    /** Percent done, 0 while the length is unknown. */
    public int getProgress() {
        return length <= 0 ? 0 : (int) (finished * 100 / length);
    }
}
