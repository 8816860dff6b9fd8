/*
 * Stand-in for the vendor SDK's download task description (outside code that can't be had).
 */
package com.lansabex.android.sdk.core.download;

public final class TaskInfo {
    private final String mUrl;
    private final String mSavePath;
    private final boolean mResume;

    public TaskInfo(String url, String savePath, boolean resume) {
        mUrl = url;
        mSavePath = savePath;
        mResume = resume;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public boolean isResume() {
        return mResume;
    }
}
