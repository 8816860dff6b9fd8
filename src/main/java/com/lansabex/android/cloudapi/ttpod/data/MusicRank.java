/*
 * A rank as Gson parses it: its id, title and two picture URLs, plus a list of SimpleSongInfo
 * entries that carry only a song name and a singer name.
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 排行榜，带前几首歌
 */
public class MusicRank {
    @SerializedName("id")
    private int mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("pic_url")
    private String mPicUrl;

    @SerializedName("big_pic_url")
    private String mBigPicUrl;

    /**
     * These entries hold names only, with no song ids, so they cannot be looked up or played by id
     * on their own.
     */
    @SerializedName("songs")
    private ArrayList<SimpleSongInfo> mSongList;

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public String getBigPicUrl() {
        return mBigPicUrl;
    }

    /**
     * Returns the parsed list itself, not a copy, or null when the JSON had no songs key.
     */
    public ArrayList<SimpleSongInfo> getSongList() {
        return mSongList;
    }

    /**
     * 榜单上的一首歌
     */
    public static class SimpleSongInfo {
        @SerializedName("song_name")
        private String mSongName;

        @SerializedName("singer_name")
        private String mSingerName;

        public String getSongName() {
            return mSongName;
        }

        public String getSingerName() {
            return mSingerName;
        }
    }
}
