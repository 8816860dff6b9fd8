/*
 * Loads artist or album artwork from cache files into an ImageView off the UI thread. A public
 * call turns a name into a cache file path, shows the default image, tags the view with that path
 * and queues an ImageLoadTask on a four-thread pool. The task decodes a bitmap sampled for the
 * given size and posts it back through the shared Handler, which applies it only if the view's tag
 * still equals the path. The pool and Handler are created lazily by the first load and shared by
 * every later call.
 */
package com.lansabex.ttpod.hd.app.mediastore;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.lansabex.android.sdk.lib.concurrent.ThreadPool;
import com.lansabex.android.sdk.lib.util.StringUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.android.sdk.lib.util.BitmapUtils;
import com.lansabex.ttpod.library.cache.CachePaths;

import java.io.File;

public final class MediaArtworkLoader {

    private static ThreadPool executor;
    private static Handler handler;

    public static void loadArtistArt(String artistName, ImageView imageView, int width, int height) {
        loadImage(artistArtPath(artistName), imageView, width, height);
    }

    public static void loadAlbumArt(String albumName, ImageView imageView, int width, int height) {
        loadImage(albumArtPath(albumName), imageView, width, height);
    }

    private static void loadImage(final String filePath, final ImageView imageView, final int width, final int height){
        if (executor == null) {
            executor = new ThreadPool("LocalMediaID3Helper", 4);
        }
        // new Handler() binds to the Looper of the calling thread, so the first load decides where
        // decoded bitmaps are delivered and must run on a thread that has a Looper.
        if (handler == null) {
            handler = new Handler();
        }
        imageView.setImageResource(R.drawable.image_artist_default);

        // The view's tag holds its latest requested path, as ImageLoader does.
        imageView.setTag(filePath);
        executor.execute(new ImageLoadTask(filePath, imageView, width, height));
    }

    public static String artistArtPath(final String artistName){
        // A null or empty name gives a null path, so the task skips decoding and the default image
        // stays; otherwise the prefix in the hashed string keeps an artist and an album of the
        // same name in different files.
        return StringUtils.isEmpty(artistName) ? null : CachePaths.getArtistDir()
                + File.separator + ("artist" + artistName).hashCode();
    }

    public static String albumArtPath(final String albumName){
        return StringUtils.isEmpty(albumName) ? null : CachePaths.getArtistDir()
                + File.separator + ("album" + albumName).hashCode();
    }

    private static final class ImageLoadTask implements Runnable {
        private String path;
        private ImageView imageView;
        private int width;
        private int height;

        public ImageLoadTask(String path, ImageView imageView, int width, int height) {
            this.path = path;
            this.imageView = imageView;
            this.width = width;
            this.height = height;
        }

        @Override
        public final void run() {
            if (!StringUtils.isEmpty(path)) {
                final Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, width, height);
                if (bitmap != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (path.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        }
    }

}
