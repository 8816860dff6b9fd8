/*
 * Stand-in for the vendor SDK's download manager (outside code that can't be had): the app runs
 * its DownloadRunners itself, so this only has to be shut down.
 */
package com.lansabex.android.sdk.core.download;

public final class DownloadManager {

    public void shutdown() {
    }
}
