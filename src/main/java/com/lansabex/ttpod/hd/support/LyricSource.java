/*
 * Supplies ResourceSource with the lyric search address, built from the media's display name and
 * artist, and with plain result lists whose items are read as LyricItem.
 */
package com.lansabex.ttpod.hd.support;

import android.net.Uri;

import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.support.remote.LyricItem;
import com.lansabex.ttpod.hd.support.remote.ResourceItem;
import com.lansabex.ttpod.hd.support.remote.ResultList;
import com.lansabex.ttpod.hd.support.resource.ResourceSource;

/**
 * 歌词：searched by title and artist.
 */
public final class LyricSource extends ResourceSource {

    @Override
    protected String searchUrl(Media media) {
        // Both values are URI-encoded so spaces and symbols in names can't break the query.
        return "http://lrc.music.example/search?title=" + Uri.encode(media.getDisplayName())
                + "&artist=" + Uri.encode(media.getArtist());
    }

    @Override
    protected ResultList createResultList() {
        return new ResultList();
    }

    @Override
    protected ResourceItem createItem() {
        return new LyricItem();
    }
}
