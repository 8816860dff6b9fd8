/*
 * Loads artist and album artwork from a disk cache into ImageViews without blocking the caller.
 * Each request shows a placeholder, records the requested path as the view's tag, and queues a
 * task on a shared four-thread pool. The task decodes the file and posts the bitmap back through a
 * shared Handler, which applies it only if the view's tag still matches.
 */
package com.lansabex.ttpod.hd.app.mediastore;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.lansabex.android.sdk.lib.concurrent.ThreadPool;
import com.lansabex.android.sdk.lib.util.StringUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.library.cache.CachePaths;
import com.lansabex.ttpod.library.cache.ImageLoader;

import java.io.File;

public final class MediaArtworkHelper {

    /**
     * 后台加载图片的线程池
     */
    private static ThreadPool worker;

    /**
     * 用在设置图片后回到UI线程使用
     */
    private static Handler handler;

    /**
     * 从缓存目录加载艺术家图片.
     */
    public static void loadArtistImage(final String artist, final ImageView imageView,
                                       final int width, final int height) {
        loadImage(artistCachePath(artist), imageView, width, height);
    }

    /**
     * 从缓存目录加载专辑图片.
     */
    public static void loadAlbumImage(final String album, final ImageView imageView,
                                      final int width, final int height) {
        loadImage(albumCachePath(album), imageView, width, height);
    }

    /**
     * 先显示默认图片,再在后台从缓存路径加载图片.
     */
    private static void loadImage(final String cache, final ImageView imageView,
                                  final int width, final int height) {
        // The pool and the Handler are static and created lazily on the first request, so every
        // later call shares them.
        if (null == worker) {
            worker = new ThreadPool("LocalMediaID3Helper", 4);
        }

        // A no-argument Handler binds to the looper of the thread that creates it, so every result
        // is delivered on the thread that made the first call.
        if (null == handler) {
            handler = new Handler();
        }

        // The placeholder is set right away, so a reused view never keeps showing an older bitmap
        // while the new one loads.
        imageView.setImageResource(R.drawable.image_artist_default);

        ArtworkTask bitmapTask = new ArtworkTask(cache, imageView, width, height);
        // The view's tag holds its latest requested path, as ImageLoader does.
        imageView.setTag(cache);
        // 提交到后台线程执行
        worker.execute(bitmapTask);
    }

    /**
     * 艺术家图片绝对路径
     */
    public static String artistCachePath(final String name) {
        // For a name such as "X", the path is the embed dir, a separator, then the decimal
        // hashCode of "artistX", which may be negative. The prefix keeps artist and album names in
        // separate keys.
        return StringUtils.isEmpty(name) ? null
                : (CachePaths.getEmbedDir() + File.separator + ("artist" + name).hashCode());
    }

    /**
     * 专辑图片绝对路径
     */
    public static String albumCachePath(final String name) {
        return StringUtils.isEmpty(name) ? null
                : (CachePaths.getEmbedDir() + File.separator + ("album" + name).hashCode());
    }

    // 后台读取图片并回到UI线程显示的任务
    private static final class ArtworkTask implements Runnable {

        private String path;
        private ImageView imageView;
        private int width;
        private int height;

        public ArtworkTask(String path, ImageView imageView, int width, int height) {
            this.path = path;
            this.imageView = imageView;
            this.width = width;
            this.height = height;
        }

        @Override
        public final void run() {
            // If the path is empty, the task does nothing and the placeholder stays.
            if (!StringUtils.isEmpty(path)) {
                final Bitmap bitmap = ImageLoader.loadBitmap(path, width, height);
                if (null != bitmap) {
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // A newer request on the same view replaces the tag, so this check
                            // drops results that arrive late.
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
