/*
 * Stand-in for the sliding-up panel library (outside code: the app's callers use members and
 * obfuscated listener names the published library lacks). Its first child fills the layout; the
 * second, the panel, shows only its top collapsedHeight pixels at the bottom until expandPane()
 * slides it over the whole layout, and collapsePane() slides it back. The listeners hear the
 * slide and its end, and a regained window focus.
 */
package com.sothree.slidinguppanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lansabex.ttpod.hd.R;

public class SlidingUpPanelLayout extends ViewGroup {

    /** Told when the window gains focus again. */
    public interface a_2 {
        void hasFocus();
    }

    /** Panel slide listener: a(View, offset) while sliding (1 collapsed, 0 expanded), b(View) expanded, a(View) collapsed. */
    public interface d {
        void a(View panel, float slideOffset);

        void a(View panel);

        void b(View panel);
    }

    private final int mCollapsedHeight;
    private a_2 mFocusListener;
    private d mSlideListener;
    private boolean mExpanded;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayout);
        mCollapsedHeight = a.getDimensionPixelSize(R.styleable.SlidingUpPanelLayout_collapsedHeight,
                (int) (68 * context.getResources().getDisplayMetrics().density));
        a.recycle();
    }

    public void setDisPatchFocusChangedListener(a_2 listener) {
        mFocusListener = listener;
    }

    public void setPanelSlideListener(d listener) {
        mSlideListener = listener;
    }

    /** Dragging is not simulated: the panel moves through expandPane and collapsePane. */
    public void setEnableDragViewTouchEvents(boolean enabled) {
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void expandPane() {
        slideTo(true);
    }

    public void collapsePane() {
        slideTo(false);
    }

    private void slideTo(boolean expanded) {
        if (mExpanded == expanded || getChildCount() < 2) {
            return;
        }
        mExpanded = expanded;
        View panel = getChildAt(1);
        requestLayout();
        if (mSlideListener != null) {
            // The offset runs from 1 (collapsed) to 0 (expanded), through the middle of the slide.
            mSlideListener.a(panel, 0.5f);
            mSlideListener.a(panel, expanded ? 0f : 1f);
            if (expanded) {
                mSlideListener.b(panel);
            } else {
                mSlideListener.a(panel);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && mFocusListener != null) {
            mFocusListener.hasFocus();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (getChildCount() > 0) {
            getChildAt(0).measure(exactWidth, MeasureSpec.makeMeasureSpec(Math.max(0, height - mCollapsedHeight),
                    MeasureSpec.EXACTLY));
        }
        if (getChildCount() > 1) {
            getChildAt(1).measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, width, Math.max(0, height - mCollapsedHeight));
        }
        if (getChildCount() > 1) {
            int top = mExpanded ? 0 : height - mCollapsedHeight;
            getChildAt(1).layout(0, top, width, top + height);
        }
    }
}
