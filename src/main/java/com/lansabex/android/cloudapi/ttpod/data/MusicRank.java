package com.lansabex.android.cloudapi.ttpod.data;

import com.a.a.a.c;

import java.util.ArrayList;

/**
 * 排行榜，带前几首歌
 */
public class MusicRank {
    @c(a = "id")
    private int mId;

    @c(a = "title")
    private String mTitle;

    @c(a = "pic_url")
    private String mPicUrl;

    @c(a = "big_pic_url")
    private String mBigPicUrl;

    @c(a = "songs")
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

    public ArrayList<SimpleSongInfo> getSongList() {
        return mSongList;
    }

    /**
     * 榜单上的一首歌
     */
    public static class SimpleSongInfo {
        @c(a = "song_name")
        private String mSongName;

        @c(a = "singer_name")
        private String mSingerName;

        public String getSongName() {
            return mSongName;
        }

        public String getSingerName() {
            return mSingerName;
        }
    }
}
