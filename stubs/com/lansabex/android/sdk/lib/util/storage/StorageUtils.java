/*
 * Stand-in for the vendor SDK's storage helper (outside code that can't be had): answers from
 * android.os.Environment's external storage.
 */
package com.lansabex.android.sdk.lib.util.storage;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StorageUtils {

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getStorageRoot() {
        return getExternalStoragePath();
    }

    public static String getSdcardPath() {
        return getExternalStoragePath();
    }

    public static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardAvailable() {
        return isSdcardMounted();
    }

    /** Free bytes on the file system that holds the given folder. */
    public static long getAvailableSize(File folder) {
        StatFs statFs = new StatFs(folder.getPath());
        return statFs.getAvailableBytes();
    }
}
