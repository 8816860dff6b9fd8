/*
 * Reads the screen's pixel width and height from the library context's display metrics anew on
 * every call.
 */
package com.lansabex.ttpod.library.cache;

import com.lansabex.ttpod.library.core.LibraryContext;

/**
 * 屏幕尺寸
 */
public final class DisplayUtils {

    public static int getScreenWidth() {
        return LibraryContext.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return LibraryContext.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
