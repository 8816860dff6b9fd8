/*
 * Keeps the search keywords as a JSON string list in one cache file. Each add reads the whole
 * file, appends and rewrites it. getAll returns the list newest first, and clear deletes the file.
 */
package com.lansabex.ttpod.hd.app.search;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansabex.android.sdk.lib.util.FileUtils;
import com.lansabex.android.sdk.lib.util.StringUtils;
import com.lansabex.ttpod.library.cache.CachePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchHistory {
    public static final String HISTORY_FILE = CachePaths.getCacheDir() + File.separator + "search_history.json";

    public final static void add(String keyword) {
        //save history.
        Gson gson = new Gson();
        List<String> records = load();
        // The duplicate check is exact and case-sensitive, and a repeated keyword keeps its old
        // place. Adding "a", "b", "a" stores ["a","b"], and getAll returns ["b","a"].
        if (!records.contains(keyword)) {
        	records.add(keyword);
        }
		String recordsStr = gson.toJson(records);
		FileUtils.writeString(recordsStr, HISTORY_FILE);
    }

    private static List<String> load() {
    	String recordsStr = FileUtils.readString(HISTORY_FILE);
    	Gson gson = new Gson();
        // A null or empty file read gives a new empty list, so add and getAll always get a list
        // they can change.
        return recordsStr != null && !StringUtils.isEmpty(recordsStr) ? (List<String>) gson.fromJson(
        		recordsStr, new TypeToken<List<String>>() {
        		}.getType()) : new ArrayList<String>();
    }

    public final static List<String> getAll() {
        List<String> records = load();
        Collections.reverse(records);
        return records;
    }

	public static final void clear() {
		FileUtils.delete(HISTORY_FILE);
	}
}
