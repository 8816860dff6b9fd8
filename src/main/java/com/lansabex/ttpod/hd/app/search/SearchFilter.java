/*
 * Filters a list of matchers against a search key and gathers the data of each matcher that
 * reports a hit. The result keeps the matcher order. A null matcher list gives an empty result,
 * and a null key throws only once there is a matcher to test.
 */
package com.lansabex.ttpod.hd.app.search;

import com.lansabex.ttpod.hd.media.storage.data.Data;
import com.lansabex.ttpod.hd.media.storage.data.DataArrayList;
import com.lansabex.ttpod.hd.media.storage.data.DataList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 本地搜索。
 * 
 * @param <T> 本地搜索目标中的元素类型
 */
public final class SearchFilter<T extends Data> {
    protected List<SearchMatcher<T>> entries = new ArrayList<SearchMatcher<T>>();

    public SearchFilter(List<SearchMatcher<T>> entries) {
        this.entries = entries;
    }

    /**
     * Always returns a new list; an empty matcher list returns it empty without touching the key.
     */
    public final DataList<T> filter(String key) {
        DataList<T> result = null;
        if (entries == null) {
            result = new DataArrayList<T>();
        } else {
            result = new DataArrayList<T>();
            // Matchers are given the upper-cased key
            for (SearchMatcher<T> matcher : entries) {
                // A non-null return from match counts as a hit, and the matcher's own data is
                // added, not the value match returned.
                if (matcher.match(key.toUpperCase(Locale.US)) != null) {
                    result.add(matcher.getData());
                }
            }
        }
        return result;
    }
}
