/*
 * Builds the two tabs of a media-store search: song and album fragments. It keeps the parent's
 * getArgs, so both pages receive the same Bundle holding the search_key from the activity's
 * intent.
 */
package com.lansabex.ttpod.hd.app.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lansabex.ttpod.hd.R;

public final class MediaStoreSearchTabs extends OnlineSearchTabs {
	public MediaStoreSearchTabs(Context mContext, FragmentManager fm) {
		super(mContext, fm);
	}

	@Override
	protected final PageItem[] createItems() {
		Bundle bundle = getArgs();
		return new PageItem[] {
				new PageItem(SearchMediaStoreSongFragment.class,
						R.string.search_song, bundle),
				new PageItem(SearchMediaStoreAlbumFragment.class,
						R.string.search_album, bundle) };
	}
}
