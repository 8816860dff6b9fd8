/*
 * Searches the local songs by keyword and lists the matches under a header that shows a count and
 * offers random play. loadData wraps each Media from the database in a MediaMatcher and filters on
 * "search_key". onLoadSuccess gives the result to the adapter and loads the same list into a
 * dedicated search playlist controller, so a row's position minus the header is its playlist
 * index. While resumed, the fragment listens to the favorite playlist and to player events, and
 * redraws rows or marks the playing song when they change. Listeners are added in onResume and
 * removed in onPause.
 */
package com.lansabex.ttpod.hd.app.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.base.BaseListAdapter;
import com.lansabex.ttpod.hd.app.common.base.LocalFragment;
import com.lansabex.ttpod.hd.media.service.PlayController;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.database.MediaDatabaseController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;
import com.lansabex.ttpod.hd.statistic.ListenStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地音乐搜索界面
 */
public class SearchMediaStoreSongFragment extends LocalFragment implements PlayController.PlayControlAcquireListener, PlayController.PlayEventListener, PlaylistController.PlaylistChangeListener {

    private ListView mListContent;
    private TextView mTextCount;

    private SongListAdapter mListAdapter;
    private MediaDatabaseController mMediaDatabaseController;
    /**
     * Comes from the factory in onAttach and holds the current search results as its play queue,
     * so play and randomPlay work on whatever was found last.
     */
    private PlaylistController mPlaylistController;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMediaDatabaseController = new MediaDatabaseController();
        mPlaylistController = PlaylistFactory.searchMediaSongPlaylistController();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListContent = (ListView) view.findViewById(R.id.search_mediastore_list);
        mListContent.setEmptyView(view.findViewById(R.id.include_empty_view));
        mListContent.setOnItemClickListener(mOnItemClickListener);

        // The list is passed as parent for layout params but is not attached to it. The header is
        // added separately below, and it moves every song row down by one position.
        View headerView = getLayoutInflater(null).inflate(R.layout.media_list_header_item, mListContent, false);
        mTextCount = (TextView) headerView.findViewById(R.id.text_sub_title);
        headerView.findViewById(R.id.item_random_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log(TAG, "header click ,random play");
                // Shuffles over the playlist controller's contents, which onLoadSuccess keeps
                // equal to the shown results.
                mPlaylistController.randomPlay();
                ListenStatistics.setOrigin("local_search_song");
            }
        });
        // The header is added before setAdapter. Older Android versions reject a ListView header
        // added after the adapter has been set.
        mListContent.addHeaderView(headerView);

        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_SUPPORT_ACTION", 2);
        mListAdapter = new SongListAdapter(bundle);
        mListContent.setAdapter(mListAdapter);
    }

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtils.log(TAG, "song list click , position = " + position);
            // ListView positions count the header. With one header, tapping the first song gives
            // position 1, and 1 - 1 = 0 plays playlist index 0.
            mPlaylistController.play(position - getHeaderViewsCount());
            ListenStatistics.setOrigin("local_search_song");
        }
    };

    private int getHeaderViewsCount() {
        // Returns 0 before the list view exists, so the offset cannot throw on a null view.
        return mListContent == null ? 0 : mListContent.getHeaderViewsCount();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInsctanceState) {
        return getLayoutInflater(null).inflate(R.layout.search_mediastore_song_list, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DataList loadData(Object paramObject) {
        final String searchKey = getArguments().getString("search_key");
        LogUtils.log(TAG, "loadData, searchKey = " + searchKey);
        // A fresh map per load is shared by every MediaMatcher built in that load.
        HashMap mPositionHashMap = new HashMap<>();
        List mediaItemList = new ArrayList<>();
        List<Media> mediaList = mMediaDatabaseController.mediaList();
        for (Media Media : mediaList) {
            MediaMatcher mediaDataItem = new MediaMatcher(getActivity(), Media, mPositionHashMap);
            mediaItemList.add(mediaDataItem);
        }

        final SearchFilter searchMediaHandler = new SearchFilter<>(mediaItemList);
        return searchMediaHandler.filter(searchKey);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLoadSuccess(DataList dataList) {
        LogUtils.log(TAG, "onLoadSuccess");
        // The adapter receives the new result first. The playlist is then emptied and filled from
        // the adapter's list, so playlist indexes line up with the rows that the click handler
        // maps into.
        mListAdapter.setDataList(dataList);
        mListAdapter.notifyDataSetChanged();
        mPlaylistController.mediaList().clear();
        mPlaylistController.updateList(mListAdapter.getDataList());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        // Rows are redrawn when the favorite playlist changes, even though that playlist is not
        // the one being shown.
        PlaylistFactory.favoritePlaylistController().registerPlaylistChangeListener(this);
        // This fragment is registered in both roles, as the acquire listener and as the play event
        // listener.
        mPlaylistController.registerPlayControllerListener(this, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        PlaylistFactory.favoritePlaylistController().unregisterPlaylistChangeListener(this);
        // Unregistering here matches the registration in onResume, so a paused fragment gets no
        // player or playlist callbacks.
        mPlaylistController.unregisterPlayControllerListener(this, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPlaylistContentChanged(PlaylistController controller) {
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPlayControlAcquired() {
        // A callback can arrive before onViewCreated has created the adapter, so a null adapter is
        // skipped.
        if (mListAdapter != null) {
            mListAdapter.setPlayingMedia(mPlaylistController.playingMedia());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPlayControlLost() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPlayStateChange(boolean state) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPlayModeChange(int mode) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMediaChange(Media media, int position) {
        if (mListAdapter != null) {
            mListAdapter.setPlayingMedia(media);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDurationUpdate(int duration) {
    }

    private void refreshMediaCount() {
        // getString throws when the fragment is not attached, and onContentChanged may fire after
        // detach.
        if (isAdded()) {
            // The count comes from SongListAdapter itself, which does not include the ListView
            // header, so it equals the number of matched songs.
            mTextCount.setText(getString(R.string.songs_count, mListAdapter.getCount()));
        }
    }

    /**
     * 本地搜索音乐结果列表适配器
     */
    private final class SongListAdapter extends BaseListAdapter {
        private SongListAdapter(Bundle bundle) {
            super(bundle);
        }

        @Override
        protected final void onContentChanged() {
            // Each change in the adapter's content refreshes the song count in the header.
            refreshMediaCount();
        }
    }
}
