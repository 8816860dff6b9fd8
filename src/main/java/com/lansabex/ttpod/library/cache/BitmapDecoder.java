/*
 * Decodes an image file from a path into a Bitmap, using a fixed set of decode options built once
 * per instance. Each call copies that template into fresh options and decodes the file. When the
 * preferred config is ARGB_8888 and dithering is unavailable, it first reads only the header to
 * pick a config from the MIME type. After decoding, the bitmap's alpha flag is set from the same
 * MIME type, where that is supported.
 */
package com.lansabex.ttpod.library.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.lansabex.android.sdk.lib.util.SystemUtils;

import java.util.Locale;

/**
 * 图片解码
 */
public final class BitmapDecoder {
    /**
     * True on API 13 and above. It seeds the template's dithering flag and, when true, skips the
     * header-probing pass in decodeBitmap.
     */
    private boolean canDither;
    private BitmapFactory.Options decodeOptions;
    /**
     * Template options, filled in by the instance initializer and only read afterwards. Each
     * decode copies it into a new Options object, so per-call changes never leak into later calls.
     */
    private BitmapFactory.Options defaultOptions;
    private boolean decoding;

    {
        this.canDither = Build.VERSION.SDK_INT >= 13;
        this.decoding = false;
        this.defaultOptions = new BitmapFactory.Options();
        this.defaultOptions.inPurgeable = true;
        this.defaultOptions.inInputShareable = true;
        this.defaultOptions.inDither = this.canDither;
    }

    /**
     * Reports opaque for any recorded MIME type not ending in "png": "image/jpeg" gives true and
     * "image/png" gives false. With no MIME type it gives false, so the image is treated as having
     * alpha.
     */
    private static boolean isOpaqueMime(BitmapFactory.Options options) {
        String mime = options.outMimeType;
        if (TextUtils.isEmpty(mime)) {
            return false;
        }

        mime = mime.toLowerCase(Locale.US);
        return !(mime.endsWith("png"));
    }

    public final Bitmap decodeBitmap(String filePath) {
        Bitmap result = null;
        try {
            if (!TextUtils.isEmpty(filePath)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDither = this.defaultOptions.inDither;
                options.inJustDecodeBounds = this.defaultOptions.inJustDecodeBounds;
                options.inPreferredConfig = this.defaultOptions.inPreferredConfig;
                options.inDensity = this.defaultOptions.inDensity;
                options.inInputShareable = this.defaultOptions.inInputShareable;
                options.inTempStorage = this.defaultOptions.inTempStorage;
                options.inTargetDensity = this.defaultOptions.inTargetDensity;
                options.inScreenDensity = this.defaultOptions.inScreenDensity;
                options.inSampleSize = this.defaultOptions.inSampleSize;
                options.inPurgeable = this.defaultOptions.inPurgeable;

                // Kept on the field so that isOpaqueMime can read the outMimeType that the decode
                // writes into these same options.
                this.decodeOptions = options;
                this.decoding = false;

                BitmapFactory.Options decodeOptions = this.decodeOptions;
                // The header-only pass picks a config from the MIME type. JPEG becomes RGB_565
                // without dithering, PNG stays ARGB_8888, and an unknown type leaves the options
                // unchanged.
                if ((Bitmap.Config.ARGB_8888 == decodeOptions.inPreferredConfig
                        && !this.canDither)) {
                    decodeOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, decodeOptions);
                    boolean opaque = isOpaqueMime(decodeOptions);
                    if (!TextUtils.isEmpty(decodeOptions.outMimeType)) {
                        if (opaque) {
                            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                            decodeOptions.inDither = false;
                        } else {
                            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        }
                    }
                    // Must be cleared before the real decode; with it still set, decodeFile
                    // returns no pixels.
                    this.decodeOptions.inJustDecodeBounds = false;
                }

                Bitmap bmp = BitmapFactory.decodeFile(filePath, this.decodeOptions);
                if (bmp != null) {
                    if (SystemUtils.supportsSetHasAlpha()) {
                        // A PNG gets hasAlpha true and a JPEG gets false, read from the MIME type
                        // recorded by the full decode.
                        bmp.setHasAlpha(!isOpaqueMime(this.decodeOptions));
                    }
                    result = bmp;
                }
            }
        } catch (Throwable e) {
            // Any failure, including running out of memory, is logged and the method returns null.
            e.printStackTrace();
        }
        return result;
    }
}
