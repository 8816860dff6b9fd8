/*
 * Holds one search-result entry (an int id, a type and a url) filled from a response map by load.
 * Subclasses change which keys hold the id and type by overriding the two key methods, and may
 * rewrite type and url after calling load.
 */
package com.lansabex.ttpod.hd.support.lyric;

import com.lansabex.ttpod.library.data.response.ResponseMap;

import java.io.Serializable;

/**
 * 搜索结果的子项，即歌词列表或者图片列表的一项
 */
public class ResourceItem implements Serializable {
    private int id;
    private String type;
    private String url;

    public final int getId() {
        return id;
    }

    public final String getType() {
        return type;
    }

    public final String getUrl() {
        return url;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public void load(final ResponseMap data) {
        id = data.getInt(getIdKey());
        type = data.getString(getTypeKey());
        url = data.getString("url");
    }

    protected String getIdKey() {
        return "id";
    }

    protected String getTypeKey() {
        return "type";
    }
}
