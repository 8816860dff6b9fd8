/*
 * Wraps a two-method listener in the support library's SimpleDrawerListener, so callers hear only
 * that the drawer opened or closed, with no drawer view and no slide or state events.
 */
package com.lansabex.ttpod.hd.app.common.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 右侧抽屉：a DrawerLayout whose listener hears only that the drawer finished opening or closing.
 */
public class SlowDrawerLayout extends DrawerLayout {

    public interface DrawerListener {
        void onDrawerOpened();

        void onDrawerClosed();
    }

    public SlowDrawerLayout(Context context) {
        super(context);
    }

    public SlowDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(final DrawerListener listener) {
        // A null listener clears the drawer's listener instead of wrapping null.
        super.setDrawerListener(listener == null ? null : new SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                listener.onDrawerOpened();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                listener.onDrawerClosed();
            }
        });
    }
}
