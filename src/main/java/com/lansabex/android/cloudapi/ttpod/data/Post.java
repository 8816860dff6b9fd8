/*
 * A post as Gson parses it: its text, its picture URLs and its songs as OnlineMediaItem entries,
 * each read through a getter.
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 帖子：正文、图片和歌曲
 */
public class Post {
    @SerializedName("id")
    private long mId;

    @SerializedName("tweet")
    private String mTweet;

    @SerializedName("pic_list")
    private ArrayList<String> mPicList;

    /** The songs by id; their names and URLs come from the song details. */
    @SerializedName("song_list")
    private ArrayList<OnlineMediaItem> mSongList;

    public String getTweet() {
        return mTweet;
    }

    /**
     * Lists are returned as parsed, not copied; a list is null when its key was absent from the
     * JSON.
     */
    public ArrayList<String> getPicList() {
        return mPicList;
    }

    public ArrayList<OnlineMediaItem> getSongList() {
        return mSongList;
    }
}
