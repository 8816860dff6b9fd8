/*
 * Stand-in for the vendor SDK's platform helper (outside code that can't be had).
 */
package com.lansabex.android.sdk.lib.util;

import android.os.Build;

public final class PlatformUtils {

    /** Dialogs put the positive button on the right from Ice Cream Sandwich on. */
    public static boolean isButtonOrderReversed() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
