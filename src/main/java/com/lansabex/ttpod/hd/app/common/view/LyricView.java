/*
 * Draws a Lyric through a LyricLayout that is rebuilt lazily at draw time: setLyric, setTextSize
 * and setDisplayMode drop the layout, and a change of width rebuilds it, while the other setters
 * only redraw. Each draw finds the playing line from mPlayingTime, puts it at mid-height, places
 * the other lines one line height apart and fades them near the edges. The same paint that draws
 * the text also measures it for the layout through onMeasureText, so the wrapping matches what is
 * drawn.
 */
package com.lansabex.ttpod.hd.app.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lansabex.ttpod.hd.app.common.view.lyric.Lyric;
import com.lansabex.ttpod.hd.app.common.view.lyric.LyricLayout;
import com.lansabex.ttpod.hd.app.common.view.lyric.LyricLine;
import com.lansabex.ttpod.hd.app.common.view.lyric.TextMeasurer;

/**
 * 歌词视图：shows the lyric in time with playback. NORMAL scrolls the whole lyric with the playing
 * line in the middle; MTV shows the playing line and the next one. With karaoke on, the playing
 * line is coloured as far as it has been sung.
 */
public class LyricView extends View implements TextMeasurer {

    public enum DisplayMode {
        NORMAL, MTV
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Lyric mLyric;
    private LyricLayout mLayout;
    /**
     * Starts at -1 so that any real width differs from it and forces the first build.
     */
    private int mLayoutWidth = -1;
    private int mPlayingTime;
    private int mColorNormal = Color.LTGRAY;
    private int mColorHighlight = Color.WHITE;
    /**
     * 0 turns fading off.
     */
    private int mFadeEdgeLength;
    private boolean mKalaOK;
    private boolean mMtvGradient = true;
    private boolean mMtvStroke = true;
    private DisplayMode mDisplayMode = DisplayMode.NORMAL;

    public LyricView(Context context) {
        this(context, null);
    }

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // Goes through setTextSize so that the size is converted from sp to pixels.
        setTextSize(18);
    }

    public void setLyric(Lyric lyric) {
        mLyric = lyric;
        mLayout = null;
        invalidate();
    }

    /** The playback position, in milliseconds. */
    public void setPlayingTime(int time) {
        mPlayingTime = time;
        invalidate();
    }

    /** In sp. */
    public void setTextSize(int size) {
        // A new size changes the text widths, so the layout is dropped and rebuilt at the next
        // draw.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        mLayout = null;
        invalidate();
    }

    /** How many pixels at the top and bottom the lines fade out over. */
    public void setFadeEdgeLength(int length) {
        mFadeEdgeLength = length;
        invalidate();
    }

    public void setColorNormal(int color) {
        mColorNormal = color;
        invalidate();
    }

    public void setColorHighlight(int color) {
        mColorHighlight = color;
        invalidate();
    }

    public void setKalaOK(boolean kalaOK) {
        mKalaOK = kalaOK;
        invalidate();
    }

    public void setDisplayMode(DisplayMode mode) {
        mDisplayMode = mode;
        // The mode decides the first argument given to createLayout, so the layout has to be
        // rebuilt.
        mLayout = null;
        invalidate();
    }

    /** MTV lines are drawn with a vertical gradient when on. */
    public void setMtvGradient(boolean gradient) {
        mMtvGradient = gradient;
        invalidate();
    }

    /** MTV lines get a dark outline when on. */
    public void setMtvStroke(boolean stroke) {
        mMtvStroke = stroke;
        invalidate();
    }

    @Override
    public int onMeasureText(String text) {
        // Truncated to whole pixels; the layout compares these values against the width.
        return (int) mPaint.measureText(text);
    }

