/*
 * Hosts the network settings as tabs. initContentView inflates the layout and keeps the tab strip
 * and pager, and onViewCreated later gives the pager its adapter and links the strip to it. The
 * strip must be bound after the adapter is set, because it reads its tabs from the pager's
 * adapter.
 */
package com.lansabex.ttpod.hd.app.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.view.DrawerInsideViewPager;

public class SettingNetFragment extends SettingFragment {

    private PagerSlidingTabStrip mTabStrip;

    private DrawerInsideViewPager mViewPager;

    /**
     * Keeps one page on each side of the current tab created while it is off screen.
     */
    private static final int SETTING_NET_PAGER_LIMIT = 1;

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.setting_net, container, false);
        mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.setting_net_tab_strip);
        mViewPager = (DrawerInsideViewPager) view.findViewById(R.id.setting_net_viewpager);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the child fragment manager because the tab pages are fragments nested inside this
        // one.
        mViewPager.setAdapter(new NetSettingTabsAdapter(getActivity(), getChildFragmentManager()));
        mViewPager.setOffscreenPageLimit(SETTING_NET_PAGER_LIMIT);
        mTabStrip.setViewPager(mViewPager);
    }

}
