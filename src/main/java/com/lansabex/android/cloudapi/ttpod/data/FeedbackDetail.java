/*
 * One message in a feedback thread, with its id, text, timestamp and a flag read from the "ttpod"
 * key.
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

/**
 * <p/>
 * 留言回复
 */
public class FeedbackDetail {

    @SerializedName("msg_id")
    private String mMsgId;
    /**
     * The flag is primitive, so it reads false when the key is missing, and the timestamp likewise
     * reads 0.
     */
    @SerializedName("ttpod")
    private boolean mTtpod;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("timestamp")
    private long mTimestamp;

    public String getMsgId() {
        return mMsgId;
    }

    public boolean isTtpod() {
        return mTtpod;
    }

    public String getMessage() {
        return mMessage;
    }

    public long getTimestamp() {
        return mTimestamp;
    }
}
