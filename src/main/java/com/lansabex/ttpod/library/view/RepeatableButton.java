/*
 * An image button that, while held, calls its listener repeatedly with a rising count. A press
 * schedules the repeater after the system long-press timeout. The repeater then reports and
 * reschedules itself every 300 ms until the finger lifts or the gesture is cancelled. mRepeatCount
 * is shared by the touch handler and the repeater, and it decides whether the release counts as a
 * click or as the end of repeating.
 */
package com.lansabex.ttpod.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * 长按连发按钮：while held past the long-press time it reports repeats every interval, counting
 * from 1, and -1 when released after repeating.
 */
public class RepeatableButton extends ImageButton {

    public interface RepeatListener {
        void onRepeat(View view, int repeatCount);
    }

    private static final long REPEAT_INTERVAL_MILLIS = 300;

    private RepeatListener mRepeatListener;
    private int mRepeatCount;

    private final Runnable mRepeater = new Runnable() {
        @Override
        public void run() {
            if (mRepeatListener != null) {
                // The count rises only when a listener is set, so without one a long hold still
                // ends as an ordinary click.
                mRepeatListener.onRepeat(RepeatableButton.this, ++mRepeatCount);
            }
            postDelayed(this, REPEAT_INTERVAL_MILLIS);
        }
    };

    public RepeatableButton(Context context) {
        super(context);
    }

    public RepeatableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRepeatListener(RepeatListener listener) {
        mRepeatListener = listener;
    }

    public long getRepeatInterval() {
        return REPEAT_INTERVAL_MILLIS;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts counting again from 0.
                mRepeatCount = 0;
                postDelayed(mRepeater, android.view.ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mRepeater);
                // For example, held for the long-press timeout plus 650 ms, the listener gets 1, 2
                // and 3, then -1 here. Released before the timeout, the count is still 0 and super
                // handles the release as a normal click.
                if (mRepeatCount > 0) {
                    if (mRepeatListener != null) {
                        mRepeatListener.onRepeat(this, -1);
                    }
                    // Repeating took the place of the click.
                    setPressed(false);
                    // The up event never reaches super, which would otherwise clear the pressed
                    // state and fire the click; that is why setPressed is called by hand above.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
