/*
 * Turns one picture entry of a response into an item, and when the entry has no url it builds one
 * from the hex fields uid0 to uid2 and the plain string uid3.
 */
package com.lansabex.ttpod.hd.support.lyric;

import android.text.TextUtils;

import com.lansabex.android.ttpod.media.text.TTTextUtils;
import com.lansabex.ttpod.library.data.response.ResponseMap;

/**
 * 图片信息
 */
public final class PictureInfo extends ResourceItem {
    @Override
    public void load(ResponseMap data) {
        super.load(data);
        if (TextUtils.isEmpty(getUrl())) {
            setUrl(TTTextUtils.decryptPictureKey(
                    parseHexId(data, "uid0"),
                    parseHexId(data, "uid1"),
                    parseHexId(data, "uid2"),
                    data.getString("uid3")));
        }
    }

    /**
     * Reads a hex field as an int. A missing or unparsable value yields 0, and values above
     * 7fffffff wrap when cast, so "ffffffff" gives -1.
     */
    private static int parseHexId(ResponseMap data, String key) {
        int id = 0;
        try {
            id = (int)Long.parseLong(data.getString(key), 16);
        } catch (Exception e) {
        }
        return id;
    }
}
