/*
 * Image view that clips a bitmap drawable to a rounded rectangle or an ellipse inside its padding,
 * and can stroke a coloured frame around the clipped image. Corner length, frame width and frame
 * colour come from layout attributes, and the colour can also be changed at runtime. Drawing
 * happens in an offscreen layer: an opaque rounded shape is painted first, then the image is drawn
 * with SRC_IN, so only pixels over that shape survive. The drawable's own Paint is borrowed for
 * this, and its colour, transfer mode and anti-alias flag are put back before the layer is
 * composited. Drawables that are not bitmaps, or that have no paint, are drawn unclipped.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lansabex.ttpod.hd.R;

public class RoundRectImageView extends ImageView {
    /**
     * Sentinel corner value: the radii become the inset rect's full width and height, so the clip
     * shape is drawn as an ellipse.
     */
    private static final int ROUNDED_CORNER_CIRCLE = -1;

    protected final RectF mOnDrawRect = new RectF();
    private final PorterDuffXfermode mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    private int mRoundedCorner = ROUNDED_CORNER_CIRCLE;
    /**
     * As an ARGB int, -1 is opaque white (0xFFFFFFFF).
     */
    private int mRoundFrameColor = -1;
    /**
     * Zero disables the frame; a positive width also shrinks the clip shape by that amount on
     * every side.
     */
    private int mRoundFrameWidth = 0;

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributeSet(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributeSet(context, attrs, defStyle);
    }

    public void setRoundFrameColor(int frameColor) {
        this.mRoundFrameColor = frameColor;
        invalidate();
    }

    private void initAttributeSet(Context context, AttributeSet attrs, int defStyle) {
        // Only attributes actually present are visited through getIndex, so any that are absent
        // keep the field defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectImageView, defStyle, 0);
        if(a != null) {
            for (int i = a.getIndexCount() - 1 ; i >= 0 ; --i) {
                final int attr = a.getIndex(i);
                if (attr == R.styleable.RoundRectImageView_cornerLength) {
                    mRoundedCorner = a.getDimensionPixelSize(attr, mRoundedCorner);
                } else if (attr == R.styleable.RoundRectImageView_frameWidth) {
                    mRoundFrameWidth = a.getDimensionPixelSize(attr, mRoundFrameWidth);
                } else if (attr == R.styleable.RoundRectImageView_frameColor) {
                    mRoundFrameColor = a.getColor(attr, mRoundFrameColor);
                }
            }
            a.recycle();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Paint paint = bitmapDrawable.getPaint();
            if (paint != null) {
                int current_color = paint.getColor();
                Xfermode currentXfermode = paint.getXfermode();
                boolean antiAlias = paint.isAntiAlias();

                int paddingLeft = this.getPaddingLeft();
                int paddingTop = this.getPaddingTop();
                int paddingRight = this.getWidth() - this.getPaddingRight();
                int paddingBottom = this.getHeight() - this.getPaddingBottom();
                mOnDrawRect.set(paddingLeft, paddingTop, paddingRight, paddingBottom);

                // The layer makes SRC_IN combine with the mask alone rather than with whatever is
                // already on the canvas.
                canvas.saveLayer(mOnDrawRect, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

                final int offset = mRoundFrameWidth;
                mOnDrawRect.inset(offset, offset);
                // Example: corner 20 with frame 3 insets the rect by 3 and uses radius 14, which
                // keeps the clip's curve inside the frame.
                final float corner = mRoundedCorner - offset * 2;

                paint.setAntiAlias(true);
                // Any opaque colour works here; only the alpha of the mask matters to SRC_IN.
                paint.setColor(0xFF000000);
                // In circle mode the frame-derived corner is ignored and the radii follow the
                // inset rect's size.
                final float rX = mRoundedCorner == ROUNDED_CORNER_CIRCLE ? mOnDrawRect.width() : corner;
                final float rY = mRoundedCorner == ROUNDED_CORNER_CIRCLE ? mOnDrawRect.height() : corner;
                canvas.drawRoundRect(mOnDrawRect, rX, rY, paint);

                paint.setXfermode(mPorterDuffXfermode);
                super.onDraw(canvas);


                if(mRoundFrameWidth > 0) {
                    final float width = paint.getStrokeWidth();
                    Paint.Style style = paint.getStyle();

                    // The stroke is centred on the rect's edge, so growing the rect by half the
                    // width makes the stroke cover the band between clip and padding. Example:
                    // frame 4 inset by 4 grows back by 2, and the stroke spans 0 to 4. Odd widths
                    // truncate, so frame 3 grows by only 1.
                    mOnDrawRect.inset(-offset / 2, -offset / 2);
                    drawFrame(canvas, mOnDrawRect, offset + rX, offset + rY, paint);
                    paint.setStrokeWidth(width);
                    paint.setStyle(style);
                }


                paint.setXfermode(currentXfermode);
                paint.setColor(current_color);
                paint.setAntiAlias(antiAlias);
                // Composites the layer onto the canvas; the return keeps the unclipped
                // super.onDraw below from drawing the image a second time.
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }

    private void drawFrame(Canvas canvas, RectF rect, float rX, float rY, Paint paint) {
        // Clearing SRC_IN draws the stroke over the clipped image instead of masking it against
        // what is already there.
        paint.setXfermode(null);
        paint.setColor(mRoundFrameColor);
        paint.setStrokeWidth(mRoundFrameWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect, rX, rY, paint);
    }
}
