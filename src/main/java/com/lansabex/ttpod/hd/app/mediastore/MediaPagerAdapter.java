/*
 * Supplies the three pages of the local media pager (songs, artists, albums), each a fragment
 * class with a string-resource title; the array order sets the tab order.
 */
package com.lansabex.ttpod.hd.app.mediastore;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.view.BaseFragmentPagerAdapter;

public final class MediaPagerAdapter extends BaseFragmentPagerAdapter{
    public MediaPagerAdapter(Context context, FragmentManager manager){
        super(context, manager);
    }

    @Override
    protected final PageItem[] createItems() {
        return new PageItem[] {
                new PageItem(MediaFragment.class, R.string.media),
                new PageItem(ArtistFragment.class, R.string.artist),
                new PageItem(AlbumFragment.class, R.string.album)
        };
    }
}
