/*
 * Starts the image loader; call it only after LibraryConfig.init has created the cache folders.
 */
package com.lansabex.ttpod.library.core;

import com.lansabex.ttpod.library.cache.ImageLoader;

/**
 * Sets up the image cache; the folders must exist first (LibraryConfig).
 */
public final class LibraryCache {

    public static void init() {
        ImageLoader.init();
    }
}
