/*
 * Builds the download manager screen. The pages come from DownloadPagerAdapter and are shown in a
 * ViewPager, and a tab strip placed in the action bar switches between them.
 */
package com.lansabex.ttpod.hd.app.download;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.playing.PlayerActivity;

public class DownloadManagerActivity extends PlayerActivity {
    private static final int PAGE_LIMIT = 2;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.download_manager_title);
        // The strip is inflated against the action bar frame so it gets that frame's layout
        // params, but it is not attached until the addView call that follows.
        ViewGroup actionBar = getActionBarController().getContentFrame();
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) getLayoutInflater()
                .inflate(R.layout.action_bar_pager_tab, actionBar, false);
        actionBar.addView(pagerSlidingTabStrip);
        setContentView(R.layout.view_pager_content);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager_content);
        DownloadPagerAdapter downloadPagerAdapter = new DownloadPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(downloadPagerAdapter);
        // Keeping two pages on each side of the current one alive means fragments are not torn
        // down and rebuilt when the user swipes between tabs.
        viewPager.setOffscreenPageLimit(PAGE_LIMIT);
        // The strip reads its tabs from the pager's adapter, so it can only be linked after
        // setAdapter has run.
        pagerSlidingTabStrip.setViewPager(viewPager);
    }
}
