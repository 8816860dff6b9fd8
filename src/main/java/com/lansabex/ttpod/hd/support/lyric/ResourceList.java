/*
 * A list of result items that also carries the title, artist, album and ip read from the response.
 */
package com.lansabex.ttpod.hd.support.lyric;

import com.lansabex.ttpod.library.data.response.ResponseMap;

import java.util.ArrayList;

/**
 * 搜索结果项，即图片列表或者歌词列表
 */
public class ResourceList extends ArrayList<ResourceItem> {
    private String title;
    private String artist;
    private String album;
    private String ip;

    public final String getIp() {
        return ip;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final String getTitle() {
        return title;
    }

    public final String getArtist() {
        return artist;
    }

    /**
     * Reads only these header fields and adds no elements to the list.
     */
    public void load(ResponseMap data) {
        title = data.getString("title");
        artist = data.getString("artist");
        album = data.getString("album");
        ip = data.getString("ip");
    }
}
