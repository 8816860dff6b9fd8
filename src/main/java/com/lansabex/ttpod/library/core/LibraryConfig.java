/*
 * Creates the library's cache folders, which LibraryCache.init expects to already exist.
 */
package com.lansabex.ttpod.library.core;

import com.lansabex.ttpod.library.cache.CachePaths;

/**
 * Sets up the library's folders.
 */
public final class LibraryConfig {

    public static void init() {
        CachePaths.initDirectories();
    }
}
