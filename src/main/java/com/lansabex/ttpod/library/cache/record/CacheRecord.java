package com.lansabex.ttpod.library.cache.record;

import com.lansabex.ttpod.library.cache.storage.DataReader;

import java.util.HashMap;
import java.util.Map;

/**
 * One record of a server answer: its fields by name.
 */
public class CacheRecord implements DataReader {
    private final Map<String, String> mFields = new HashMap<String, String>();

    public void put(String key, String value) {
        mFields.put(key, value);
    }

    @Override
    public String getString(String key) {
        return mFields.get(key);
    }

    @Override
    public int getInt(String key) {
        return (int) Values.toLong(mFields.get(key));
    }

    @Override
    public long getLong(String key) {
        return Values.toLong(mFields.get(key));
    }
}
