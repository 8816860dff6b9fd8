/*
 * Searches the local albums by keyword and shows the matches in a grid. loadData reads every album
 * from MediaDatabaseController, wraps each one in an AlbumMatcher, and lets SearchFilter keep
 * those that match the "search_key" argument. onLoadSuccess copies the result into mAlbumDataList,
 * which both the grid adapter and the click listener index. A click opens MediaAlbumDetailFragment
 * in the parent fragment's content container. The database controller comes from onAttach and the
 * adapter from onViewCreated, so loading and result delivery depend on those two steps.
 */
package com.lansabex.ttpod.hd.app.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.lansabex.android.cloudapi.ttpod.api.AlbumApi;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.base.LocalFragment;
import com.lansabex.ttpod.hd.app.mediastore.MediaArtworkHelper;
import com.lansabex.ttpod.hd.media.storage.data.Album;
import com.lansabex.ttpod.hd.media.storage.data.DataArrayList;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.database.MediaDatabaseController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地专辑标签搜索界面
 */
public class SearchMediaStoreAlbumFragment extends LocalFragment {

    /**
     * The one backing list for the grid. onLoadSuccess replaces its contents on each load, and the
     * adapter and the click listener both read it by position.
     */
    private DataList<Album> mAlbumDataList = new DataArrayList<Album>();
    private AlbumGridAdapter mSearchMediaStoreAlbumAdapter;
    /**
     * Created in onAttach, so loadData cannot run before the fragment is attached.
     */
    private MediaDatabaseController mMediaDatabaseController;
    private GridView mAlbumGrid;

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataList loadData(Object paramObject) {
        final String searchKey = getArguments().getString("search_key");
        // A new map is made on each load and shared by every AlbumMatcher built in that load, so
        // nothing in it carries over from one search to the next.
        HashMap mPositionHashMap = new HashMap<>();
        List albumItemList = new ArrayList<>();
        // The whole album table is read on every load, and the matching is then done in memory on
        // the wrappers.
        List<Album> albumList = mMediaDatabaseController.albumList();
        for (Album album : albumList) {
            AlbumMatcher albumDataItem = new AlbumMatcher(getActivity(), album, mPositionHashMap);
            albumItemList.add(albumDataItem);
        }

        final SearchFilter searchAlbumHandler = new SearchFilter<>(albumItemList);
        LogUtils.log(TAG, "loadData , searchKey = " + searchKey);
        return searchAlbumHandler.filter(searchKey);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLoadSuccess(DataList dataList) {
        LogUtils.log(TAG, "onLoadSuccess");
        // Clearing before addAll makes the grid show only the latest search, not earlier results
        // with the new ones appended.
        mAlbumDataList.clear();
        mAlbumDataList.addAll(dataList);
        // The adapter is created in onViewCreated, so this step needs the view to exist already.
        mSearchMediaStoreAlbumAdapter.notifyDataSetChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMediaDatabaseController = new MediaDatabaseController();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_mediastore_album, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAlbumGrid = (GridView) view.findViewById(R.id.search_mediastore_album_grid);
        // The grid shows include_empty_view whenever the adapter count is 0, which is the case
        // when nothing matches.
        mAlbumGrid.setEmptyView(view.findViewById(R.id.include_empty_view));
        mAlbumGrid.setOnItemClickListener(mGridItemClickListener);

        mSearchMediaStoreAlbumAdapter = new AlbumGridAdapter();
        mAlbumGrid.setAdapter(mSearchMediaStoreAlbumAdapter);

    }

    /**
     * 进入详细专辑界面
     *
     * @param paramAlbuminfo 专辑信息
     */
    private void showAlbumDetailListFragment(Album paramAlbuminfo) {
        AlbumApi.prepare();
        Bundle bundle = new Bundle();
        bundle.putString("album_title", paramAlbuminfo.getDisplayName());
        // Here "album_ids" is an int album id, while the online album screen puts a String of song
        // ids under the same key, so each detail fragment must read its own type.
        bundle.putInt("album_ids", paramAlbuminfo.getId());
        bundle.putInt("album_artist_id", paramAlbuminfo.getArtistId());

        // The detail fragment replaces relative_child_content through the parent fragment's
        // manager. commitAllowingStateLoss lets the commit go through after state is saved, but
        // the change may then be lost if the activity is restored.
        Fragment albumDetailListFragment = Fragment.instantiate(getParentFragment().getActivity(), MediaAlbumDetailFragment.class.getName(), bundle);
        getParentFragment().getFragmentManager().beginTransaction()
                .replace(R.id.relative_child_content, albumDetailListFragment).commitAllowingStateLoss();
    }

    /**
     * 网格item点击事件处理
     */
    private AdapterView.OnItemClickListener mGridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtils.log(TAG, "Album item click, show drawerLayout song list");
            // The grid has no header, so the clicked position is a direct index into
            // mAlbumDataList.
            Album albuminfo = mAlbumDataList.get(position);
            showAlbumDetailListFragment(albuminfo);
        }
    };

    /**
     * 专辑标签搜索网格适配器
     */
    private final class AlbumGridAdapter extends BaseAdapter {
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
            // The row id is the album's own id, not the position.
            return mAlbumDataList.get(position).getId();
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            Album albuminfo = mAlbumDataList.get(position);
            AlbumItemHolder viewHolder;
            if (convertView == null) {
                View view = getLayoutInflater(null).inflate(R.layout.search_album_grid_item, parent, false);
                viewHolder = new AlbumItemHolder(view);
                convertView = view;
            } else {
                // A recycled view is expected to carry its AlbumItemHolder as its tag; the cast
                // fails otherwise.
                viewHolder = (AlbumItemHolder) convertView.getTag();
            }

            viewHolder.getArtist().setText(albuminfo.getArtist());
            viewHolder.getName().setText(albuminfo.getDisplayName());
            // The dimension is read in pixels and cut to an int. The same value is used for width
            // and height, so the artwork is requested as a square.
            final int albumArtworkSide = (int) getResources().getDimension(R.dimen.search_album_grid_image_width_height);
            LogUtils.log(TAG, "load local album image");
            // Local artwork is looked up by the album's display name, not by its id.
            MediaArtworkHelper.loadAlbumImage(albuminfo.getDisplayName(), viewHolder.getHeaderImage(), albumArtworkSide, albumArtworkSide);
            return convertView;
        }
    }
}
