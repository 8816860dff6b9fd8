/*
 * Shows the paged song results of an online search in a list headed by a count line and a
 * random-play button. Each page request is built from the "search_key" argument. Each loaded page
 * is appended both to the list adapter and to the search playlist controller, so a row tap plays
 * the matching playlist index. While resumed, the fragment listens to playback events to mark the
 * playing media, and to favorite-playlist changes to redraw the rows.
 */
package com.lansabex.ttpod.hd.app.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lansabex.android.cloudapi.ttpod.result.OnlineMediaItemsResult;
import com.lansabex.android.sdk.lib.request.BaseResult;
import com.lansabex.android.sdk.lib.request.HttpRequest;
import com.lansabex.android.sdk.lib.request.Request;
import com.lansabex.android.sdk.lib.util.EnvironmentUtils;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.base.BaseListAdapter;
import com.lansabex.ttpod.hd.app.common.util.MediaListHelper;
import com.lansabex.ttpod.hd.app.common.view.PreLoadListView;
import com.lansabex.ttpod.hd.app.onlinestore.LoadingViewFragment;
import com.lansabex.ttpod.hd.media.service.PlayController;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;
import com.lansabex.ttpod.hd.statistic.ListenStatistics;

public class SearchOnlineSongFragment extends LoadingViewFragment implements
		PlayController.PlayControlAcquireListener, PlayController.PlayEventListener,
		PlaylistController.PlaylistChangeListener {
	private SongListAdapter mListAdapter;
	private PreLoadListView mListContent;
	private PlaylistController mPlaylistController;
	private TextView mTextCount;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.search_online_song_list, container, false);
	}
	
	/**
	 * Only redraws the rows when the load finishes; the data itself is left unchanged.
	 */
	@Override
	protected void onViewLoadFinished(){
		LogUtils.debug(TAG, "onViewLoadFinished");
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListContent = (PreLoadListView) view.findViewById(R.id.search_media_list);
		mListContent.setEmptyView(view.findViewById(R.id.include_empty_view));
		mListContent.setOnItemClickListener(mOnItemClickListener);
		mListContent.setPreLoadListener(new PreLoadListView.PreLoadListener() {
			@Override
			public void onPreLoad() {
				LogUtils.debug(TAG, "doPreLoad, loadNextPage");
				// Skipping while a request is in flight keeps the list from asking for the same
				// next page twice.
				if (!isLoading()){
					loadNextPage();
				}
			}
		});
		// The header takes list position 0, which is why clicks subtract getHeaderViewsCount()
		// before indexing the playlist.
		View headerView = getLayoutInflater(null).inflate(R.layout.media_list_header_item, mListContent, false);
		mTextCount = (TextView) headerView.findViewById(R.id.text_sub_title);
		headerView.findViewById(R.id.item_random_play).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.debug(TAG, "randon play click");
				mPlaylistController.randomPlay();
				ListenStatistics.setOrigin("online_search_song");
			}
		});
		mListContent.addHeaderView(headerView);
		
		Bundle extra = new Bundle();
	    extra.putInt("EXTRA_SUPPORT_ACTION", 3);
		// The adapter is created here, after the header is added; playback callbacks check it for
		// null because it does not exist before this point.
		mListAdapter = new SongListAdapter(extra);
		
		mListContent.setAdapter(mListAdapter);
	}
	
	/**
	 * Besides the base bookkeeping, tells the list view that no further page exists.
	 */
	@Override
	protected void hasMorePage(boolean more){
		super.hasMorePage(more);
		if (!more){
			mListContent.noMore();
		}
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mPlaylistController = PlaylistFactory.searchOnlineSongPlaylistController();
	}

	@Override
	public void onResume() {
		super.onResume();
		mPlaylistController.registerPlayControllerListener(this, this);
		PlaylistController favoritePlaylistController = PlaylistFactory.favoritePlaylistController();
		favoritePlaylistController.registerPlaylistChangeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mPlaylistController.unregisterPlayControllerListener(this, this);
		PlaylistController favoritePlaylistController = PlaylistFactory.favoritePlaylistController();
		favoritePlaylistController.unregisterPlaylistChangeListener(this);
	}

	@Override
	protected Request onCreateRequest(int page) {
		String searchKey = getArguments().getString("search_key");
		LogUtils.debug(TAG, "onCreateRequest , searchKey = "+searchKey);
		return new HttpRequest<OnlineMediaItemsResult>(OnlineMediaItemsResult.class,
				"http://search.music.example/v2", "songs/search")
				.addArgument("q", searchKey)
				.addArgument("page", page)
				.addArgument("size", 50)
				.addArgument("v", EnvironmentUtils.AppConfig.getAppVersion());
	}

	@Override
	protected void onLoadSuccess(BaseResult result) {
		LogUtils.debug(TAG, "onLoadSuccess");
		super.onLoadSuccess(result);
		// A first page means a new result set, so the old rows and the old playlist are dropped
		// before appending; later pages only append.
		if (isFirstPage()) {
			mListAdapter.getDataList().clear();
			mPlaylistController.resetList();
		}
		DataList<Media> mediaList = MediaListHelper.toMediaListFromResult((OnlineMediaItemsResult)result);
		mListAdapter.addDataList(mediaList);
		// The playlist gets the same page appended, so playlist indexes keep matching row
		// positions minus the header.
		mPlaylistController.updateList(mediaList);
	}
	
	@Override
	protected void onRequestNoData(BaseResult result){
		LogUtils.debug(TAG, "onRequestNoData");
		hideNetworkLoadView();
	}
	
	private int getHeaderViewsCount() {
		// Returns 0 before the view exists.
		return mListContent == null ? 0 : mListContent.getHeaderViewsCount();
	}
	
	@Override
	public void onPlaylistContentChanged(PlaylistController playlistController) {
		LogUtils.debug(TAG, "onPlaylistContentChanged");
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPlayControlAcquired() {
		// The adapter is null until onViewCreated has run.
		if (mListAdapter != null) {
			mListAdapter.setPlayingMedia(mPlaylistController.playingMedia());
		}
	}

	@Override
	public void onPlayControlLost() {

	}

	private final class SongListAdapter extends BaseListAdapter {

		public SongListAdapter(Bundle extra) {
			super(extra);
		}

		@Override
		protected void onContentChanged() {
			refreshMediaCount();
		}
	}

	/**
	 * getString needs an attached fragment, so the count is left alone while the fragment is not
	 * added. The count comes from the adapter, which does not include the header row.
	 */
	private void refreshMediaCount() {
		if (isAdded()){
			mTextCount.setText(getString(R.string.songs_count,
					mListAdapter.getCount()));
		}
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			LogUtils.debug(TAG, "click to play song list, position = "+position);
			// Example: with one header, tapping list position 3 plays playlist index 2.
			mPlaylistController.play(position - getHeaderViewsCount());
			ListenStatistics.setOrigin("online_search_song");
		}
	};

	@Override
	public void onPlayStateChange(boolean playing) {

	}

	@Override
	public void onPlayModeChange(int playMode) {

	}

	@Override
	public void onMediaChange(Media media, int playingIndex) {
		if (mListAdapter != null) {
			mListAdapter.setPlayingMedia(media);
		}
	}

	@Override
	public void onDurationUpdate(int duration) {

	}
}
