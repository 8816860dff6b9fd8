/*
 * Parses a search response into a resource list and also stores its "allname" string in a private
 * field.
 */
package com.lansabex.ttpod.hd.support.lyric;

import com.lansabex.ttpod.library.data.response.ResponseMap;

/**
 * 所有歌手名
 */
public final class AllNameInfo extends ResourceList {
    private String allName;

    @Override
    public void load(ResponseMap data) {
        super.load(data);
        allName = data.getString("allname");
    }
}
