/*
 * Lets an Intent act as both reader and writer of a record, so the record can travel between
 * screens in the intent's extras. Writes go through a BundleSerializer into a fresh Bundle that is
 * merged into the extras. Reads fetch the raw extra and convert it with DataReader.Values.
 */
package com.lansabex.ttpod.library.cache.io;

import android.content.Intent;
import android.os.Bundle;

import com.lansabex.ttpod.library.cache.record.CacheRecord;
import com.lansabex.ttpod.library.cache.storage.DataWriter;
import com.lansabex.ttpod.library.serialize.impl.BundleSerializer;

/**
 * Writes values into an Intent's extras and reads them back.
 */
public class IntentSerializer extends DataWriter implements CacheRecord {
    private final Intent mIntent;

    public IntentSerializer(Intent intent) {
        mIntent = intent;
    }

    @Override
    protected void putValue(String key, Object value) {
        // A new Bundle holding only this key is merged into the extras, so other extras stay and
        // only an earlier value under the same key is replaced.
        Bundle extras = new Bundle();
        new BundleSerializer(extras).putValue(key, value);
        mIntent.putExtras(extras);
    }

    private Object get(String key) {
        Bundle extras = mIntent.getExtras();
        // Null when the intent carries no extras at all; the getters then read null or 0.
        return extras == null ? null : extras.get(key);
    }

    @Override
    public String getString(String key) {
        return Values.toString(get(key));
    }

    @Override
    public int getInt(String key) {
        return (int) Values.toLong(get(key));
    }

    @Override
    public long getLong(String key) {
        return Values.toLong(get(key));
    }
}
