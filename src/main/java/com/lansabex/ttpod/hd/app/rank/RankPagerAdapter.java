/*
 * Gives the base fragment pager adapter four rank pages, all backed by RankFragment and told apart
 * only by a title string and a "classify" argument.
 */
package com.lansabex.ttpod.hd.app.rank;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.view.BaseFragmentPagerAdapter;

public final class RankPagerAdapter extends BaseFragmentPagerAdapter {

    public RankPagerAdapter(final Context context, final FragmentManager fm) {
        super(context, fm);
    }

    @Override
    protected PageItem[] createItems() {
        // Each page gets its own Bundle: the composite page carries classify 1, Chinese 2, Europe
        // and America 3, and Japan and Korea 4, each paired with its title resource below.
        Bundle rankBundle = new Bundle();
        rankBundle.putInt("classify", 1);
        Bundle chineseBundle = new Bundle();
        chineseBundle.putInt("classify", 2);
        Bundle euamBundle = new Bundle();
        euamBundle.putInt("classify", 3);
        Bundle japanBundle = new Bundle();
        japanBundle.putInt("classify", 4);
        return new PageItem[]{new PageItem(RankFragment.class, R.string.rank_composite, rankBundle),
                new PageItem(RankFragment.class, R.string.rank_chinese, chineseBundle),
                new PageItem(RankFragment.class, R.string.rank_europe_and_america, euamBundle),
                new PageItem(RankFragment.class, R.string.rank_japan_and_korea, japanBundle)};
    }
}
