/*
 * Holds one album as Gson reads it from JSON, each field bound by its @SerializedName key; with no
 * setters, the values come only from parsing.
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

/**
 * 专辑
 */
public class AlbumItem {
    @SerializedName("id")
    private long mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("singer_name")
    private String mSingerName;

    @SerializedName("pic200")
    private String mPic200;

    /** The album's song ids, separated by commas. */
    @SerializedName("song_ids")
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

    /**
     * Returned as the raw string; splitting it into ids for SongApi is left to the caller.
     */
    public String getSongIds() {
        return mSongIds;
    }
}
