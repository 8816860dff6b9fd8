/*
 * Stand-in for the native text helper (outside code that can't be had). validateString hands
 * text on as it is (null as ""). The key-to-address schemes of the native library are not
 * rebuilt: the decrypt methods give null, and the stand-in server always sends each resource's
 * address itself.
 */
package com.lansabex.android.ttpod.media.text;

import android.content.Context;

public final class TTTextUtils {

    public static CharSequence validateString(Context context, CharSequence text) {
        return text == null ? "" : text.toString();
    }

    public static String decryptLyricKey(String title, String artist, int id) {
        return null;
    }

    public static String decryptPictureKey(int uid0, int uid1, int uid2, String uid3) {
        return null;
    }
}
