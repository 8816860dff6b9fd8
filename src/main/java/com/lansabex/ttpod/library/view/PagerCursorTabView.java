/*
 * A row of equal-width text tabs bound to a ViewPager. setViewPager builds one tab per adapter
 * page, makes each tab select its page when tapped, and registers this view as the pager's
 * page-change listener. onPageSelected then recolors the tabs so that only the current page's tab
 * is highlighted. Scroll callbacks are ignored.
 */
package com.lansabex.ttpod.library.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页签：one tab for each page of a ViewPager, titled by the adapter; a tap opens its page and the
 * tab of the page shown is highlighted.
 */
public class PagerCursorTabView extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = Color.rgb(0x1e, 0x88, 0xe5);
    private static final int COLOR_UNSELECTED = Color.DKGRAY;

    public PagerCursorTabView(Context context) {
        this(context, null);
    }

    public PagerCursorTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(final ViewPager viewPager) {
        // Clearing first lets setViewPager be called again for a new pager or page count; until
        // then the tabs stay as built. The pager must already have its adapter.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 splits the row equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // This setter keeps one listener, so it replaces any listener set earlier.
        viewPager.setOnPageChangeListener(this);
        // No selection event arrives for the page already shown, so its tab is colored here.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_UNSELECTED);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
