/*
 * An ArrayList of resource items that also carries the title, artist, album and server ip read
 * from a cache record. parseFrom only fills these fields and never adds items to the list.
 */
package com.lansabex.ttpod.hd.support.remote;

import java.util.ArrayList;

import com.lansabex.ttpod.library.cache.record.CacheRecord;

public class ResultList extends ArrayList<ResourceItem> {
    public final String getIp() {
        return ip;
    }

    public final void setIp(final String ip) {
        this.ip = ip;
    }

    public final String getTitle() {
        return title;
    }

    public final String getArtist() {
        return artist;
    }

    public void parseFrom(final CacheRecord record) {
        title = record.getString("title");
        artist = record.getString("artist");
        album = record.getString("album");
        ip = record.getString("ip");
    }

    private String album;

    private String ip;
    private String title;
    private String artist;
}
