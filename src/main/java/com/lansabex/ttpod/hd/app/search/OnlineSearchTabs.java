/*
 * Pager adapter for online search with a song tab and an album tab. getArgs is shared with
 * subclasses so that every tab starts with the key the activity was launched with.
 */
package com.lansabex.ttpod.hd.app.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.view.BaseFragmentPagerAdapter;

public class OnlineSearchTabs extends BaseFragmentPagerAdapter {

	public OnlineSearchTabs(Context mContext, FragmentManager fm) {
		super(mContext, fm);
	}

	@Override
	protected PageItem[] createItems() {
		Bundle bundle = getArgs();
		return new PageItem[] {
				new PageItem(SearchOnlineSongFragment.class,
						R.string.search_song, bundle),
				new PageItem(SearchOnlineAlbumFragment.class,
						R.string.search_album, bundle) };
	}

	/**
	 * The cast requires the adapter's context to be a SearchActivity. When the intent has no
	 * search_key extra, the bundle carries null under that key.
	 */
	protected final Bundle getArgs() {
		// default search key
		String key = ((SearchActivity) getContext()).getIntent().getStringExtra(
				"search_key");
		Bundle bundle = new Bundle();
		bundle.putString("search_key", key);
		return bundle;
	}
}
