/*
 * Matches a search string against one song, by its display name and its validated artist.
 * Uppercase copies of both serve plain substring tests, and pinyin segment pairs serve segment
 * tests. The artist's segments are cached in a map the caller shares across matchers, so songs by
 * one artist split it once. match runs the SearchMatcher helpers in a fixed order and reports
 * which test hit.
 */
package com.lansabex.ttpod.hd.app.search;

import android.content.Context;
import android.text.TextUtils;

import com.lansabex.android.ttpod.media.text.TTTextUtils;
import com.lansabex.ttpod.hd.media.storage.data.Data;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.library.cache.PinyinUtils;
import com.lansabex.ttpod.library.cache.PinyinUtils.PinyinSegments;

import java.util.Map;

public final class MediaMatcher extends SearchMatcher {
    private Media media;
    private String songName;
    private String artistName;

    private PinyinSegments nameSegments;
    private PinyinSegments nameSegmentAnother;

    private PinyinSegments artistSegments;
    private PinyinSegments artistSegmentAnother;

    public MediaMatcher(Context context,
        Media media, Map<String, PinyinSegments[]> pinyinMap) {
        this.media = media;
        String artist = media.getArtist();
        // The artist is validated before it is uppercased or split, so the cache key and the
        // substring text both come from the validated value.
        artist = (String) TTTextUtils.validateString(context, artist);
        String name = media.getDisplayName();

        if (!TextUtils.isEmpty(artist)) {
            this.artistName = artist.toUpperCase();
        }

        if (!TextUtils.isEmpty(name)) {
            this.songName = name.toUpperCase();
        }

        // The song name is split per instance with no cache. Only entries 0 and 1 of the result
        // are used.
        PinyinSegments[] pinyinSegments = PinyinUtils.split(name);

        if (pinyinSegments != null) {
            nameSegments = pinyinSegments[0];
            nameSegmentAnother = pinyinSegments[1];
        }

        pinyinSegments = null;
        // A failed split (null) is not stored, so that artist is split again by the next matcher
        // that meets it.
        if (artist != null && pinyinMap.containsKey(artist)) {
            pinyinSegments = pinyinMap.get(artist);
        } else {
            pinyinSegments = PinyinUtils.split(artist);
            if (pinyinSegments != null) {
                pinyinMap.put(artist, pinyinSegments);
            }
        }

        if (pinyinSegments != null) {
            artistSegments = pinyinSegments[0];
            artistSegmentAnother = pinyinSegments[1];
        }
    }

    /**
     * 匹配，若匹配，告诉匹配的位置和长度
     * 
     * @param text
     *            需要查找的字符串
     * @return 返回所属分类和查找的字符串，[0]为分类，[1]为匹配到的位置，[2]为匹配到的长度; 如果没有查找到，返回null
     */
    @Override
    public final int[] match(final String text) {
        // The order sets the category: song segments 0, artist segments 1, second sets 2 and 3,
        // song substring 4, artist substring 5. indexOf is case-sensitive against the uppercased
        // copies, so lowercase text matches there only on non-letter characters.
        int[] result = new int[] { 0, 0, 0 };
        if (matchSegments(text, nameSegments, result)) {
            result[0] = 0;
        } else if (matchSegments(text, artistSegments, result)) {
            result[0] = 1;
        } else if (matchSegments(text, nameSegmentAnother, result)) {
            result[0] = 2;
        } else if (matchSegments(text, artistSegmentAnother, result)) {
            result[0] = 3;
        } else if (matchSubstring(text, songName, result)) {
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
        return media;
    }
}
