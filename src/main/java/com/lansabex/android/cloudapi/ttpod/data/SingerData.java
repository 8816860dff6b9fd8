package com.lansabex.android.cloudapi.ttpod.data;

import com.a.a.a.c;

/**
 * 歌手
 */
public class SingerData {
    @c(a = "id")
    private int mId;

    @c(a = "name")
    private String mName;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mName;
    }
}
