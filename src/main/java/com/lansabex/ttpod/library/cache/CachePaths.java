/*
 * Builds the app's on-disk folder tree under the storage root and hands out its paths.
 * initDirectories assigns the base and cache roots, then creates every subfolder. The getters only
 * join strings onto those roots, so they must not be used before initDirectories runs. Before
 * that, they produce paths starting with "null".
 */
package com.lansabex.ttpod.library.cache;

import com.lansabex.android.sdk.lib.util.FileUtils;
import com.lansabex.android.sdk.lib.util.storage.StorageUtils;

import java.io.File;

/**
 * 缓存路径
 */
public final class CachePaths {
    //基础路径
    private static String baseDir;

    private static String cacheDir;
    private static String externalCacheDir;
    private static boolean initialized = false;

    /**
     * The roots are assigned first because getImageDir, getMediaDir and the other getters below
     * build their paths from cacheDir and baseDir.
     */
    public static void initDirectories() {
        baseDir = StorageUtils.getStorageRoot() + File.separator + "ttpod_hd";
        cacheDir = baseDir + File.separator + "cache";
        externalCacheDir = StorageUtils.getStorageRoot() + "/Android/data/com.lansabex.android.ttpod/.cache";

        FileUtils.createDirectory(getImageDir());
        FileUtils.createDirectory(cacheDir + File.separator + "object");
        FileUtils.createDirectory(baseDir + File.separator + "splash");
        FileUtils.createDirectory(baseDir + File.separator + "MyMusics");
        FileUtils.createDirectory(baseDir + File.separator + "skin");

        FileUtils.createDirectory(getMediaDir());
        // An empty ".nomedia" file tells the Android media scanner not to index the cached media
        // folder.
        String nomedia = getMediaDir() + File.separator + ".nomedia";
        FileUtils.createFile(nomedia);

        FileUtils.createDirectory(getTmpDir());
        FileUtils.createDirectory(getLyricDir());
        FileUtils.createDirectory(getArtistDir());

        FileUtils.createDirectory(getEmbedDir());
        FileUtils.createDirectory(cacheDir + File.separator + ".effect");
        FileUtils.createDirectory(baseDir + File.separator + "effect");
    }

    /**
     * Returns null until initDirectories has run.
     */
    public static String getCacheDir() {
        return cacheDir;
    }

    private static String getMediaDir() {
        return cacheDir + File.separator + "media";
    }

    public static String getImageDir() {
        return cacheDir + File.separator + "image";
    }

    public static String getTmpDir() {
        return cacheDir + File.separator + ".tmp";
    }

    public static String getSongDir() {
        return baseDir + File.separator + "song";
    }

    public static String getLyricDir() {
        return baseDir + File.separator + "lyric";
    }

    public static String getArtistDir() {
        return baseDir + File.separator + "artist";
    }

    public static String getEmbedDir() {
        return cacheDir + File.separator + "embed";
    }

    public static String getBaseDir() {
        return baseDir;
    }
}
