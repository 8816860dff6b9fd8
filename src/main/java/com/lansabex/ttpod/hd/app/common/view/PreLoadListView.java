/*
 * The list registers itself as its own scroll listener and, on every scroll callback, checks
 * whether the last visible row is within PRELOAD_ROWS of the end; if so it calls onPreLoad. This
 * can fire on many scroll events in a row while a page is still loading, so the listener has to
 * ignore repeat calls itself. Once noMore() is called no further calls are made, and nothing here
 * sets the flag back.
 */
package com.lansabex.ttpod.hd.app.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 预加载列表：a list that asks its listener for the next page once the user has scrolled to within
 * a few rows of its end, until noMore() says that the last page is in.
 */
public class PreLoadListView extends ListView implements AbsListView.OnScrollListener {

    public interface PreLoadListener {
        void onPreLoad();
    }

    private static final int PRELOAD_ROWS = 3;

    private PreLoadListener mPreLoadListener;
    private boolean mNoMore;

    public PreLoadListView(Context context) {
        this(context, null);
    }

    public PreLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because of this, a later setOnScrollListener from outside replaces the preload check.
        setOnScrollListener(this);
    }

    public void setPreLoadListener(PreLoadListener listener) {
        mPreLoadListener = listener;
    }

    public void noMore() {
        mNoMore = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!mNoMore && mPreLoadListener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount - PRELOAD_ROWS) {
            mPreLoadListener.onPreLoad();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
