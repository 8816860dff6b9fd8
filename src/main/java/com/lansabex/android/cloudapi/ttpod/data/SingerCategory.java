/*
 * A singer category as Gson reads it: id, title and picture URL, with getters only.
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

/**
 * 歌手分类
 */
public class SingerCategory {
    @SerializedName("id")
    private int mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("pic_url")
    private String mPicUrl;

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getPicUrl() {
        return mPicUrl;
    }
}
