/*
 * Stand-in for the native folder walker (outside code that can't be had): a blocking walk of a
 * folder that reports each folder entered and each file whose extension is in the list, skips
 * the excluded folders, and ends early when stop() is called from another thread.
 */
package com.lansabex.android.ttpod.media;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

public class FileMatcher {

    public interface CallBack {
        void onFileMatched(String filePath);

        void onFolderMatched(String folderPath);
    }

    private final CallBack mCallBack;
    private volatile boolean mStopped;

    public FileMatcher(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Walks path. excludeFolders and extensions are '|'-separated lists with a bar at both ends,
     * e.g. "|/sdcard/tmp|" and "|mp3|wav|"; without recursive only path's own files are reported.
     */
    public void start(String excludeFolders, String extensions, boolean recursive, String path) {
        mStopped = false;
        walk(new File(path), excludeFolders, extensions.toLowerCase(Locale.US), recursive);
    }

    private void walk(File folder, String excludeFolders, String extensions, boolean recursive) {
        if (mStopped || excludeFolders.contains("|" + folder.getPath() + "|")) {
            return;
        }
        mCallBack.onFolderMatched(folder.getPath());
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (mStopped) {
                return;
            }
            if (child.isDirectory()) {
                if (recursive) {
                    walk(child, excludeFolders, extensions, true);
                }
            } else {
                String name = child.getName();
                int dot = name.lastIndexOf('.');
                if (dot >= 0 && extensions.contains("|" + name.substring(dot + 1).toLowerCase(Locale.US) + "|")) {
                    mCallBack.onFileMatched(child.getPath());
                }
            }
        }
    }

    public void stop() {
        mStopped = true;
    }

    public void release() {
        mStopped = true;
    }
}
