/*
 * Stand-in for the vendor SDK's version helper (outside code that can't be had).
 */
package com.lansabex.android.sdk.lib.util;

import android.os.Build;

public final class SDKVersionUtils {

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
