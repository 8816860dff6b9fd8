package com.lansabex.android.cloudapi.ttpod.data;

import com.a.a.a.c;

import java.io.Serializable;

/**
 * <p/>
 * 主题内容
 */
public class FeedbackTopicContent implements Serializable {

    @c(a = "msg_id")
    private String mMsgId;
    @c(a = "message")
    private String mMessage;
    @c(a = "topic_id")
    private String mTopicId;
    @c(a = "timestamp")
    private long mTimestamp;
    /**
     * The unread count and the last_* timestamp are zero unless set, and the String fields may be
     * null.
     */
    @c(a = "unread_count")
    private int mUnreadCount;
    @c(a = "last_timestamp")
    private long mLastTimestamp;
    @c(a = "last_msg")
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
