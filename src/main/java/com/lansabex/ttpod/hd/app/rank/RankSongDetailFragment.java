/*
 * Shows the songs of one online rank chart as a paged list and plays them through the rank
 * playlist controller. The base loading fragment asks onCreateRequest for each page, and
 * onLoadSuccess converts the result into media, resets the playlist on the first page and appends
 * the page to it. onViewLoadFinished copies the same page into the adapter, so list rows and
 * playlist indices stay aligned. Scrolling near the end calls loadNextPage, and play and favorite
 * listeners are registered only between onResume and onPause.
 */
package com.lansabex.ttpod.hd.app.rank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lansabex.android.cloudapi.ttpod.api.RankApi;
import com.lansabex.android.cloudapi.ttpod.result.OnlineMediaItemsResult;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.sdk.lib.request.BaseResult;
import com.lansabex.android.sdk.lib.request.Request;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.statistic.ListenStatistics;
import com.lansabex.ttpod.hd.app.common.util.MediaListHelper;
import com.lansabex.ttpod.hd.app.common.base.BaseListAdapter;
import com.lansabex.ttpod.hd.app.common.view.PreLoadListView;
import com.lansabex.ttpod.hd.app.onlinestore.LoadingViewActionBarFragment;
import com.lansabex.ttpod.hd.media.service.PlayController;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;

public class RankSongDetailFragment extends LoadingViewActionBarFragment implements PlayController.PlayControlAcquireListener, PlayController.PlayEventListener, PlaylistController.PlaylistChangeListener {

    private PlaylistController mPlaylistController;

    /**
     * 展示列表
     */
    private PreLoadListView mListContent;

    private RankSongAdapter mListAdapter;

    private TextView mTextMediaCount;

    /**
     * Latest page parsed by onLoadSuccess; onViewLoadFinished reads it to fill the adapter, and it
     * stays null until the first success.
     */
    private DataList<Media> mDetailMediaList;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rank_song, container, false);
    }

    @Override
    protected void onViewLoadFinished() {
        LogUtils.debug(TAG, "onViewLoadFinished");
        if (mDetailMediaList != null) {
            // Clearing on the first page mirrors resetList in onLoadSuccess, so on a reload the
            // adapter and the playlist start over together instead of stacking old rows.
            if (isFirstPage()) {
                mListAdapter.getDataList().clear();
            }
            mListAdapter.addDataList(mDetailMediaList);
        }
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListContent = (PreLoadListView) view.findViewById(R.id.rank_song_list);
        mListContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                LogUtils.debug(TAG, "song list item click, position = " + position);
                // Positions count the header row, so with one header and 20 songs, position 1
                // plays index 0 and position 20 plays index 19; position 21 or higher is past the
                // songs and is ignored.
                if (position < mListAdapter.getCount() + getHeaderViewsCount()) {
                    mPlaylistController.play(position - getHeaderViewsCount());
                    ListenStatistics.setOrigin("online_rank_detail");
                }
            }
        });
        mListContent.setPreLoadListener(new PreLoadListView.PreLoadListener() {
            @Override
            public void onPreLoad() {
                LogUtils.debug(TAG, "doPreLoad");
                // Skipping while a load is running keeps one scroll from requesting the same next
                // page twice.
                if (!isLoading()) {
                    loadNextPage();
                }
            }
        });

        // The header shows the song count and a random-play action, and it shifts every song row's
        // position by the header count, which the click handler subtracts.
        View headerView = getLayoutInflater(null).inflate(R.layout.media_list_header_item, mListContent, false);
        mTextMediaCount = (TextView) headerView.findViewById(R.id.text_sub_title);
        headerView.findViewById(R.id.item_random_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug(TAG, "random play");
                ListenStatistics.setOrigin("online_rank_detail");
                mPlaylistController.randomPlay();
            }
        });
        mListContent.addHeaderView(headerView);

        // Set here, and onResume runs later, so the controller exists by the time listeners are
        // registered with it.
        mPlaylistController = PlaylistFactory.rankAllPlaylistController();

        getActionBarController().setTitle(getArguments().getString("rank_title"));
        getActionBarController().showBackButton();
        getActionBarController().showTitle();

        Bundle extra = new Bundle();
        extra.putInt("EXTRA_SUPPORT_ACTION", 1);
        mListAdapter = new RankSongAdapter(extra);
        mListContent.setAdapter(mListAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so a paused fragment gets no play events or
        // favorite changes.
        mPlaylistController.unregisterPlayControllerListener(this, this);
        PlaylistFactory.favoritePlaylistController().unregisterPlaylistChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlaylistController.registerPlayControllerListener(this, this);
        // Watching the favorite playlist makes the list redraw through onPlaylistContentChanged
        // whenever that playlist changes.
        PlaylistFactory.favoritePlaylistController().registerPlaylistChangeListener(this);
    }

    @Override
    protected Request onCreateRequest(int page) {
        // The chart comes from the "rank_id" argument; page is the number the base class passes
        // for the page being loaded.
        return RankApi.getRankSongs(getArguments().getInt("rank_id"), page);
    }

    @Override
    protected void onLoadFailure(BaseResult baseResult) {
    }

    @Override
    protected void onLoadSuccess(BaseResult baseResult) {
        super.onLoadSuccess(baseResult);
        LogUtils.debug(TAG, "onLoadSuccess");
        // A first page starts a fresh playlist, so a reload replaces the chart's songs instead of
        // adding to them.
        if (isFirstPage()) {
            mPlaylistController.resetList();
        }
        mDetailMediaList = MediaListHelper.toMediaListFromResult((OnlineMediaItemsResult) baseResult);
        // Appends this page to the playlist; the adapter gets the same list in onViewLoadFinished.
        mPlaylistController.updateList(mDetailMediaList);
    }

    @Override
    protected void hasMorePage(boolean hasMore) {
        if(!hasMore) {
            // Marks the list as having reached its last page; a true value changes nothing here.
            mListContent.noMore();
        }
    }

    @Override
    public void onPlaylistContentChanged(PlaylistController invoker) {
        LogUtils.debug(TAG, "onPlaylistContentXChanged");
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayControlAcquired() {
        if (mListAdapter != null) {
            // The adapter is null until onViewCreated; once it exists, it is told which media the
            // controller is playing.
            mListAdapter.setPlayingMedia(mPlaylistController.playingMedia());
        }
    }

    @Override
    public void onPlayControlLost() {

    }

    @Override
    public void onPlayStateChange(boolean playing) {

    }

    @Override
    public void onPlayModeChange(int newMode) {

    }

    @Override
    public void onMediaChange(Media currentMedia, int currentIndex) {
        if (mListAdapter != null) {
            mListAdapter.setPlayingMedia(currentMedia);
        }
    }

    @Override
    public void onDurationUpdate(int currentPosition) {

    }

    private void refreshMediaCount() {
        if (isAdded()) {
            // The count comes from the adapter, which does not include the header; isAdded guards
            // getString, which needs an attached fragment.
            mTextMediaCount.setText(getString(R.string.songs_count, mListAdapter.getCount()));
        }
    }

    private int getHeaderViewsCount() {
        // Zero before the list view exists.
        return mListContent == null ? 0 : mListContent.getHeaderViewsCount();
    }

    /**
     * 内部列表Adapter
     */
    private final class RankSongAdapter extends BaseListAdapter {

        public RankSongAdapter(Bundle extra) {
            super(extra);
        }

        @Override
        protected void onContentChanged() {
            // The base adapter's content hook keeps the header's song count in step with the rows.
            refreshMediaCount();
        }
    }
}
