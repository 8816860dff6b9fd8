package com.lansabex.android.cloudapi.ttpod.data;

import com.a.a.a.c;

/**
 * <p/>
 * 留言回复
 */
public class FeedbackDetail {

    @c(a = "msg_id")
    private String mMsgId;
    /**
     * Read through isTtpod and false unless set; the timestamp below is likewise zero unless set.
     */
    @c(a = "ttpod")
    private boolean mTtpod;
    @c(a = "message")
    private String mMessage;
    @c(a = "timestamp")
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
