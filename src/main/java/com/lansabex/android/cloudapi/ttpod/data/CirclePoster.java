package com.lansabex.android.cloudapi.ttpod.data;

import com.a.a.a.c;

/**
 * 首页海报
 */
public class CirclePoster {
    @c(a = "msg_id")
    private long mMsgId;

    /** 8 is a post; the home gallery shows only those. */
    @c(a = "type")
    private int mType;

    @c(a = "pic_url")
    private String mPicUrl;

    public long getMsgId() {
        return mMsgId;
    }

    public int getType() {
        return mType;
    }

    public String getPicUrl() {
        return mPicUrl;
    }
}
