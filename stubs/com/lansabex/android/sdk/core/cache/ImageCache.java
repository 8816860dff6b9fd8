/*
 * Stand-in for the vendor SDK's image cache (outside code that can't be had): bitmaps in memory
 * by path and size; load() decodes a local file, or first fetches an http picture into the
 * cache folder, on a worker and answers on the main thread.
 */
package com.lansabex.android.sdk.core.cache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.lansabex.android.sdk.lib.concurrent.TaskScheduler;
import com.lansabex.android.sdk.lib.util.BitmapUtils;
import com.lansabex.android.sdk.lib.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageCache {

    public interface LoadCallback {
        void onLoaded(String path, int width, int height, Bitmap bitmap);
    }

    private final String mFolder;
    private final LruCache<String, Bitmap> mMemory = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Handler mMain = new Handler(Looper.getMainLooper());

    private ImageCache(String folder) {
        mFolder = folder;
    }

    public static ImageCache create(String folder) {
        return new ImageCache(folder);
    }

    private static String key(String path, int width, int height) {
        return path + "@" + width + "x" + height;
    }

    public Bitmap get(String path, int width, int height) {
        return mMemory.get(key(path, width, height));
    }

    public void put(String path, String unused, int width, int height, Bitmap bitmap) {
        if (path != null && bitmap != null) {
            mMemory.put(key(path, width, height), bitmap);
        }
    }

    public void load(final String path, final int width, final int height, ImageView.ScaleType scaleType,
                     final LoadCallback callback) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapUtils.decodeSampledBitmap(localFile(path), width, height);
                if (bitmap != null) {
                    mMain.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(path, width, height, bitmap);
                        }
                    });
                }
            }
        });
    }

    /** The file that holds the picture: the path itself, or the cached copy of a web picture. */
    private String localFile(String path) {
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            return path;
        }
        File file = new File(mFolder, Integer.toHexString(path.hashCode()));
        if (!file.isFile()) {
            File part = new File(file.getPath() + ".part");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
                InputStream in = connection.getInputStream();
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                    in.close();
                    connection.disconnect();
                }
                part.renameTo(file);
            } catch (Exception e) {
                LogUtils.warn("ImageCache", "cannot fetch " + path + ": " + e);
                part.delete();
            }
        }
        return file.getPath();
    }
}
