/*
 * Writes each value DataWriter hands over into ContentValues through the put overload of its own
 * boxed type, so the stored type matches the value's.
 */
package com.lansabex.ttpod.library.cache.database;

import android.content.ContentValues;

import com.lansabex.ttpod.library.cache.storage.DataWriter;

/**
 * Writes values into ContentValues, each under its own type.
 */
public class ContentValuesSerializer extends DataWriter {
    private final ContentValues mValues;

    public ContentValuesSerializer(ContentValues values) {
        mValues = values;
    }

    @Override
    protected void putValue(String key, Object value) {
        if (value == null) {
            // A null value is stored as an explicit null, not left out.
            mValues.putNull(key);
        } else if (value instanceof String) {
            mValues.put(key, (String) value);
        } else if (value instanceof Integer) {
            mValues.put(key, (Integer) value);
        } else if (value instanceof Long) {
            mValues.put(key, (Long) value);
        } else if (value instanceof Short) {
            mValues.put(key, (Short) value);
        } else if (value instanceof Byte) {
            mValues.put(key, (Byte) value);
        } else if (value instanceof Float) {
            mValues.put(key, (Float) value);
        } else if (value instanceof Double) {
            mValues.put(key, (Double) value);
        } else if (value instanceof Boolean) {
            mValues.put(key, (Boolean) value);
        } else {
            // Anything else must be a byte array; any other type throws ClassCastException here.
            mValues.put(key, (byte[]) value);
        }
    }
}
