/*
 * Stand-in for the vendor SDK's device helper (outside code that can't be had).
 */
package com.lansabex.android.sdk.lib.util;

import android.content.res.Configuration;
import android.os.Build;

public final class DeviceUtils {

    public static boolean isHoneycombOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isLandscape() {
        return AppEnvironment.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
