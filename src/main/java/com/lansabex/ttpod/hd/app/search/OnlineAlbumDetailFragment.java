/*
 * Shows a set of online songs whose ids arrive as one comma-separated argument, fetched in a
 * single song-detail request and played through the search-online-album playlist controller.
 * onCreateRequest turns the id string into a list of longs. onLoadSuccess appends the parsed media
 * to the adapter and passes the adapter's full list to the playlist, so rows and playlist indices
 * match, and onViewLoadFinished redraws the list. Play and favorite listeners are active only
 * between onResume and onPause.
 */
package com.lansabex.ttpod.hd.app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansabex.android.cloudapi.ttpod.api.SongApi;
import com.lansabex.android.cloudapi.ttpod.result.OnlineMediaItemsResult;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.sdk.lib.util.StringUtils;
import com.lansabex.android.sdk.lib.request.BaseResult;
import com.lansabex.android.sdk.lib.request.Request;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.util.MediaListHelper;
import com.lansabex.ttpod.hd.app.common.base.BaseListAdapter;
import com.lansabex.ttpod.hd.app.onlinestore.LoadingViewActionBarFragment;
import com.lansabex.ttpod.hd.media.service.PlayController;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;

import java.util.ArrayList;
import java.util.List;

public class OnlineAlbumDetailFragment extends LoadingViewActionBarFragment implements PlayController.PlayEventListener, PlaylistController.PlaylistChangeListener {

    /**
     * Separator between the ids in the "album_ids" argument.
     */
    private static final String SPLIT_SIGN = ",";
    private ListView mListContent;

    private OnlineAlbumAdapter mListAdapter;
    private TextView mTextMediaCount;
    private PlaylistController mPlaylistController;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_album_detail, container, false);
    }

    @Override
    protected void onViewLoadFinished() {
        LogUtils.debug(TAG, "onViewLoadFinished");
        // Only redraws; the rows themselves are added in onLoadSuccess.
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListContent = (ListView) view.findViewById(R.id.album_detail_list);
        mListContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                LogUtils.debug(TAG, "Album detail list item click");
                // List positions include the header row, so the header count is subtracted to get
                // the playlist index; with one header, position 1 plays index 0.
                mPlaylistController.play(position - getHeaderViewsCount());
            }
        });

        View headerView = getLayoutInflater(null).inflate(R.layout.media_list_header_item, mListContent, false);
        mTextMediaCount = (TextView) headerView.findViewById(R.id.text_sub_title);
        headerView.findViewById(R.id.item_random_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug(TAG, "random play");
                mPlaylistController.randomPlay();
            }
        });
        mListContent.addHeaderView(headerView);

        // Set here, before onResume registers listeners with it.
        mPlaylistController = PlaylistFactory.searchOnlineAlbumPlaylistController();

        getActionBarController().setTitle(getArguments().getString("album_title"));
        getActionBarController().showBackButton();
        getActionBarController().showTitle();

        Bundle extra = new Bundle();
        extra.putInt("EXTRA_SUPPORT_ACTION", 3);
        mListAdapter = new OnlineAlbumAdapter(extra);
        mListContent.setAdapter(mListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        PlaylistFactory.favoritePlaylistController().registerPlaylistChangeListener(this);
        // Null fills the play-control listener slot, which this fragment does not implement.
        mPlaylistController.registerPlayControllerListener(null, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PlaylistFactory.favoritePlaylistController().unregisterPlaylistChangeListener(this);
        mPlaylistController.unregisterPlayControllerListener(null, this);
    }

    @Override
    protected Request onCreateRequest(int page) {
        // The page number is not used, so every call asks for the same set of songs. For example,
        // "101,102,103" becomes [101, 102, 103], and any piece that does not parse as a long makes
        // Long.parseLong throw NumberFormatException.
        final String mediaList = getArguments().getString("album_ids");
        LogUtils.debug(TAG, "onCreateRequest");
        List<String> mediaArray = StringUtils.split(mediaList, SPLIT_SIGN);
        // Sized to the number of pieces, so the loop adds without the list growing.
        List<Long> mediaListRequest = new ArrayList<Long>(mediaArray.size());
        for (String media : mediaArray) {
            mediaListRequest.add(Long.parseLong(media));
        }
        return SongApi.requestSongDetails(mediaListRequest);
    }

    @Override
    protected void onLoadSuccess(BaseResult baseResult) {
        super.onLoadSuccess(baseResult);
        LogUtils.debug(TAG, "onLoadSuccess");
        DataList<Media> detailMediaList = MediaListHelper.toMediaListFromResult((OnlineMediaItemsResult) baseResult);
        mListAdapter.addDataList(detailMediaList);
        // The adapter's full list, not just this result, goes to the playlist, so the two keep the
        // same length and order.
        mPlaylistController.updateList(mListAdapter.getDataList());
    }

    @Override
    protected void onLoadFailure(BaseResult baseResult) {
        // Only hides the network loading view; the list keeps whatever it already holds.
        hideNetworkLoadView();
    }

    @Override
    public void onPlaylistContentChanged(PlaylistController invoker) {
        LogUtils.debug(TAG, "onPlaylistContentChanged");
        // Redraws the rows when the favorite playlist changes.
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayStateChange(boolean playing) {

    }

    @Override
    public void onPlayModeChange(int newMode) {

    }

    @Override
    public void onMediaChange(Media currentMedia, int currentIndex) {
        // Null until onViewCreated builds the adapter; once set, it is told the new current media.
        if (mListAdapter != null) {
            mListAdapter.setPlayingMedia(currentMedia);
        }
    }

    @Override
    public void onDurationUpdate(int currentPosition) {

    }

    private void refreshMediaCount() {
        // Skips when detached, because getString needs an attached fragment, and skips when the
        // header text view is not yet inflated.
        if (isAdded() && mTextMediaCount != null) {
            mTextMediaCount.setText(getString(R.string.songs_count, mListAdapter.getCount()));
        }
    }

    private int getHeaderViewsCount() {
        return mListContent == null ? 0 : mListContent.getHeaderViewsCount();
    }

    /**
     * 内部列表Adapter
     */
    private final class OnlineAlbumAdapter extends BaseListAdapter {

        public OnlineAlbumAdapter(Bundle extra) {
            super(extra);
        }

        @Override
        protected void onContentChanged() {
            // Called by the base adapter on content changes, keeping the header's song count
            // current.
            refreshMediaCount();
        }
    }
}
