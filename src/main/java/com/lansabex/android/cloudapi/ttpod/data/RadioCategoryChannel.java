/*
 * A radio channel holding an id, a name and one picture URL, filled by Gson through the
 * no-argument constructor or built directly with the five-argument one.
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

/**
 * 电台频道
 */
public class RadioCategoryChannel {
    @SerializedName("id")
    private int mCategoryChannelId;

    @SerializedName("name")
    private String mCategoryChannelName;

    /**
     * Only this one picture size is kept for each channel.
     */
    @SerializedName("pic_url_240_200")
    private String m240X200PicUrl;

    /** Used by Gson. */
    public RadioCategoryChannel() {
    }

    /**
     * The last two arguments are the channel's other picture sizes, which no screen of this app
     * shows.
     */
    public RadioCategoryChannel(int id, String name, String picUrl240X200, String otherPicUrl, String smallPicUrl) {
        mCategoryChannelId = id;
        mCategoryChannelName = name;
        m240X200PicUrl = picUrl240X200;
    }

    public int getCategoryChannelId() {
        return mCategoryChannelId;
    }

    public String getCategoryChannelName() {
        return mCategoryChannelName;
    }

    public String get240X200PicUrl() {
        return m240X200PicUrl;
    }
}
