/*
 * Adapts a Bundle to DataReader, converting whatever is stored under a key through Values; int
 * reads narrow the long by cast.
 */
package com.lansabex.ttpod.library.cache.data;

import android.os.Bundle;

import com.lansabex.ttpod.library.cache.storage.DataReader;

/**
 * Reads values back from a Bundle.
 */
public class BundleDataSource implements DataReader {
    private final Bundle mBundle;

    public BundleDataSource(Bundle bundle) {
        mBundle = bundle;
    }

    @Override
    public String getString(String key) {
        // Bundle.get gives null for a missing key, which is then what Values receives.
        return Values.toString(mBundle.get(key));
    }

    @Override
    public int getInt(String key) {
        return (int) Values.toLong(mBundle.get(key));
    }

    @Override
    public long getLong(String key) {
        return Values.toLong(mBundle.get(key));
    }
}
