/*
 * A pager that lays its children side by side at full width and shows the one at mCurrent.
 * Changing mCurrent and requesting a layout is the whole page turn; there is no animation.
 * Horizontal flings move one page and stop at either end, while auto-scroll advances every 5
 * seconds and wraps from last to first. Every change goes through setCurrentView, which clamps the
 * position and tells the listener.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 横向翻页容器：shows one child a page, turned by a fling or, when enabled, every few seconds.
 */
public class ScrollableViewGroup extends ViewGroup {

    public interface OnCurrentViewChangedListener {
        void onCurrentViewChanged(View view, int position);
    }

    private static final long AUTO_SCROLL_MILLIS = 5000;

    private int mCurrent;
    private boolean mAutoScroll;
    private OnCurrentViewChangedListener mListener;
    private final GestureDetector mGestures;

    private final Runnable mAutoScroller = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 0) {
                // The modulo wraps: with 3 children and page 2 shown, the next page is (2 + 1) % 3
                // = 0.
                setCurrentView((mCurrent + 1) % getChildCount());
            }
            // Reschedules even with no children, so auto-scroll works as soon as pages are added.
            postDelayed(this, AUTO_SCROLL_MILLIS);
        }
    };

    public ScrollableViewGroup(Context context) {
        this(context, null);
    }

    public ScrollableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    // Only flings more horizontal than vertical count; a negative velocity is a
                    // swipe to the left and shows the next page.
                    setCurrentView(mCurrent + (velocityX < 0 ? 1 : -1));
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnCurrentViewChangedListener(OnCurrentViewChangedListener listener) {
        mListener = listener;
    }

    public void setEnableAutoScroll(boolean enable) {
        mAutoScroll = enable;
        // Removing first keeps repeated calls from stacking several timers.
        removeCallbacks(mAutoScroller);
        if (enable) {
            postDelayed(mAutoScroller, AUTO_SCROLL_MILLIS);
        }
    }

    /** Shows the page at position, kept within the pages there are. */
    public void setCurrentView(int position) {
        if (getChildCount() == 0) {
            return;
        }
        // Clamped rather than wrapped: 5 with 3 children shows page 2 and -1 shows page 0. The
        // listener is told even when the page stays the same.
        mCurrent = Math.max(0, Math.min(position, getChildCount() - 1));
        requestLayout();
        if (mListener != null) {
            mListener.onCurrentViewChanged(getChildAt(mCurrent), mCurrent);
        }
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        // The first child added becomes the shown page and is reported; later children leave the
        // current page alone.
        if (getChildCount() == 1) {
            setCurrentView(0);
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Resets the page without telling the listener, since there is no child to report.
        mCurrent = 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Takes over only once the detector sees a horizontal fling, which leaves plain taps to
        // the children.
        return mGestures.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestures.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, which the detector needs in
        // order to see a fling.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Auto-scroll stays stopped after a re-attach until setEnableAutoScroll(true) is called
        // again.
        removeCallbacks(mAutoScroller);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // With width 480 and page 2 shown, the children sit at -960, -480, 0 and 480, so only
            // the current child is inside the bounds.
            int left = (i - mCurrent) * width;
            getChildAt(i).layout(left, 0, left + width, b - t);
        }
    }
}
