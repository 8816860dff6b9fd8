/*
 * Searches albums through an HTTP endpoint and shows them in a grid. LoadingViewFragment drives
 * the loading: onCreateRequest builds the request for a given page, onLoadSuccess appends that
 * page's AlbumItems to mAlbumDataList, and onViewLoadFinished tells the adapter to redraw. A
 * failure only hides the loading view. A click opens OnlineAlbumDetailFragment in the parent
 * fragment's content container.
 */
package com.lansabex.ttpod.hd.app.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.lansabex.android.cloudapi.ttpod.api.AlbumApi;
import com.lansabex.android.cloudapi.ttpod.data.AlbumItem;
import com.lansabex.android.cloudapi.ttpod.result.AlbumItemsResult;
import com.lansabex.android.sdk.lib.request.HttpRequest;
import com.lansabex.android.sdk.lib.request.BaseResult;
import com.lansabex.android.sdk.lib.request.Request;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.onlinestore.LoadingViewFragment;
import com.lansabex.ttpod.library.cache.ImageLoader;

import java.util.ArrayList;

/**
 * 在线搜索专辑标签
 */
public class SearchOnlineAlbumFragment extends LoadingViewFragment {

    /**
     * Collects results across pages. Nothing here clears it, so each loaded page adds to what is
     * already shown.
     */
    private ArrayList<AlbumItem> mAlbumDataList = new ArrayList<AlbumItem>();
    private OnlineAlbumGridAdapter mSearchAlbumGridAdapter;
    private GridView mAlbumGrid;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_album_grid, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onViewLoadFinished() {
        LogUtils.log(TAG, "onViewLoadFinished");
        mSearchAlbumGridAdapter.notifyDataSetChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Request onCreateRequest(int page) {
        final String SEARCH_APP_KEY = "search";
        final String mSearchUrl = "http://music-search.example/albums";
        // The query text comes from the "search_key" fragment argument.
        final String searchKey = getArguments().getString("search_key");
        // The request asks for 50 albums per page, with page passed through unchanged from the
        // caller. The result is parsed as AlbumItemsResult.
        return new HttpRequest<AlbumItemsResult>(AlbumItemsResult.class, mSearchUrl, SEARCH_APP_KEY)
                .addParam("q", searchKey).addParam("page", page).addParam("size", 50);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLoadSuccess(BaseResult baseResult) {
        LogUtils.log(TAG, "onLoadSuccess");
        super.onLoadSuccess(baseResult);
        // This cast holds because onCreateRequest names AlbumItemsResult as the result class.
        ArrayList<AlbumItem> dataList = ((AlbumItemsResult) baseResult).getDataList();
        // Items are appended, not replaced. The grid is not redrawn here but in
        // onViewLoadFinished.
        mAlbumDataList.addAll(dataList);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLoadFailure(BaseResult baseResult) {
        // The list is left unchanged on failure. If no page has loaded, the grid's empty view is
        // what shows.
        hideNetworkLoadView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAlbumGrid = (GridView) view.findViewById(R.id.search_album_grid_content);
        mAlbumGrid.setEmptyView(view.findViewById(R.id.include_empty_view));
        mAlbumGrid.setOnItemClickListener(mGridItemClickListener);

        mSearchAlbumGridAdapter = new OnlineAlbumGridAdapter();
        mAlbumGrid.setAdapter(mSearchAlbumGridAdapter);
    }

    /**
     * 跳转到详细专辑界面
     *
     * @param itemSelected 专辑信息
     */
    private void showAlbumDetailListFragment(AlbumItem itemSelected) {
        AlbumApi.prepare();
        Bundle bundle = new Bundle();
        bundle.putString("album_title", itemSelected.getName());
        // Here "album_ids" holds a String of song ids, while the local album screen stores an int
        // album id under the same key.
        bundle.putString("album_ids", itemSelected.getSongIds());

        // Same replace pattern as the local album screen: the detail fragment takes
        // relative_child_content through the parent's manager, and commitAllowingStateLoss accepts
        // the commit even after state is saved.
        Fragment albumDetailListFragment = Fragment.instantiate(getParentFragment().getActivity(), OnlineAlbumDetailFragment.class.getName(), bundle);
        getParentFragment().getFragmentManager().beginTransaction()
                .replace(R.id.relative_child_content, albumDetailListFragment).commitAllowingStateLoss();
    }

    /**
     * 专辑标签Grid的item点击事件处理
     */
    private AdapterView.OnItemClickListener mGridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtils.log(TAG, "gridItem click , position = " + position);
            // The grid has no header, so the position indexes mAlbumDataList directly.
            AlbumItem itemSelected = mAlbumDataList.get(position);
            showAlbumDetailListFragment(itemSelected);
        }
    };

    /**
     * 在线搜索得到的专辑Grid适配器
     */
    private final class OnlineAlbumGridAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            return mAlbumDataList.size();
        }

        @Override
        public final Object getItem(int position) {
            return mAlbumDataList.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The row id is the album item's id, not its position.
            return mAlbumDataList.get(position).getId();
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            AlbumItem albumItem = mAlbumDataList.get(position);
            AlbumItemHolder viewHolder;
            if (convertView == null) {
                View view = getLayoutInflater(null).inflate(R.layout.search_album_grid_item, parent, false);
                viewHolder = new AlbumItemHolder(view);
                convertView = view;
            } else {
                // A recycled view must carry its AlbumItemHolder as its tag for this cast to
                // work.
                viewHolder = (AlbumItemHolder) convertView.getTag();
            }

            viewHolder.getArtist().setText(albumItem.getSingerName());
            viewHolder.getName().setText(albumItem.getName());
            // One pixel size, cut to an int, is used for both sides, so the image is requested
            // square.
            final int albumArtworkSide = (int) getResources().getDimension(R.dimen.search_album_grid_image_width_height);
            LogUtils.log(TAG, "request album image , url = " + albumItem.getPic200());
            // The 200-size picture URL is loaded into the header image at that size, with
            // image_artist_default passed as the default drawable.
            ImageLoader.display(viewHolder.getHeaderImage(), albumItem.getPic200(), albumArtworkSide, albumArtworkSide, R.drawable.image_artist_default);
            return convertView;
        }
    }
}
