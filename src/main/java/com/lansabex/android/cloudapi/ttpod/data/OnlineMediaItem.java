/*
 * An online song as Gson reads it: ids, names and a list of Url entries, one per quality level.
 * Both classes are Serializable, so an item can be put into a Bundle or Intent together with its
 * URLs.
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 在线歌曲
 */
public class OnlineMediaItem implements Serializable {
    @SerializedName("song_id")
    private long mSongId;

    @SerializedName("song_name")
    private String mTitle;

    @SerializedName("singer_id")
    private long mArtistId;

    @SerializedName("singer_name")
    private String mArtist;

    @SerializedName("album_name")
    private String mAlbum;

    /** One entry per quality, in rising order of type. */
    @SerializedName("url_list")
    private ArrayList<Url> mDownloadUrls;

    public long getSongId() {
        return mSongId;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getArtistId() {
        return mArtistId;
    }

    public String getArtist() {
        return mArtist;
    }

    public String getAlbum() {
        return mAlbum;
    }

    /**
     * The live parsed list, or null when the JSON had no url_list key. Because the entries rise in
     * type, the last entry is the highest quality.
     */
    public ArrayList<Url> getDownloadUrls() {
        return mDownloadUrls;
    }

    /**
     * 歌曲的一个音质的地址
     */
    public static class Url implements Serializable {
        /** Quality level, higher is better. */
        @SerializedName("type")
        private int mType;

        /**
         * Each quality has its own address; the entries of one song differ in type, url and
         * duration.
         */
        @SerializedName("url")
        private String mUrl;

        /** HH:MM:SS */
        @SerializedName("duration")
        private String mDuration;

        public int getType() {
            return mType;
        }

        public String getUrl() {
            return mUrl;
        }

        /**
         * Returned as the raw text; nothing here turns it into a number.
         */
        public String getDuration() {
            return mDuration;
        }
    }
}
