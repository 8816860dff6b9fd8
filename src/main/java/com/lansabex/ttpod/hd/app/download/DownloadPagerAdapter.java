/*
 * Supplies the two pages of the download screen, unfinished tasks first and finished tasks second,
 * each a fragment class paired with its title string.
 */
package com.lansabex.ttpod.hd.app.download;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.view.BaseFragmentPagerAdapter;

public final class DownloadPagerAdapter extends BaseFragmentPagerAdapter {

    public DownloadPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected PageItem[] createItems() {
        // Array order is page order, so index 0 is the page shown first.
        final PageItem[] pageItems = {
                new PageItem(DownloadUncompletedFragment.class, R.string.download_uncompleted_title),
                new PageItem(DownloadCompletedFragment.class, R.string.download_completed_title)
        };
        return pageItems;
    }
}
