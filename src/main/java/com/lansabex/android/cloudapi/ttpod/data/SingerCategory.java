package com.lansabex.android.cloudapi.ttpod.data;

import com.a.a.a.c;

/**
 * 歌手分类
 */
public class SingerCategory {
    @c(a = "id")
    private int mId;

    @c(a = "title")
    private String mTitle;

    @c(a = "pic_url")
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
