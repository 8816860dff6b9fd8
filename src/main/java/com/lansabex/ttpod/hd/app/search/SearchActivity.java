/*
 * Shows search results for a key taken from the launching intent as tabbed pages in a ViewPager,
 * with the key and a close button in the action bar. onCreate builds the tab strip and the pager,
 * and onPostCreate puts the title view in place. Closing broadcasts the key for a search dialog
 * and finishes the activity.
 */
package com.lansabex.ttpod.hd.app.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.playing.PlayerActivity;

public class SearchActivity extends PlayerActivity {

    /**
     * Keeps one page on each side of the current tab alive off screen.
     */
    private static final int SEARCH_PAGE_LIMIT = 1;
    private ViewPager mViewPager;

    private final View.OnClickListener mCloseImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.debug(TAG, "close search Activity");
            backToHomeOpenSearch();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup rootView = getActionBarController().getContentFrame();
        // The tab strip goes into the action bar's content frame, not the page layout, and is
        // linked to the pager once the pager's adapter is set.
        PagerSlidingTabStrip pageTab = (PagerSlidingTabStrip) getLayoutInflater().inflate(R.layout.action_bar_pager_tab, rootView, false);
        rootView.addView(pageTab);
        setContentView(R.layout.view_pager_content);
        mViewPager = (ViewPager) findViewById(R.id.view_pager_content);
        SearchTabsAdapter adapter = new SearchTabsAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(SEARCH_PAGE_LIMIT);
        pageTab.setViewPager(mViewPager);
    }

    private void showSearchTitleView() {
        String searchKey = getIntent().getStringExtra("search_key");
        getActionBarController().setContent(getSearchTitleView(searchKey));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        showSearchTitleView();
    }

    private View getSearchTitleView(String key) {
        // Inflated without a parent, so no layout params from a root view are applied to it.
        View searchTitleView = getLayoutInflater().inflate(R.layout.search_title_view, null, false);
        ((TextView) searchTitleView.findViewById(R.id.search_key_title)).setText(key);
        ((ImageView) searchTitleView.findViewById(R.id.search_close_image)).setOnClickListener(mCloseImageListener);
        return searchTitleView;
    }

    private void backToHomeOpenSearch() {
        // The same search key goes into the broadcast, so a receiver for this action can reopen
        // the search with it before this activity finishes.
        Intent searchIntent = new Intent("action_open_search_dialog");
        searchIntent.putExtra("search_key", getIntent().getStringExtra("search_key"));
        sendBroadcast(searchIntent);
        finish();
    }
}
