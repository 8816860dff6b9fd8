/*
 * Keeps one application context in a static field; getContext returns null until init has run.
 */
package com.lansabex.ttpod.library.core;

import android.content.Context;

/**
 * The application context the library's helpers work with; set once at start-up.
 */
public final class LibraryContext {
    private static Context sContext;

    public static void init(Context context) {
        // Storing the application context means the static field never holds on to an activity.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
