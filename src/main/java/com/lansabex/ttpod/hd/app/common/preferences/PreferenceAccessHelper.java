/*
 * Static typed read and write wrappers over EnvironmentContentProvider, used by AppPreferences.
 * Each call builds the uri from the prefix plus key, goes through the application's
 * ContentResolver with selection "STRING", and converts between the stored text and the Java type.
 * Readers start from the default and replace it only when the provider returns a cursor with a
 * row. Exceptions inside the resolver calls are printed and swallowed, so a failed read gives the
 * default and a failed write is silently dropped. parseStringSet splits the joined text the
 * provider stores for sets.
 */
package com.lansabex.ttpod.hd.app.common.preferences;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.sdk.lib.util.StringUtils;
import com.lansabex.ttpod.hd.TTPodApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads and writes preference values through {@link EnvironmentContentProvider}.
 * <br/>The uri is built from the preference uri prefix followed by the key.
 */
public final class PreferenceAccessHelper {

    private static Uri buildUri(String preferenceName, final String key) {
        // The first argument is the uri prefix, not a file name, and is concatenated directly, so
        // it must end with "/".
        return Uri.parse(preferenceName + key);
    }

    public static boolean getBoolean(String preferenceName, final String key, final Boolean defaultValue) {
        Boolean value = defaultValue;
        try {
            Cursor cursor = TTPodApplication.getInstance().getContentResolver()
                    .query(buildUri(preferenceName , key), null, EnvironmentContentProvider.ValueType.STRING.name(), null, null);
            if (null != cursor) {
                // The cursor starts before its first row; moving once lands on the single row the
                // provider adds.
                if (cursor.moveToNext()) {
                    // Boolean.valueOf yields true only for "true" ignoring case; any other stored
                    // text reads as false.
                    value = Boolean.valueOf(cursor.getString(0));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.debug("AccessHelper", "getBoolean key=" + key + " value=" + value);
        return value;
    }

    public static void putBoolean( String preferenceName , final String key, final Boolean value) {
        LogUtils.debug("AccessHelper", "putBoolean key=" + key + " value=" + value);
        ContentValues values = new ContentValues();
        // A null value throws NullPointerException here, before the try, so it reaches the caller.
        values.put(key, value.toString());
        try {
            TTPodApplication.getInstance().getContentResolver().update(buildUri(preferenceName , key), values,
                    EnvironmentContentProvider.ValueType.STRING.name(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getInt(String preferenceName, final String key, final int defaultValue) {
        int value = defaultValue;
        try {
            Cursor cursor = TTPodApplication.getInstance().getContentResolver()
                    .query(buildUri(preferenceName , key), null, EnvironmentContentProvider.ValueType.STRING.name(), null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    // MatrixCursor parses the stored text, so "3" gives 3; non-numeric text
                    // throws, is caught, and the default is returned.
                    value = cursor.getInt(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.debug("AccessHelper", "getInt key=" + key + " value=" + value);
        return value;
    }

    public static void putInt(String preferenceName, final String key, final Integer value) {
        LogUtils.debug("AccessHelper", "putInt key=" + key + " value=" + value);
        ContentValues values = new ContentValues();
        values.put(key, value.toString());
        try {
            TTPodApplication.getInstance().getContentResolver().update(buildUri(preferenceName , key), values, EnvironmentContentProvider.ValueType.STRING.name(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getLong(String preferenceName, final String key) {
        // No default can be passed in; an absent key or failed read gives 0.
        long value = 0;
        try {
            Cursor cursor = TTPodApplication.getInstance().getContentResolver().query(buildUri(preferenceName,key), null,
                    EnvironmentContentProvider.ValueType.STRING.name(), null, null);
            if (null != cursor) {
                if (cursor.moveToNext()) {
                    // Stored text such as "1700" is parsed to 1700 by the cursor.
                    value = cursor.getLong(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void putLong(String preferenceName, final String key, final Long value) {
        ContentValues values = new ContentValues();
        values.put(key, value.toString());
        try {
            TTPodApplication.getInstance().getContentResolver().update(buildUri(preferenceName,key), values,
                    EnvironmentContentProvider.ValueType.STRING.name(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The default comes back when the key is absent.
     */
    public static String getString(String preferenceName, final String key, final String defaultValue) {
        String value = defaultValue;
        try {
            Cursor cursor = TTPodApplication.getInstance().getContentResolver().query(buildUri(preferenceName, key), null,
                    EnvironmentContentProvider.ValueType.STRING.name(), null, null);
            if (null != cursor) {
                if (cursor.moveToNext()) {
                    // The stored text is returned unchanged, including "".
                    value = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void putString(String preferenceName, final String key, final String value) {
        ContentValues values = new ContentValues();
        // The value is put under the key itself because the provider looks it up by that same key.
        values.put(key, value);
        try {
            TTPodApplication.getInstance().getContentResolver().update(buildUri(preferenceName, key), values,
                    EnvironmentContentProvider.ValueType.STRING.name(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Set<String> parseStringSet(final String source) {
        Set<String> set = new HashSet<String>();
        // Null or empty input gives an empty, modifiable set.
        if (null == source || StringUtils.isEmpty(source)) {
            return set;
        }
        // split treats its argument as a regex, but "=_=" has no special characters;
        // "rock=_=pop=_=rock" gives {rock, pop}, since duplicates collapse and trailing empty
        // pieces are dropped.
        String[] array = source.split("=_=");
        for (String s : array) {
            set.add(s);
        }
        return set;
    }
}
