/*
 * Adapts ContentValues to DataReader for reading back stored values, converting each stored object
 * through Values.
 */
package com.lansabex.ttpod.library.cache.data;

import android.content.ContentValues;

import com.lansabex.ttpod.library.cache.storage.DataReader;

/**
 * Reads values back from ContentValues.
 */
public class ContentValuesDataSource implements DataReader {
    private final ContentValues mValues;

    public ContentValuesDataSource(ContentValues values) {
        mValues = values;
    }

    @Override
    public String getString(String key) {
        // ContentValues.get returns null for a missing key.
        return Values.toString(mValues.get(key));
    }

    @Override
    public int getInt(String key) {
        // Narrowed from the long by cast, so a value beyond int range wraps.
        return (int) Values.toLong(mValues.get(key));
    }

    @Override
    public long getLong(String key) {
        return Values.toLong(mValues.get(key));
    }
}
