/*
 * DownloadWorker reports a task's start, progress and end through these callbacks.
 */
package com.lansabex.ttpod.hd.app.download;

public interface DownloadObserver {
    void onDownloadStarted(DownloadTaskData taskData);

    void onDownloadEnded(DownloadTaskData taskData);

    void onDownloadProgress(DownloadTaskData taskData);
}
