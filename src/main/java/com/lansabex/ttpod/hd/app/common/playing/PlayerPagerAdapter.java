/*
 * Supplies the player panel's three pager pages, built by createItems as a first page chosen by
 * radioPager (the radio fragment or the playlist fragment), then the playing page, then the lyric
 * page. The two switch methods later swap only that first page through replaceItem, reading its
 * current class from getFirstItem.
 */
package com.lansabex.ttpod.hd.app.common.playing;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.ttpod.hd.app.common.view.BaseFragmentPagerAdapter;
import com.lansabex.ttpod.hd.app.common.view.BaseFragmentPagerAdapter.PageItem;
import com.lansabex.ttpod.hd.media.service.PlayController;

/**
 * 播放器面板ViewPager适配器<br/>
 */
public final class PlayerPagerAdapter extends BaseFragmentPagerAdapter{

    /**
     * Picks the first page in createItems; after construction it is only written to the log.
     */
    private final boolean radioPager;

	public PlayerPagerAdapter(final Context context, final FragmentManager fragmentManager, final boolean radioPager) {
		super(context, fragmentManager);
		this.radioPager = radioPager;
	}

	@Override
	protected final PageItem[] createItems() {
        return new PageItem[] { radioPager ? new PageItem(PlayerRadioFragment.class, 0) : new PageItem(PlayerPlaylistFragment.class, 0), new PageItem(PlayerPlayingFragment.class, 0), new PageItem(PlayerLyricFragment.class, 0) };
	}

    public final void switchToFmPlayingMode() {
        Class currentFragment = getFirstItem().getFragmentClass();
        LogUtils.debug("PlayerFragmentPagerAdapter", "radio, switchToFmPlayingMode, currentFragment: " + currentFragment);
        // Replaces even when the radio page is already shown if the controller's list path lacks
        // fm_list.xml; only the radio page together with that list skips the swap.
        if (!currentFragment.equals(PlayerRadioFragment.class) || !PlayController.listPath().contains("fm_list.xml")) {
            replaceItem(new PageItem(PlayerRadioFragment.class, 0));
        }
    }

    public final void switchToNormalPlayingMode() {
        Class currentFragment = getFirstItem().getFragmentClass();
        LogUtils.debug("PlayerFragmentPagerAdapter", "radio, switchToNormalPlayingMode, currentFragment: " + currentFragment + " mIsRadioPager: " + radioPager);
        if (!currentFragment.equals(PlayerPlaylistFragment.class)) {
            replaceItem(new PageItem(PlayerPlaylistFragment.class, 0));
        }
    }
}