    private LyricLayout layout() {
        // Only the width inside the padding is given to the layout.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Rebuilds only when a lyric is set, the view has a positive width, and the layout was
        // dropped or built for another width; before the first measure (width 0) nothing is built.
        if (mLyric != null && width > 0 && (mLayout == null || mLayoutWidth != width)) {
            mLayout = mLyric.createLayout(mDisplayMode == DisplayMode.MTV ? 1 : 2, width, this);
            mLayoutWidth = width;
        }
        // When the width is 0 or less, this can still return a layout built for an earlier width.
        return mLyric == null ? null : mLayout;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LyricLayout layout = layout();
        if (layout == null || layout.getSize() == 0) {
            return;
        }
        // A negative result from locateLine is clamped to 0, so the first line is drawn as the
        // playing one.
        int current = Math.max(0, layout.locateLine(mPlayingTime));
        float lineHeight = mPaint.getFontSpacing() * 1.5f;
        // Example: with height 400 and lineHeight 30, the playing line's baseline is at 200 in MTV
        // and at 215 in NORMAL.
        float baseline = mDisplayMode == DisplayMode.MTV ? getHeight() / 2f : getHeight() / 2f + lineHeight / 2;
        // MTV draws the playing line and at most one line after it (with 10 lines and current 9,
        // last stays 9); NORMAL walks every line and relies on the off-screen check below.
        int first = mDisplayMode == DisplayMode.MTV ? current : 0;
        int last = mDisplayMode == DisplayMode.MTV ? Math.min(current + 1, layout.getSize() - 1) : layout.getSize() - 1;
        for (int i = first; i <= last; i++) {
            // Lines before the playing one get negative offsets and sit above it; for example, i =
            // current - 2 is drawn two line heights higher.
            float y = baseline + (i - current) * lineHeight;
            // y is the baseline, so a line whose baseline is above the top, or whose top (y -
            // lineHeight) is below the bottom, is skipped.
            if (y < 0 || y - lineHeight > getHeight()) {
                continue;
            }
            drawLine(canvas, layout.getLine(i), i == current, y);
        }
    }

    private void drawLine(Canvas canvas, LyricLine line, boolean playing, float y) {
        String text = line.getText();
        float width = mPaint.measureText(text);
        // Centred in the padded width; for example, width 500, no padding and text 300 wide give x
        // = 100. Text wider than that starts left of the padding.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
        int alpha = 255;
        if (mFadeEdgeLength > 0) {
            // Distance to the nearer edge; for example, with a fade length of 40, a baseline 20 px
            // from the top gets alpha 255 * 0.5, that is 127.
            float edge = Math.min(y, getHeight() - y);
            alpha = (int) (255 * Math.max(0f, Math.min(1f, edge / mFadeEdgeLength)));
        }
        boolean mtv = mDisplayMode == DisplayMode.MTV;
        // The black outline is drawn first so that the fill drawn next sits on top of it.
        if (mtv && mMtvStroke) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(3);
            mPaint.setColor(Color.BLACK);
            mPaint.setAlpha(alpha);
            canvas.drawText(text, x, y, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }
        // The gradient runs from white one text size above the baseline to the normal colour at
        // the baseline; while a shader is set, the paint's colour supplies only the alpha.
        mPaint.setShader(mtv && mMtvGradient ? new LinearGradient(0, y - mPaint.getTextSize(), 0, y,
                Color.WHITE, mColorNormal, Shader.TileMode.CLAMP) : null);
        // With karaoke on, the playing line is first drawn whole in the normal colour and then
        // overdrawn in the highlight colour up to the sung point.
        mPaint.setColor(playing && !mKalaOK ? mColorHighlight : mColorNormal);
        mPaint.setAlpha(alpha);
        canvas.drawText(text, x, y, mPaint);
        // Cleared so that the karaoke overdraw and later lines do not reuse the gradient.
        mPaint.setShader(null);
        if (playing && mKalaOK) {
            // The milliseconds elapsed in this line go to the line, and the result is used as the
            // width in pixels of the part to highlight.
            int sung = line.getOffsetForChar((int) (mPlayingTime - line.getTime()));
            // save and restore keep the clip from reaching the lines drawn after this one.
            canvas.save();
            // The clip covers the text height with room above it; only the span from x to x + sung
            // shows the highlight.
            canvas.clipRect(x, y - mPaint.getTextSize() * 1.5f, x + sung, y + mPaint.getTextSize());
            mPaint.setColor(mColorHighlight);
            mPaint.setAlpha(alpha);
            canvas.drawText(text, x, y, mPaint);
            canvas.restore();
        }
    }
}
