/*
 * Stand-in for the vendor SDK's system helper (outside code that can't be had).
 */
package com.lansabex.android.sdk.lib.util;

import android.os.Build;

public final class SystemUtils {

    /** Bitmap.setHasAlpha exists from API 12 on. */
    public static boolean supportsSetHasAlpha() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }
}
