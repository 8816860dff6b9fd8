/*
 * Hosts the rank pages in a ViewPager whose tab strip sits in the action bar's content frame
 * rather than in the activity layout. The strip is inflated and attached before setContentView,
 * and linked to the pager only after the adapter is set.
 */
package com.lansabex.ttpod.hd.app.rank;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.playing.PlayerActivity;

/**
 * 排行榜
 */
public class RankActivity extends PlayerActivity {

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_rank);
        ViewGroup linearGroup = getActionBarController().getContentFrame();
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip)
                getLayoutInflater().inflate(R.layout.action_bar_pager_tab, linearGroup, false);
        linearGroup.addView(pagerSlidingTabStrip);

        setContentView(R.layout.view_pager_content);

        mViewPager = (ViewPager) findViewById(R.id.view_pager_content);
        final RankPagerAdapter adapter = new RankPagerAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        pagerSlidingTabStrip.setViewPager(mViewPager);
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // After the first page selection the offscreen limit grows to count minus one, so
                // with four pages it becomes 3 and every page stays alive; the check avoids
                // setting it again on each selection.
                final int max = mViewPager.getAdapter().getCount() - 1;
                if (mViewPager.getOffscreenPageLimit() != max) {
                    mViewPager.setOffscreenPageLimit(max);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}
