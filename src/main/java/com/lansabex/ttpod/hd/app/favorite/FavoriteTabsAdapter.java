/*
 * Builds the two favorites tabs, "all" and offline, both shown by FavoriteFragment with a
 * different "title" argument.
 */
package com.lansabex.ttpod.hd.app.favorite;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.view.BaseFragmentPagerAdapter;

/**
 * 收藏Tab
 */
public final class FavoriteTabsAdapter extends BaseFragmentPagerAdapter {

    public FavoriteTabsAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    protected final PageItem[] createItems() {
        // The tab's title resource id is also put in the "title" argument, because
        // FavoriteFragment compares that value with favorite_tab_all to choose its filter.
        final Bundle bundleAllFavorite = new Bundle();
        bundleAllFavorite.putInt("title", R.string.favorite_tab_all);

        final Bundle bundleFavoriteOffline = new Bundle();
        bundleFavoriteOffline.putInt("title", R.string.favorite_tab_off_line);
        return new PageItem[]{
                new PageItem(FavoriteFragment.class, R.string.favorite_tab_all, bundleAllFavorite),
                new PageItem(FavoriteFragment.class, R.string.favorite_tab_off_line, bundleFavoriteOffline)
        };
    }
}
