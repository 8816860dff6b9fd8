/*
 * Pager adapter with two tabs that both use SearchFragment. The tabs are labeled with
 * search_online and search_mediastore and told apart only by the argument bundle.
 */
package com.lansabex.ttpod.hd.app.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.view.BaseFragmentPagerAdapter;

public final class SearchTabsAdapter extends BaseFragmentPagerAdapter {

    public SearchTabsAdapter(Context mContext, FragmentManager fm) {
        super(mContext, fm);
    }

    @Override
    protected final PageItem[] createItems() {
        return new PageItem[]{
                new PageItem(SearchFragment.class, R.string.search_online, createArgs(0)),
                new PageItem(SearchFragment.class, R.string.search_mediastore, createArgs(1)),
        };
    }

    private static Bundle createArgs(int type) {
        final Bundle args = new Bundle();
        // The fragment reads search_type: 0 for the first tab and 1 for the second.
        args.putInt("search_type", type);
        return args;
    }

}
