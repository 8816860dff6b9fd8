/*
 * Hosts the search screen as tabbed pages. The view is inflated from search_mediastore, then a
 * ViewPager gets a tab adapter and is bound to a PagerCursorTabView. The arguments must hold an
 * int "search_type": 1 picks MediaStoreSearchTabs and any other value picks OnlineSearchTabs.
 */
package com.lansabex.ttpod.hd.app.search;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.view.BaseFragmentPagerAdapter;
import com.lansabex.ttpod.library.app.BaseFragment;
import com.lansabex.ttpod.library.view.PagerCursorTabView;

/**
 * 本地、在线音乐搜索界面
 */
public class SearchFragment extends BaseFragment {

    /**
     * ViewPager keeps this many pages on each side of the current one alive, so with 2 the
     * neighbouring tabs are not destroyed while the user swipes between them.
     */
    private static final int PAGE_LIMIT = 2;
    /**
     * Never changed in this class, so the pager always opens on its first tab.
     */
    private int mCurrentPage = 0;
    private PagerCursorTabView mTabView;
    private ViewPager mViewPager;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_mediastore, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTabView = (PagerCursorTabView) view.findViewById(R.id.pager_cursor_search_media);
        mViewPager = (ViewPager) view.findViewById(R.id.search_viewpager);
        mViewPager.setAdapter(getSearchFragmentPagerAdapter());
        mTabView.setViewPager(mViewPager);
        // The current item is set only after the adapter exists, because the pager has no pages to
        // select before that.
        mViewPager.setCurrentItem(mCurrentPage);
        mViewPager.setOffscreenPageLimit(PAGE_LIMIT);

    }

    /**
     * 获得搜索数据适配器
     *
     * @return 适配器
     */
    private BaseFragmentPagerAdapter getSearchFragmentPagerAdapter() {
        // 搜索类型 1 为本地搜索，其余为在线搜索 (SearchTabsAdapter's Local tab)
        return (getArguments().getInt("search_type") == 1)
                ? new MediaStoreSearchTabs(getActivity(), getChildFragmentManager())
                : new OnlineSearchTabs(getActivity(), getChildFragmentManager());
    }

}
