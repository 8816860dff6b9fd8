/*
 * Stand-in for the vendor SDK's one-file download (outside code that can't be had): fetches the
 * task's URL into its save path on the calling thread, then tells the callback.
 */
package com.lansabex.android.sdk.core.download;

import com.lansabex.android.sdk.lib.http.HttpRequest;
import com.lansabex.android.sdk.lib.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DownloadRunner implements Runnable {

    public interface Callback {
        void onFinished(TaskInfo info);
    }

    private final TaskInfo mInfo;
    private final Callback mCallback;

    public DownloadRunner(TaskInfo info, Callback callback) {
        mInfo = info;
        mCallback = callback;
    }

    /** The callback is told only when the whole file arrived. */
    @Override
    public void run() {
        HttpRequest.Response response = HttpRequest.doGet(mInfo.getUrl(), null, null);
        if (response == null || response.getResponseCode() != 200) {
            LogUtils.warn("DownloadRunner", "cannot fetch " + mInfo.getUrl());
            return;
        }
        File part = new File(mInfo.getSavePath() + ".part");
        try {
            InputStream in = response.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
            if (part.renameTo(new File(mInfo.getSavePath()))) {
                mCallback.onFinished(mInfo);
            }
        } catch (IOException e) {
            LogUtils.warn("DownloadRunner", "download failed: " + e);
            part.delete();
        } finally {
            response.release();
        }
    }
}
