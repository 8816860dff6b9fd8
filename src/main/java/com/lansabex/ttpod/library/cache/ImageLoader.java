/*
 * Shows images in ImageViews, backed by a shared ImageCache rooted in the image cache folder. init
 * must run after CachePaths.initDirectories, because it reads the image directory then.
 * displayWithAnim returns a cached bitmap at once; on a miss it shows the default image and loads
 * asynchronously. The view's tag records the path currently wanted, so late results for a recycled
 * view are dropped. loadBitmap is the blocking alternative: it decodes on the caller's thread.
 */
package com.lansabex.ttpod.library.cache;

import android.graphics.Bitmap;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lansabex.android.sdk.core.cache.ImageCache;
import com.lansabex.android.sdk.lib.util.BitmapUtils;
import com.lansabex.android.sdk.lib.util.StringUtils;

/**
 * 图片加载管理器
 */
public final class ImageLoader {

    private static ImageCache imageCache;

    private static BitmapDecoder bitmapDecoder;

    public static void init() {
        imageCache = ImageCache.create(CachePaths.getImageDir());
        bitmapDecoder = new BitmapDecoder();
    }

    public static final void display(final ImageView view, final String filepath, final int width, final int height, final int defaultImageId) {
        displayWithAnim(view, filepath, width, height, defaultImageId, 0);
    }

    /**
     * 显示图片
     *
     * @param view           要显示的ImageView
     * @param filepath       文件路径
     * @param defaultImageId 没有加载到图片的时候显示的图片
     * @param width          显示的宽度
     * @param height         显示的高度
     */
    public static final void displayWithAnim(final ImageView view, final String filepath, final int width, final int height, final int defaultImageId, final int animId) {

        // An empty path clears the tag, so any load still in flight for the view's previous path
        // no longer matches and is ignored.
        if (StringUtils.isEmpty(filepath)) {
            view.setTag("");
            setImageResourceSafely(view, defaultImageId);
            return;
        }

        final Bitmap cachedBitmap = imageCache.get(filepath, width, height);
        // The tag is set before the load starts, so the callback can tell whether the view still
        // wants this path.
        view.setTag(filepath);

        if (null == cachedBitmap) {
            // 没有解码
            setImageResourceSafely(view, defaultImageId);
            imageCache.load(filepath, width, height, view.getScaleType(), new ImageCache.LoadCallback() {
                @Override
                public final void onLoaded(String path, int width, int height, Bitmap bitmap) {
                    // A result is shown and cached only while the tag still equals its path. A
                    // result for a view since reused for another path is discarded.
                    if ((view.getTag()).equals(path)) {
                        setBitmapWithAnim(view, bitmap, animId);
                        imageCache.put(path, null, width, height, bitmap);
                    }
                }
            });
        } else {
            setBitmapWithAnim(view, cachedBitmap, animId);
        }
    }

    /**
     * 加载图片
     *
     * @param filepath 文件路径
     * @return 加载的图片
     */
    public static final Bitmap loadBitmap(String filepath, int width, int height) {
        // On a miss, the file is sampled down to the requested size on the calling thread. The
        // result is cached only when decoding succeeds; a null result is never cached.
        Bitmap bmp = imageCache.get(filepath, width, height);
        if (bmp == null) {
            bmp = BitmapUtils.decodeSampledBitmap(filepath, width, height);
            if (bmp != null) {
                imageCache.put(filepath, null, width, height, bmp);
            }
        }
        return bmp;
    }

    /**
     * Any error from setting the resource, such as a bad id or running out of memory, is logged
     * rather than thrown to the caller.
     */
    private static void setImageResourceSafely(final ImageView view, final int resId) {
        try {
            view.setImageResource(resId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void setBitmapWithAnim(final ImageView view, final Bitmap bitmap, final int animId) {
        // An animId of 0 means the bitmap is set without an animation.
        if (animId != 0) {
            view.setAnimation(AnimationUtils.loadAnimation(view.getContext(), animId));
        }
        view.setImageBitmap(bitmap);
    }

}
