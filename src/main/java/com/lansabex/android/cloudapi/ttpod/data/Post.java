package com.lansabex.android.cloudapi.ttpod.data;

import com.a.a.a.c;

import java.util.ArrayList;

/**
 * 帖子：正文、图片和歌曲
 */
public class Post {
    @c(a = "id")
    private long mId;

    @c(a = "tweet")
    private String mTweet;

    @c(a = "pic_list")
    private ArrayList<String> mPicList;

    /** The songs by id; their names and URLs come from the song details. */
    @c(a = "song_list")
    private ArrayList<OnlineMediaItem> mSongList;

    public String getTweet() {
        return mTweet;
    }

    public ArrayList<String> getPicList() {
        return mPicList;
    }

    public ArrayList<OnlineMediaItem> getSongList() {
        return mSongList;
    }
}
