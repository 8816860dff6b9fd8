/*
 * Turns one lyric entry of a response into an item: the id is read from "lrcID", the type from
 * "trc", and a missing url is built from the entry's title, artist and id.
 */
package com.lansabex.ttpod.hd.support.lyric;

import android.text.TextUtils;

import com.lansabex.android.ttpod.media.text.TTTextUtils;
import com.lansabex.ttpod.library.data.response.ResponseMap;

/**
 * 歌词信息
 */
public final class LyricInfo extends ResourceItem {
    @Override
    public void load(ResponseMap data) {
        super.load(data);
        if (TextUtils.isEmpty(getUrl())) {
            setUrl(TTTextUtils.decryptLyricKey(
                    data.getString("title"),
                    data.getString("artist"),
                    getId()
            ));
        }
        // A raw type of "0" or "lrc" becomes lrc; anything else, null included, becomes trc.
        if ("0".equals(getType()) || "lrc".equals(getType())) {
            setType("lrc");
        } else {
            setType("trc");
        }
    }

    @Override
    protected String getIdKey() {
        return "lrcID";
    }

    @Override
    protected String getTypeKey() {
        return "trc";
    }
}
