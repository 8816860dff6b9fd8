/*
 * One home poster as Gson parses it, read-only once built; callers filter posters on getType.
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

/**
 * 首页海报
 */
public class CirclePoster {
    @SerializedName("msg_id")
    private long mMsgId;

    /** 8 is a post; the home gallery shows only those. */
    @SerializedName("type")
    private int mType;

    @SerializedName("pic_url")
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
