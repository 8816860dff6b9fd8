/*
 * Matches a search string against one album. The constructor prepares uppercase copies of the
 * album's two strings and two pinyin segment sets for each. match then tries them in a fixed order
 * through the SearchMatcher helpers and reports which one hit. The artist's segments go through a
 * map shared by the caller, so albums by one artist split it only once.
 */
package com.lansabex.ttpod.hd.app.search;

import android.content.Context;
import android.text.TextUtils;

import com.lansabex.android.ttpod.media.text.TTTextUtils;
import com.lansabex.ttpod.hd.media.storage.data.Album;
import com.lansabex.ttpod.hd.media.storage.data.Data;
import com.lansabex.ttpod.library.cache.PinyinUtils;

import java.util.Map;

public final class AlbumMatcher extends SearchMatcher {
    private Album album;
    private String albumName;
    private String artistName;

    private PinyinUtils.PinyinSegments nameSegments;
    private PinyinUtils.PinyinSegments nameSegmentAnother;

    private PinyinUtils.PinyinSegments artistSegments;
    private PinyinUtils.PinyinSegments artistSegmentAnother;

    public AlbumMatcher(Context context, Album album, Map<String, PinyinUtils.PinyinSegments[]> pinyinMap) {
        this.album = album;
        // The local named albumName holds the artist, passed through validateString, and it fills
        // the artistName field. The display name fills the albumName field.
        String albumName = album.getArtist();
        albumName = (String)TTTextUtils.validateString(context, albumName);
        String artistName = album.getDisplayName();

        if (!TextUtils.isEmpty(albumName)) {
            this.artistName = albumName.toUpperCase();
        }

        if (!TextUtils.isEmpty(artistName)) {
            this.albumName = artistName.toUpperCase();
        }

        // The display name is split on every construction and never cached. Only entries 0 and 1
        // of the returned array are read.
        PinyinUtils.PinyinSegments[] pinyinSegment = PinyinUtils.split(artistName);
        if (pinyinSegment != null) {
            nameSegments = pinyinSegment[0];
            nameSegmentAnother = pinyinSegment[1];
        }

        pinyinSegment = null;
        // The validated artist is the cache key. A result is stored only when it is not null, so
        // an artist that yields no segments is split again for each album.
        if (albumName != null && pinyinMap.containsKey(albumName)) {
            pinyinSegment = pinyinMap.get(albumName);
        } else {
            pinyinSegment = PinyinUtils.split(albumName);
            if (pinyinSegment != null) {
                pinyinMap.put(albumName, pinyinSegment);
            }
        }
        if (pinyinSegment != null) {
            artistSegments = pinyinSegment[0];
            artistSegmentAnother = pinyinSegment[1];
        }
    }

    /**
     * 匹配，若匹配，告诉匹配的位置和长度
     * 
     * @param text
     *            要匹配的文字
     * @return 返回所属分类和查找的字符串，
     * [0]为分类，[1]为匹配到的位置，[2]为匹配到的长度; 如果没有查找到，返回null
     */
    @Override
    public final int[] match(final String text) {
        // The first test that succeeds sets result[0]: display-name segments 0, artist segments 1,
        // the second sets 2 and 3, then substring in the display name 4 and the artist 5. The
        // helpers write positions only on success, so no test leaves stale values behind.
        int[] result = new int[] { 0, 0, 0 };
        if (matchSegments(text, nameSegments, result)) {
            result[0] = 0;
        } else if (matchSegments(text, artistSegments, result)) {
            result[0] = 1;
        } else if (matchSegments(text, nameSegmentAnother, result)) {
            result[0] = 2;
        } else if (matchSegments(text, artistSegmentAnother, result)) {
            result[0] = 3;
        } else if (matchSubstring(text, albumName, result)) {
            result[0] = 4;
        } else if (matchSubstring(text, artistName, result)) {
            result[0] = 5;
        } else {
            result = null;
        }
        return result;
    }

    @Override
    public final Data getData() {
        return album;
    }
}
