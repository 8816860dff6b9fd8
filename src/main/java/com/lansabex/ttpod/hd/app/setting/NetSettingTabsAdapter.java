/*
 * Supplies the two pages of the network settings tab strip, Wi-Fi and 3G, each pairing a fragment
 * class with its title string for the base pager adapter.
 */
package com.lansabex.ttpod.hd.app.setting;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.view.BaseFragmentPagerAdapter;

/**
 * 网络设置Tabs
 */
public final class NetSettingTabsAdapter extends BaseFragmentPagerAdapter {

    public NetSettingTabsAdapter(final Context context, final FragmentManager manager) {
        super(context, manager);
    }

    @Override
    protected final PageItem[] createItems() {
        // Array order is the tab order, so Wi-Fi comes first.
        return new PageItem[]{
                new PageItem(SettingNetWifiFragment.class, R.string.setting_net_wifi),
                new PageItem(SettingNet3GFragment.class, R.string.setting_net_3g)
        };
    }
}
