/*
 * Stores each value with the Bundle put that matches its runtime class, so a later typed get on
 * the Bundle finds it under that same type. IntentSerializer relies on this when building extras.
 */
package com.lansabex.ttpod.library.serialize.impl;

import android.os.Bundle;

import com.lansabex.ttpod.library.cache.storage.DataWriter;

/**
 * Writes values into a Bundle, each under its own type.
 */
public class BundleSerializer extends DataWriter {
    private final Bundle mBundle;

    public BundleSerializer(Bundle bundle) {
        mBundle = bundle;
    }

    @Override
    public void putValue(String key, Object value) {
        // Only one branch can match a given value, so the order of the checks does not change the
        // result.
        if (value instanceof Integer) {
            mBundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            mBundle.putLong(key, (Long) value);
        } else if (value instanceof Short) {
            mBundle.putShort(key, (Short) value);
        } else if (value instanceof Byte) {
            mBundle.putByte(key, (Byte) value);
        } else if (value instanceof Float) {
            mBundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            mBundle.putDouble(key, (Double) value);
        } else if (value instanceof Boolean) {
            mBundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof byte[]) {
            mBundle.putByteArray(key, (byte[]) value);
        } else {
            // Anything else is cast to String; a null value lands here and is stored as a null
            // string under the key.
            mBundle.putString(key, (String) value);
        }
    }
}
