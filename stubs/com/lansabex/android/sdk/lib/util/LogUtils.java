/*
 * Stand-in for the vendor SDK's logging helper (outside code that can't be had): the app's
 * tagged log calls go to android.util.Log while logging is enabled by configure().
 */
package com.lansabex.android.sdk.lib.util;

import android.util.Log;

public final class LogUtils {
    private static boolean sEnabled = true;

    public static void configure(boolean enabled) {
        sEnabled = enabled;
    }

    public static void debug(String tag, String message) {
        if (sEnabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void debug(String tag, String format, Object... args) {
        debugFormat(tag, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        infoFormat(tag, format, args);
    }

    public static void debugFormat(String tag, String format, Object... args) {
        debug(tag, String.format(format, args));
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void logFormat(String tag, String format, Object... args) {
        debug(tag, String.format(format, args));
    }

    public static void info(String tag, String message) {
        if (sEnabled) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void infoFormat(String tag, String format, Object... args) {
        info(tag, String.format(format, args));
    }

    public static void warn(String tag, String message) {
        if (sEnabled) {
            Log.w(tag, String.valueOf(message));
        }
    }

    public static void warning(String tag, String message) {
        warn(tag, message);
    }

    public static void error(String tag, String message) {
        if (sEnabled) {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void error(String tag, String format, Object... args) {
        error(tag, String.format(format, args));
    }

    public static void error(String tag, String message, Throwable e) {
        if (sEnabled) {
            Log.e(tag, String.valueOf(message), e);
        }
    }
}
