/*
 * Parses a lyric resource from a cache record, reading its id from "lrcID" and its type from
 * "trc". When the record has no URL, it builds one from title, artist and id, then narrows the
 * type to "lrc" or "trc".
 */
package com.lansabex.ttpod.hd.support.remote;

import android.text.TextUtils;

import com.lansabex.android.ttpod.media.text.TTTextUtils;
import com.lansabex.ttpod.library.cache.record.CacheRecord;

public final class LyricItem extends ResourceItem {
    @Override
    public final void parseFrom(final CacheRecord record) {
        // The base parse must run first, because getUrl, getId and getType below read the fields
        // it fills.
        super.parseFrom(record);
        final String decryptUrl = getUrl();
        if (TextUtils.isEmpty(decryptUrl)) {
            final String title = record.getString("title");
            final String artist = record.getString("artist");
            setUrl(TTTextUtils.decryptLyricKey(title, artist, getId()));
        }
        final String type = getType();
        // Only "0" and "lrc" map to "lrc"; any other value becomes "trc", including null or "1".
        if ("0".equals(type) || "lrc".equals(type)) {
            setType("lrc");
        } else {
            setType("trc");
        }
    }

    @Override
    protected final String getIdKey() {
        return "lrcID";
    }

    @Override
    protected final String getTypeKey() {
        return "trc";
    }
}
