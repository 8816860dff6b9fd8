/*
 * Content provider that exposes one private SharedPreferences file named "preference" through
 * content URIs whose text after uriPrefix is the preference key. The selection argument chooses
 * the value form: for "STRING" query returns a one-row cursor with the stored text, for "SET" it
 * splits the stored text into members; update stores the ContentValues entry under the key as a
 * string in both cases, and delete removes the key. Every value is kept as text, so type
 * conversion is left to PreferenceAccessHelper.
 */
package com.lansabex.ttpod.hd.app.common.preferences;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.lansabex.android.sdk.lib.util.PreferencesCompat;
import com.lansabex.android.sdk.lib.util.StringUtils;

import java.util.Set;

/**
 * Function provides each module preference access support.
 * <br/>More infomation please access {@linkplain com.lansabex.ttpod.hd.app.common.preferences.PreferenceAccessHelper }.
 */
public final class EnvironmentContentProvider extends ContentProvider {
    private static final String providerClassName = EnvironmentContentProvider.class.getName();
    private static final String baseUri = "content://" + providerClassName;

    static final String uriPrefix = baseUri + "/" + BasePreferences.class.getSimpleName() + "/";

    /**
     * Assigned in onCreate, which Android runs before any query, update or delete reaches the
     * provider.
     */
    private SharedPreferences preferences;

    /**
     * Passed by name as the selection; query and update branch only on STRING and SET.
     */
    enum ValueType {STRING, SET, MAP}

    @Override
    public boolean onCreate() {
        preferences = getContext().getSharedPreferences("preference", Context.MODE_PRIVATE);
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
                        final String[] selectionArgs, final String sortOrder) {
        MatrixCursor matrixCursor = null;
        if (isPreferenceUri(uri)) {
            String key = getKeyFromUri(uri);
            // An absent key, a uri without the prefix or an unmatched selection all return a null
            // cursor, so readers keep their default.
            if (preferences.contains(key)) {
                if (StringUtils.isEqual(ValueType.STRING.name(), selection)) {
                    matrixCursor = new MatrixCursor(new String[]{key});
                    // A single column named after the key holding the stored text as its only
                    // cell.
                    matrixCursor.addRow(new Object[]{preferences.getString(key, "")});
                } else if (StringUtils.isEqual(ValueType.SET.name(), selection)) {
                    // Members are stored joined by "=_="; "a=_=b" gives columns a and b with one
                    // row [a, b], in HashSet order.
                    String strSet = preferences.getString(key, null);
                    Set<String> set = PreferenceAccessHelper.parseStringSet(strSet);
                    String[] setArray = new String[set.size()];
                    Object[] objSet = new Object[set.size()];
                    int count = 0;
                    for (String s : set) {
                        setArray[count] = s;
                        objSet[count] = s;
                        ++count;
                    }
                    matrixCursor = new MatrixCursor(setArray);
                    matrixCursor.addRow(objSet);
                }
            }
        }
        return matrixCursor;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        if (isPreferenceUri(uri)) {
            String key = getKeyFromUri(uri);
            // Returns 0 whether or not a key was removed.
            PreferencesCompat.apply(preferences.edit().remove(key));
        }
        return 0;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
                      final String[] selectionArgs) {
        if (isPreferenceUri(uri)) {
            String key = getKeyFromUri(uri);
            if (StringUtils.isEqual(ValueType.STRING.name(), selection)) {
                // The value is taken from ContentValues under the same key as the uri, so callers
                // must put it under that key.
                PreferencesCompat.apply(preferences.edit().putString(key, values.getAsString(key)));
            } else if (StringUtils.isEqual(ValueType.SET.name(), selection)) {
                // A set arrives already joined into one string and is stored like any other text.
                PreferencesCompat.apply(preferences.edit().putString(key, values.getAsString(key)));
            }
        }
        return 0;
    }

    private static boolean isPreferenceUri(final Uri uri) {
        return uri.toString().startsWith(uriPrefix);
    }

    private static String getKeyFromUri(final Uri uri) {
        // Strips the prefix, so .../BasePreferences/start_to_play gives "start_to_play"; a uri
        // without the prefix is returned whole.
        return uri.toString().substring(isPreferenceUri(uri) ? uriPrefix.length() : 0);
    }
}
