/*
 * Holds an id, a type and a URL for a remote resource, filled from a cache record by parseFrom.
 * Subclasses change which keys hold the id and type by overriding getIdKey and getTypeKey. They
 * can adjust the parsed URL and type afterwards through the setters.
 */
package com.lansabex.ttpod.hd.support.remote;

import java.io.Serializable;

import com.lansabex.ttpod.library.cache.record.CacheRecord;

public class ResourceItem implements Serializable {
    public final int getId() {
        return id;
    }

    public final String getType() {
        return type;
    }

    public final String getUrl() {
        return url;
    }

    public final void setType(final String type) {
        this.type = type;
    }

    public final void setUrl(final String url) {
        this.url = url;
    }

    /**
     * The keys come from overridable methods, so a subclass's keys take effect even though this
     * base method does the reading.
     */
    public void parseFrom(final CacheRecord record) {
        id = record.getInt(getIdKey());
        type = record.getString(getTypeKey());
        url = record.getString("url");
    }

    protected String getIdKey() {
        return "id";
    }

    protected String getTypeKey() {
        return "type";
    }

    private int id;
    private String type;
    private String url;
}
