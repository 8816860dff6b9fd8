/*
 * Summary of a feedback conversation under one topic, holding a message with its id and time plus
 * an unread count and the latest message with its time. It is Serializable, so it can travel
 * wherever Java serialization is used.
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <p/>
 * 主题内容
 */
public class FeedbackTopicContent implements Serializable {

    @SerializedName("msg_id")
    private String mMsgId;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("topic_id")
    private String mTopicId;
    @SerializedName("timestamp")
    private long mTimestamp;
    /**
     * The unread count and both timestamps are primitives that read 0 when absent, while the
     * String fields read null.
     */
    @SerializedName("unread_count")
    private int mUnreadCount;
    /**
     * "last_timestamp" and "last_msg" are separate from "timestamp" and "message", and getLastMsg
     * never falls back to getMessage.
     */
    @SerializedName("last_timestamp")
    private long mLastTimestamp;
    @SerializedName("last_msg")
    private String mLastMsg;

    public String getMessage() {
        return mMessage;
    }

    public String getTopicId() {
        return mTopicId;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public long getLastTimestamp() {
        return mLastTimestamp;
    }

    public String getLastMsg() {
        return mLastMsg;
    }
}
