/*
 * Parses a picture resource from a cache record. When the record gives no URL, TTTextUtils builds
 * one from three hex ids and the raw "uid3" string.
 */
package com.lansabex.ttpod.hd.support.remote;

import android.text.TextUtils;

import com.lansabex.android.ttpod.media.text.TTTextUtils;
import com.lansabex.ttpod.library.cache.record.CacheRecord;

public final class PictureItem extends ResourceItem {
    @Override
    public final void parseFrom(final CacheRecord record) {
        super.parseFrom(record);
        final String decryptUrl = getUrl();
        if (TextUtils.isEmpty(decryptUrl)) {
            // A uid that is missing or not valid hex becomes 0 here instead of failing the parse.
            final int uid0 = parseHexId(record, "uid0");
            final int uid1 = parseHexId(record, "uid1");
            final int uid2 = parseHexId(record, "uid2");
            final String uid3 = record.getString("uid3");
            setUrl(TTTextUtils.decryptPictureKey(uid0, uid1, uid2, uid3));
        }
    }

    /**
     * Parses as a long and then narrows to int, so "FFFFFFFF" gives -1. Any exception gives 0,
     * such as a null string, non-hex text, or more digits than a long holds.
     */
    private static int parseHexId(final CacheRecord record, final String name) {
        int id = 0;
        try {
            id = (int) Long.parseLong(record.getString(name), 16);
        } catch (final Exception ignored) {
        }
        return id;
    }
}
