/*
 * Gson-mapped author record for a shared sound-effect pick, holding an id, a nickname and a
 * timestamp read from "_id", "nick_name" and "timestamp", each also settable.
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

/**
 * 音效搭配分享 - 作者信息
 */
public class AudioEffectPickLruItem {

    @SerializedName("_id")
    private long mId = 0;

    /**
     * The nickname starts as "" rather than null, so it stays non-null unless the JSON holds an
     * explicit null or the setter is given one.
     */
    @SerializedName("nick_name")
    private String mNickName = "";

    @SerializedName("timestamp")
    private long mTimeStamp = 0;

    public long getId() {
        return mId;
    }

    public void setId(long mId) {
        this.mId = mId;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }
}
