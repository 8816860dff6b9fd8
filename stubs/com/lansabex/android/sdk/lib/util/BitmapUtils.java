/*
 * Stand-in for the vendor SDK's bitmap helper (outside code that can't be had).
 */
package com.lansabex.android.sdk.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapUtils {

    /** Decodes the file at a power-of-two sample size that keeps it at least width x height; null on failure. */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && height > 0
                && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
