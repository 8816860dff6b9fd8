/*
 * Finds a stored artist picture and shrinks bitmaps for widgets. searchArtistArt looks in the
 * artist's own subfolder, decodes the file that sorts first, and prepareBitmap scales down while
 * keeping proportions.
 */
package com.lansabex.ttpod.library.image;

import android.graphics.Bitmap;

import com.lansabex.ttpod.library.cache.BitmapDecoder;
import com.lansabex.ttpod.library.cache.CachePaths;

import java.io.File;
import java.util.Arrays;

/**
 * 艺术家头像：the first picture kept for an artist under the art folder, and a copy small enough
 * for a widget.
 */
public final class ArtImageHelper {
    private static final int MAX_WIDGET_SIDE = 200;

    /** Null when no picture of the artist has been downloaded. */
    public Bitmap searchArtistArt(String artist) {
        // listFiles returns null for a folder that does not exist, so a missing folder and an
        // empty one both give null.
        File[] files = new File(CachePaths.getArtistDir(), artist).listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        // Sorting by path makes every call pick the same file, whatever order the file system
        // lists them in.
        Arrays.sort(files);
        return new BitmapDecoder().decodeBitmap(files[0].getAbsolutePath());
    }

    /** The bitmap scaled so that its longer side is at most 200 pixels. */
    public static Bitmap prepareBitmap(Bitmap bitmap) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= MAX_WIDGET_SIDE) {
            return bitmap;
        }
        // Both sides scale by 200/longer with integer division: 400x300 becomes 200x150, and
        // 1000x333 becomes 200x66.
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_WIDGET_SIDE / longer,
                bitmap.getHeight() * MAX_WIDGET_SIDE / longer, true);
    }
}
