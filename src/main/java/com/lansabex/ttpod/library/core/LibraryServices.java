/*
 * Passes the given context to UiHelper, which the library's toasts and dialogs then use.
 */
package com.lansabex.ttpod.library.core;

import android.content.Context;

import com.lansabex.ttpod.library.cache.UiHelper;

/**
 * Sets up the library's UI services (toasts and dialogs).
 */
public final class LibraryServices {

    public static void init(Context context) {
        UiHelper.setContext(context);
    }
}
