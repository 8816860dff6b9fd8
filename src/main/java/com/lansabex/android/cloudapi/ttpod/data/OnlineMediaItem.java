package com.lansabex.android.cloudapi.ttpod.data;

import com.a.a.a.c;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 在线歌曲
 */
public class OnlineMediaItem implements Serializable {
    @c(a = "song_id")
    private long mSongId;

    @c(a = "song_name")
    private String mTitle;

    @c(a = "singer_id")
    private long mArtistId;

    @c(a = "singer_name")
    private String mArtist;

    @c(a = "album_name")
    private String mAlbum;

    /** One entry per quality, in rising order of type. */
    @c(a = "url_list")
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

    public ArrayList<Url> getDownloadUrls() {
        return mDownloadUrls;
    }

    /**
     * 歌曲的一个音质的地址
     */
    public static class Url implements Serializable {
        /** Quality level, higher is better. */
        @c(a = "type")
        private int mType;

        @c(a = "url")
        private String mUrl;

        /** HH:MM:SS */
        @c(a = "duration")
        private String mDuration;

        public int getType() {
            return mType;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getDuration() {
            return mDuration;
        }
    }
}
