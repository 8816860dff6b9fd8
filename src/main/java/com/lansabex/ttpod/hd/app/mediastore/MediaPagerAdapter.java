package com.lansabex.ttpod.hd.app.mediastore;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.view.FragmentPagerAdapterBase;

public final class MediaPagerAdapter extends FragmentPagerAdapterBase{
    public MediaPagerAdapter(Context context, FragmentManager manager){
        super(context, manager);
    }

    @Override
    protected final TabItem[] getPages() {
        // Array order sets the tab order, left to right; a new array is built on every call.
        return new TabItem[] {
                new TabItem(MediaFragment.class, R.string.media),
                new TabItem(ArtistFragment.class, R.string.artist),
                new TabItem(AlbumFragment.class, R.string.album)
        };
    }
}
