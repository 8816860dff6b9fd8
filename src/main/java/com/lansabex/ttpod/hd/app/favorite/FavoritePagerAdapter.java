/*
 * Builds the two pages of the favorites pager, both FavoriteFragment instances that differ only in
 * the title string resource stored in their arguments; createItems overrides the base adapter's
 * hook for supplying pages.
 */
package com.lansabex.ttpod.hd.app.favorite;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.view.BaseFragmentPagerAdapter;

public final class FavoritePagerAdapter extends BaseFragmentPagerAdapter {
    public FavoritePagerAdapter(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    @Override
    protected final PageItem[] createItems() {
        // Each page gets its own Bundle, and the same resource id serves as both tab label and
        // title extra.
        Bundle args1 = new Bundle();
        args1.putInt(FavoriteActivity.EXTRA_KEY_TITLE, R.string.favorite_tab_all);
        Bundle args2 = new Bundle();
        args2.putInt(FavoriteActivity.EXTRA_KEY_TITLE, R.string.favorite_tab_off_line);
        // The title extra is the only argument that differs between the two pages.
        return new PageItem[]{
                new PageItem(FavoriteFragment.class, R.string.favorite_tab_all, args1),
                new PageItem(FavoriteFragment.class, R.string.favorite_tab_off_line, args2)
        };
    }
}
