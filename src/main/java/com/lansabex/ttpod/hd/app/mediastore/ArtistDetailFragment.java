/*
 * Artist detail screen: sets the action bar title from the "name" argument and shows a two-page
 * pager, tracks in MediaFragment and albums in ArtistDetailAlbumFragmet, each given this
 * fragment's argument bundle. Two text tabs follow the pager: clicking one moves the pager, and
 * each page change updates which tab is selected.
 */
package com.lansabex.ttpod.hd.app.mediastore;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.view.BaseFragmentPagerAdapter;
import com.lansabex.ttpod.library.app.ActionBarFragment;

public class ArtistDetailFragment extends ActionBarFragment {

	private ViewPager mViewPage;
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	private Bundle mBundle;

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

        // Must be read before the pager adapter is built, because createItems hands mBundle to
        // both pages; a null bundle is passed to them as is.
        mBundle = getArguments();

        if (mBundle != null) {
        	getActionBarController().setTitle(mBundle.getCharSequence("name"));
        }

        return makeContentViewWithSlideTab(inflater, container, savedInstanceState);
    }

    private View makeContentViewWithSlideTab(LayoutInflater inflater, ViewGroup container, Bundle s) {
        View view = inflater.inflate(R.layout.media_artist_detail_list, container, false);
    	mViewPage = (ViewPager) view.findViewById(R.id.pager);
        // Pages are added through the child fragment manager, so each page's getParentFragment
        // returns this fragment.
        TabPagerAdapter mAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager());
        mViewPage.setAdapter(mAdapter);

        TextView mMediaTab = (TextView) view.findViewById(R.id.text_media);
        TextView mAlbumTab = (TextView) view.findViewById(R.id.text_album);

        // Set by hand because the pager starts on page 0 and onPageSelected is not called for that
        // initial page.
        mMediaTab.setSelected(true);
        mAlbumTab.setSelected(false);

        mMediaTab.setOnClickListener(new TabClickListener(0));
        mAlbumTab.setOnClickListener(new TabClickListener(1));

        mViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageSelected(int position) {
                // Only positions 0 and 1 exist; any other position leaves the tab states
                // unchanged.
                switch (position) {
                    case 0:
                        mMediaTab.setSelected(true);
                        mAlbumTab.setSelected(false);
                        break;
                    case 1:
                        mMediaTab.setSelected(false);
                        mAlbumTab.setSelected(true);
                        break;
                }
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }


    private final class TabClickListener implements View.OnClickListener {
        private int tabIndex;

        public TabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public final void onClick(View view) {
            // Smooth scrolling to a new page ends in onPageSelected, which updates the tab
            // highlight.
            mViewPage.setCurrentItem(tabIndex, true);
        }
    }

    /**
     * These values equal the page order in createItems and the literal indices used by the tab
     * listeners and the switch above.
     */
    private static final int INDEX_MEDIA = 0;
    private static final int INDEX_ALBUM = 1;

    private final class TabPagerAdapter extends BaseFragmentPagerAdapter {

        public TabPagerAdapter(Context context, FragmentManager fm) {
            super(context, fm);
        }

        @Override
        protected PageItem[] createItems() {
            // Array order defines page positions: media is 0 and album is 1.
            return new PageItem[]{
                    new PageItem(MediaFragment.class, R.string.media, mBundle),
                    new PageItem(ArtistDetailAlbumFragmet.class, R.string.album, mBundle)
            };

        }
    }
}
