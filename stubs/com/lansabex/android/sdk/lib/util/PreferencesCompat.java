/*
 * Stand-in for the vendor SDK's preferences helper (outside code that can't be had).
 */
package com.lansabex.android.sdk.lib.util;

import android.content.SharedPreferences;

public final class PreferencesCompat {

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
