package com.lansabex.android.cloudapi.ttpod.data;

import com.a.a.a.c;

/**
 * 专辑
 */
public class AlbumItem {
    @c(a = "id")
    private long mId;

    @c(a = "name")
    private String mName;

    @c(a = "singer_name")
    private String mSingerName;

    @c(a = "pic200")
    private String mPic200;

    /** The album's song ids, separated by commas. */
    @c(a = "song_ids")
    private String mSongIds;

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getSingerName() {
        return mSingerName;
    }

    public String getPic200() {
        return mPic200;
    }

    public String getSongIds() {
        return mSongIds;
    }
}
