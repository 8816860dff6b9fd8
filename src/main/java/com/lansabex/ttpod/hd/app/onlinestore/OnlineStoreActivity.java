/*
 * Hosts the online store as swipeable tabs. A ViewPager filled by StoreTabsAdapter is linked to a
 * tab strip inflated from the action-bar tab layout, and the side drawer is locked closed so it
 * cannot be opened on this screen.
 */
package com.lansabex.ttpod.hd.app.onlinestore;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.FrameLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.playing.PlayerActivity;
import com.lansabex.ttpod.hd.app.common.view.BaseFragmentPagerAdapter;
import com.lansabex.ttpod.hd.app.common.view.SlowDrawerLayout;

/**
 * 在线音乐Activity
 */
public class OnlineStoreActivity extends PlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.online_store_title);
        FrameLayout actionBarCustom = getActionBarController().getContentFrame();
        // The parent is passed only to resolve layout parameters; with attachToRoot false the
        // strip is not added to the frame here.
        PagerSlidingTabStrip pagerTab = (PagerSlidingTabStrip) getLayoutInflater().inflate(R.layout.action_bar_pager_tab, actionBarCustom, false);
        setContentView(R.layout.view_pager_content);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager_content);
        // Keeps up to three pages on each side of the current page alive; with the single tab
        // defined below, no page is ever released.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new StoreTabsAdapter(this, getSupportFragmentManager()));
        pagerTab.setViewPager(viewPager);
        ((SlowDrawerLayout)findViewById(R.id.drawer_content)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Builds the store's tab pages from the items returned by createItems.
     */
    private final class StoreTabsAdapter extends BaseFragmentPagerAdapter {
        public StoreTabsAdapter(Context context, FragmentManager fm) {
            super(context, fm);
        }

        @Override
        protected PageItem[] createItems() {
            // Each PageItem pairs a fragment class with its title string. The store has a single
            // artist-category tab.
            return new PageItem[] {
                    new PageItem(OnlineArtistCategoryFragment.class, R.string.online_store_tab_artist)
            };
        }
    }
}
