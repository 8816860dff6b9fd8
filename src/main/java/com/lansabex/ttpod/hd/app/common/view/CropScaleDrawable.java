/*
 * Wraps another Drawable so that only a sub-rectangle of it is shown, scaled up or down until that
 * sub-rectangle covers this drawable's bounds. wrapCover picks the sub-rectangle so that it has
 * the target's aspect ratio and stores it in contentRect. updateTransform runs on every bounds
 * change and from wrapCover. It turns contentRect into a size for the wrapped drawable and an
 * offset, and draw applies that offset under a clip. Alpha, color filter, visibility, opacity and
 * state queries are forwarded to the wrapped drawable.
 */
package com.lansabex.ttpod.hd.app.common.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Wrapper around another Drawable that crops the drawable and scales it based on its crop
 * parameters.
 */
public final class CropScaleDrawable extends Drawable {
    /**
     * Crop rectangle in the wrapped drawable's intrinsic pixel space; empty means no crop, and its
     * size is also reported as this drawable's intrinsic size.
     */
    private final Rect contentRect;
    /**
     * Full intrinsic size of the wrapped drawable, scaled by the same ratio as the crop so the
     * crop keeps its place inside it.
     */
    private int contentWidth;
    private int contentHeight;
    private Drawable wrappedDrawable;
    /**
     * Scaled position of the crop's top-left corner, subtracted in draw so that corner lands on
     * the bounds' top-left.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Ensures mutate is forwarded to the wrapped drawable only once.
     */
    private boolean mutated;

    private CropScaleDrawable(Drawable drawable) {
        this.contentRect = new Rect();
        this.wrappedDrawable = drawable;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (isVisible()) {
            // The wrapped drawable is usually larger than the bounds, so the clip hides everything
            // outside the crop; restore undoes both the clip and the translation.
            canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG);
            Rect bounds = getBounds();
            canvas.clipRect(bounds);
            canvas.translate(bounds.left - offsetX, bounds.top - offsetY);
            this.wrappedDrawable.draw(canvas);
            canvas.restore();
        }
    }

    public final Drawable getWrappedDrawable() {
        return wrappedDrawable;
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateTransform();
    }

    private void updateTransform() {
        Rect bounds = getBounds();
        // Without a crop rect the wrapped drawable simply fills the bounds.
        if (contentRect.isEmpty()) {
            wrappedDrawable.setBounds(0, 0, bounds.width(), bounds.height());
            offsetX = 0.0F;
            offsetY = 0.0F;
            return;
        }
        // Takes the larger scale so the crop covers the bounds in both directions. Example: crop
        // (50,0,150,100) of a 200x100 image in 300x300 bounds gives ratio 3, wrapped bounds
        // 600x300 and offsetX 150, so x 150..450 of the scaled image shows crop x 50..150.
        float cropSizeRatio = Math.max((float) bounds.width() / contentRect.width(), (float) bounds.height() / contentRect.height());
        // Bounds with zero width or height give a ratio of 0; falling back to 1 leaves the wrapped
        // drawable at its natural size.
        if (cropSizeRatio <= 0.0F) {
            cropSizeRatio = 1.0F;
        }
        wrappedDrawable.setBounds(0, 0, (int) (contentWidth * cropSizeRatio), (int) (contentHeight * cropSizeRatio));
        offsetX = contentRect.left * cropSizeRatio;
        offsetY = contentRect.top * cropSizeRatio;
    }

    @Override
    public final int getChangingConfigurations() {
        return super.getChangingConfigurations() | wrappedDrawable.getChangingConfigurations();
    }

    @Override
    public final boolean setVisible(boolean visible, boolean restart) {
        wrappedDrawable.setVisible(visible, restart);
        return super.setVisible(visible, restart);
    }

    @Override
    public final void setAlpha(int alpha) {
        wrappedDrawable.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        wrappedDrawable.setColorFilter(cf);
    }

    @Override
    public final int getOpacity() {
        return wrappedDrawable.getOpacity();
    }

    @Override
    public final boolean isStateful() {
        return wrappedDrawable.isStateful();
    }

    /**
     * Layouts measure the crop rather than the full wrapped drawable.
     */
    @Override
    public final int getIntrinsicWidth() {
        return contentRect.width();
    }

    @Override
    public final int getIntrinsicHeight() {
        return contentRect.height();
    }

    @Override
    public final Drawable mutate() {
        if (!mutated && super.mutate() == this) {
            wrappedDrawable.mutate();
            mutated = true;
        }
        return this;
    }

    /**
     * Returns the argument unchanged when it is null or neither intrinsic dimension is positive.
     * Otherwise it reuses an existing CropScaleDrawable, recomputing its crop, or wraps the
     * drawable in a new one.
     */
    public static Drawable wrapCover(Drawable drawable, float targetWidth, float targetHeight) {
        if (drawable != null) {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            if (intrinsicWidth > 0 || intrinsicHeight > 0) {
                CropScaleDrawable cropDrawable;
                if (drawable instanceof CropScaleDrawable) {
                    cropDrawable = (CropScaleDrawable) drawable;
                } else {
                    cropDrawable = new CropScaleDrawable(drawable);
                }
                Drawable wrapped = cropDrawable.wrappedDrawable;
                if (wrapped == null) {
                    return cropDrawable;
                }
                int wrappedWidth = wrapped.getIntrinsicWidth();
                int wrappedHeight = wrapped.getIntrinsicHeight();
                // The wrapper comes back with its crop untouched; for a new wrapper that crop is
                // empty, so the wrapped drawable just fills the bounds.
                if (wrappedWidth <= 0 || wrappedHeight <= 0 || targetHeight <= 0.0F || targetWidth <= 0.0F) {
                    return cropDrawable;
                }
                float widthRate = wrappedWidth / targetWidth;
                float heightRate = wrappedHeight / targetHeight;
                int cropLeft = 0, cropTop = 0, cropRight = wrappedWidth, cropBottom = wrappedHeight;
                // Source is taller than the target aspect, so the top part is kept. Example:
                // 100x200 into 100x100 gives widthRate 1, heightRate 2, cropBottom ceil(1 * 100) =
                // 100.
                if (heightRate > widthRate) {
                    cropBottom = (int) Math.ceil(widthRate * targetHeight);
                } else if (heightRate < widthRate) {
                    // Source is wider than the target aspect, so it is centred horizontally.
                    // Example: 200x100 into 100x100 gives heightRate 1, cropLeft (200 - 100) >> 1
                    // = 50, cropRight 150.
                    cropLeft = (wrappedWidth - (int) (heightRate * targetWidth)) >> 1;
                    cropRight = cropLeft + (int) (heightRate * targetWidth);
                }
                cropDrawable.contentRect.set(cropLeft, cropTop, cropRight, cropBottom);
                cropDrawable.contentWidth = cropDrawable.wrappedDrawable.getIntrinsicWidth();
                cropDrawable.contentHeight = cropDrawable.wrappedDrawable.getIntrinsicHeight();
                if (cropDrawable.contentWidth <= 0) {
                    cropDrawable.contentWidth = cropDrawable.contentRect.width();
                }
                if (cropDrawable.contentHeight <= 0) {
                    cropDrawable.contentHeight = cropDrawable.contentRect.height();
                }
                // Applies the crop to the current bounds right away, because onBoundsChange fires
                // only when the bounds later change.
                cropDrawable.updateTransform();
                return cropDrawable;
            }
        }
        return drawable;
    }
}
