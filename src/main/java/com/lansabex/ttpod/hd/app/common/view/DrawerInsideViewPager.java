/*
 * Lets a pager inside a drawer keep horizontal swipes: on each touch-down it asks its parent to
 * stop intercepting, then leaves the paging decision to ViewPager.
 */
package com.lansabex.ttpod.hd.app.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 抽屉内的ViewPager：a pager inside the right-hand drawer that keeps a horizontal swipe for its own
 * pages, so the swipe turns a page and does not drag the drawer closed.
 */
public class DrawerInsideViewPager extends ViewPager {

    public DrawerInsideViewPager(Context context) {
        super(context);
    }

    public DrawerInsideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The framework clears this request at the start of each new gesture, so it has to be
            // made again on every ACTION_DOWN.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }
}
