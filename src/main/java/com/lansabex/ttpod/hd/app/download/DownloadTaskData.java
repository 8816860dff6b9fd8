/*
 * Holds one download's record as it passes between the service, the task table, broadcasts and the
 * UI. It is Parcelable for that reason. Timing fields measure response and elapsed time from a
 * monotonic start stamp set by startTiming. equals and hashCode define what counts as the same
 * download: userData for ONLINE tasks, and url plus file path otherwise. The service uses this to
 * reject duplicates and to reuse stored rows.
 */
package com.lansabex.ttpod.hd.app.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lansabex.android.sdk.lib.util.FileUtils;

import java.util.concurrent.TimeUnit;

public class DownloadTaskData implements Parcelable {
    /**
     * A System.nanoTime stamp, so intervals are not affected by changes to the wall clock.
     */
    private long startTimeNanos;
    private long elapsedTime;
    private int retryCount;
    private long responseTime;
    protected int taskId;
    protected String url;
    protected String origin;
    protected String filePath;
    protected long totalLength;
    protected long downloadedSize;
    protected long remoteSize;
    protected long lastUpdateTime;
    /**
     * New records start as READY with an UNKNOW type until they are set.
     */
    protected DownloadState state = DownloadState.READY;
    protected DownloadType type = DownloadType.UNKNOW;
    protected String userData = "";
    protected String customName = "";
    private String cloudId;

    public DownloadTaskData() {
        // nothing
    }

    public DownloadTaskData(int taskId) {
        this.taskId = taskId;
    }

    /**
     * Resetting responseTime lets computeResponseTime record the first response again after each
     * restart.
     */
    public final void startTiming() {
        startTimeNanos = System.nanoTime();
        responseTime = 0;
    }

    public final long getElapsedTime() {
        return elapsedTime;
    }

    public final void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    /**
     * Adds milliseconds to a running total. For example, a start stamp of 1,000,000,000 ns and a
     * current time of 3,500,000,000 ns adds 2500 ms.
     */
    public final void updateElapsedTime() {
        elapsedTime += TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTimeNanos);
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final void incrementRetryCount() {
        retryCount++;
    }

    public final long getResponseTime() {
        return responseTime;
    }

    /**
     * Only the first call after startTiming records a value, because later calls see a positive
     * responseTime.
     */
    public final void computeResponseTime() {
        if (responseTime <= 0) {
            responseTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTimeNanos);
        }
    }

    public final String getCloudId() {
        return cloudId;
    }

    public final void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }


    public final void setOrigin(String origin) {
        this.origin = origin;
    }

    public final String getOrigin() {
        return origin;
    }

    public final void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setState(DownloadState state) {
        this.state = state;
    }

    public final void setTotalLength(long length) {
        this.totalLength = length;
    }

    public final int getTaskId() {
        return taskId;
    }

    public final String getFileName() {
        return FileUtils.getFileName(filePath);
    }

    public final String getUrl() {
        return url;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final DownloadState getState() {
        return state;
    }

    public final DownloadType getType() {
        return type;
    }

    public final void setType(DownloadType type) {
        this.type = type;
    }

    public final String getUserData() {
        return userData;
    }

    public final void setUserData(String userData) {
        this.userData = userData;
    }

    /**
     * With a custom name the result is the name followed by the file name in parentheses, so
     * "Song" and "a.mp3" give "Song(a.mp3)". With no custom name the result is the file name
     * alone.
     */
    public final String getDisplayName() {
        String result = customName;
        if (!TextUtils.isEmpty(result)) {
            result = result + "(" + FileUtils.getFileName(filePath) +")";
        } else {
            result = FileUtils.getFileName(filePath);
        }
        return result;
    }

    public final String getCustomName() {
        return customName;
    }

    public final void setCustomName(String customName) {
        this.customName = customName;
    }

    public final long getTotalLength() {
        return totalLength;
    }

    /**
     * All three conditions must hold. With a remote size of 5000, a total of 5000 and 5000
     * downloaded the result is true. With a remote size of 0 the result is always false.
     */
    public final boolean isDownloadComplete() {
        return remoteSize != 0 && downloadedSize > 0 && downloadedSize >= totalLength;
    }

    public final long getDownloadedSize() {
        return downloadedSize;
    }

    public final void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public final void setRemoteSize(long remoteSize) {
        this.remoteSize = remoteSize;
    }

    public final long getRemoteSize() {
        return remoteSize;
    }

    public final void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public final long getLastUpdateTime() {
        return lastUpdateTime;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DownloadTaskData)) {
            return false;
        }
        DownloadTaskData other = (DownloadTaskData) o;
        // Only when both sides are ONLINE is userData compared. Any other pairing compares url and
        // filePath, with TextUtils.equals treating two nulls as equal.
        if (other.type == DownloadType.ONLINE && type == DownloadType.ONLINE) {
            return userData.equals(other.userData);
        }
        return TextUtils.equals(url, other.url) && TextUtils.equals(filePath, other.filePath);
    }

    @Override
    public int hashCode() {
        // Mirrors equals: an ONLINE task hashes only its userData, and other tasks combine the url
        // and filePath hashes.
        if (type == DownloadType.ONLINE) {
            return userData == null ? 0 : userData.hashCode();
        }
        int result = url == null ? 0 : url.hashCode();
        return 31 * result + (filePath == null ? 0 : filePath.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that createFromParcel reads back in exactly the same
     * order. startTimeNanos, elapsedTime, retryCount and responseTime are not written, so a
     * received copy starts them at zero.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(taskId);
        out.writeString(customName);
        out.writeString(filePath);
        out.writeString(url);
        out.writeLong(totalLength);
        out.writeLong(remoteSize);
        out.writeLong(lastUpdateTime);
        out.writeLong(downloadedSize);
        out.writeInt(state.getCode());
        out.writeInt(type.getCode());
        out.writeString(userData);
        out.writeString(origin);
        out.writeString(cloudId);
    }

    public static final Parcelable.Creator<DownloadTaskData> CREATOR = new Parcelable.Creator<DownloadTaskData>() {
        @Override
        public DownloadTaskData createFromParcel(Parcel in) {
            DownloadTaskData taskData = new DownloadTaskData();
            taskData.taskId = in.readInt();
            taskData.customName = in.readString();
            taskData.filePath = in.readString();
            taskData.url = in.readString();
            taskData.totalLength = in.readLong();
            taskData.remoteSize = in.readLong();
            taskData.lastUpdateTime = in.readLong();
            taskData.downloadedSize = in.readLong();
            // State and type travel as their integer codes and are turned back into enums through
            // fromCode.
            taskData.state = DownloadState.fromCode(in.readInt());
            taskData.type = DownloadType.fromCode(in.readInt());
            taskData.userData = in.readString();
            taskData.origin = in.readString();
            taskData.cloudId = in.readString();
            return taskData;
        }

        @Override
        public DownloadTaskData[] newArray(int size) {
            return new DownloadTaskData[size];
        }
    };
}
