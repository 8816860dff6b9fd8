/*
 * Shows one favorites tab, either all favorites or the offline ones, chosen by the "title"
 * argument that FavoriteTabsAdapter supplies. preLoad copies the favorite playlist into a list,
 * and loadData casts that object back and filters it by cloud id and file existence. onLoadSuccess
 * then hands the result to the list adapter. While resumed, the fragment listens to playback and
 * playlist events; the offline tab also listens to media database changes and starts
 * FavoriteDownloadService. Playlist and metadata changes rerun the load through refreshData, and a
 * header row shows the song count and starts random play.
 */
package com.lansabex.ttpod.hd.app.favorite;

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
import com.lansabex.ttpod.hd.media.storage.data.DataArrayList;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.database.MediaDatabaseController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;
import com.lansabex.ttpod.library.cache.FileUtils;

import java.util.HashSet;

public class FavoriteFragment extends LocalFragment implements
		PlayController.PlayControlAcquireListener,
		PlayController.PlayEventListener, MediaDatabaseController.MetaChangeListener,
		PlaylistController.PlaylistChangeListener {
	/**
	 * Used only by the offline tab: its media list supplies the online cloud ids that count as
	 * available offline, and it is a change listener while the fragment is resumed.
	 */
	private final MediaDatabaseController mMediaDatabaseController = new MediaDatabaseController();
	private PlaylistController mPlaylistController;
	/**
	 * False unless the arguments name the "all" tab, so a missing bundle gives the offline view.
	 */
	private boolean mShowAllFavorite;
	private ListView mListContent;
	private FavoriteListAdapter mListAdapter;
	private TextView mTextMediaCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPlaylistController = PlaylistFactory.favoritePlaylistController();
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Any title other than favorite_tab_all, such as favorite_tab_off_line, selects the
			// offline filter.
			mShowAllFavorite = bundle.getInt("title") == R.string.favorite_tab_all;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListContent = (ListView) inflater.inflate(R.layout.media_list, container, false);
		mListContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtils.debug(TAG, "onItemClick position=" + position);
				// The list position counts header rows, so they are subtracted: with one header,
				// tapping the first song gives position 1, which plays index 0.
				mPlaylistController
						.play(position - mListContent.getHeaderViewsCount());
			}
		});
		View headerView = inflater.inflate(R.layout.media_list_header_item,
				mListContent, false);
		// Kept so refreshMediaCount can update the header; it is nulled in onDestroyView.
		mTextMediaCount = (TextView) headerView
				.findViewById(R.id.text_sub_title);
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.debug(TAG, "on click random");
				mPlaylistController.randomPlay();
			}
		});
		mListContent.addHeaderView(headerView);
		Bundle arg = new Bundle();
		arg.putInt("EXTRA_SUPPORT_ACTION", 2);
		mListAdapter = new FavoriteListAdapter(arg);
		mListContent.setAdapter(mListAdapter);
		return mListContent;
	}

	@Override
	protected Object preLoad() {
		LogUtils.debug(TAG, "preLoad");
		// Fills a fresh DataArrayList, which is the object loadData casts back and filters.
		final DataArrayList<Media> medias = new DataArrayList<Media>();
		for (final Media media : mPlaylistController.mediaList()) {
			medias.add(media);
		}
		return medias;
	}

	@Override
	protected DataList loadData(Object object) {
		LogUtils.debug(TAG, "loadData");
		final DataArrayList<Media> allMediaList = (DataArrayList<Media>) object;
		return mShowAllFavorite ? getAllFavoriteMedias(allMediaList)
				: getOfflineFavoriteMedias(allMediaList);
	}

	/**
	 * Online entries (cloud id above 0) are always kept; local entries are kept only if their file
	 * still exists.
	 */
	private DataList getAllFavoriteMedias(
			final DataArrayList<Media> allMediaList) {
		LogUtils.debug(TAG, "getAllFavoriteMedias");
		final DataArrayList<Media> medias = new DataArrayList<Media>();
		for (final Media media : allMediaList) {
			if (isOnlineMedia(media)) {
				medias.add(media);
			} else {
				if (FileUtils.fileExists(media.getDataSource())) {
					medias.add(media);
				}
			}
		}
		return medias;
	}

	/**
	 * An online favorite is kept when its cloud id is also an online entry in the media database.
	 * Otherwise any favorite, online or not, is kept only if its data source exists on disk. For
	 * example, cloud id 42 missing from the database but with its file present is still kept.
	 */
	private DataArrayList<Media> getOfflineFavoriteMedias(
			final DataArrayList<Media> allMediaList) {
		LogUtils.debug(TAG, "getOfflineFavoriteMedias");
		final DataArrayList<Media> medias = new DataArrayList<Media>();
		// 维护远程音乐列表
		final HashSet<Integer> onlineMediaSet = new HashSet<Integer>();
		for (final Media media : mMediaDatabaseController.mediaList()) {
			if (isOnlineMedia(media)) {
				onlineMediaSet.add(media.getCloudId());
			}
		}

		for (final Media media : allMediaList) {
			final String dataSource = media.getDataSource();
			if (isOnlineMedia(media) && onlineMediaSet.contains(media.getCloudId())) {
				medias.add(media);
			} else {
				if (FileUtils.fileExists(dataSource)) {
					medias.add(media);
				}
			}
		}

		return medias;
	}

	@Override
	protected void onLoadSuccess(DataList dataList) {
		LogUtils.debug(TAG, "onLoadSuccess");
		// Old rows are cleared before the new list is set, so entries filtered out since the last
		// load disappear.
		mListAdapter.clearData();
		mListAdapter.setDataList(dataList);
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		mPlaylistController.registerPlayControllerListener(this, this);
		mPlaylistController.registerPlaylistChangeListener(this);
		LogUtils.debug(TAG, "onResume  mSHowAllFavorite=" + mShowAllFavorite);
		// Only the offline tab depends on the media database, so only it watches that database and
		// sends the "start" command to the download service.
		if (!mShowAllFavorite) {
			mMediaDatabaseController.registerMediaChangeListener(this);
			getActivity().startService(FavoriteDownloadService.createCommandIntent("start"));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mPlaylistController.unregisterPlayControllerListener(this, this);
		mPlaylistController.unregisterPlaylistChangeListener(this);
		// Matches the offline check in onResume, so each listener registered there is removed
		// here.
		if (!mShowAllFavorite) {
			mMediaDatabaseController.unregisterMetaChangeListener(this);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the header view makes refreshMediaCount skip updates once the view is gone.
		mTextMediaCount = null;
	}

	private void refreshMediaCount() {
		// getString needs the fragment to be attached, and the header or adapter may not exist
		// before onCreateView or after onDestroyView.
		if (mTextMediaCount != null && mListAdapter != null
				&& isAdded()) {
			mTextMediaCount.setText(getString(R.string.songs_count,
					mListAdapter.getCount()));
		}
	}

	@Override
	public void onPlaylistContentChanged(PlaylistController playlistController) {
		refreshData();
	}

	@Override
	public void onPlayControlAcquired() {
		if (mListAdapter != null) {
			// Once play control is gained, the adapter is told which media is playing now.
			mListAdapter.setPlayingMedia(mPlaylistController.playingMedia());
		}
	}

	@Override
	public void onPlayControlLost() {
	}

	@Override
	public void onMetaChanged() {
		refreshData();
	}

	private boolean isOnlineMedia(final Media media) {
		// A cloud id of 0 or less marks a local-only entry.
		return media.getCloudId() > 0;
	}

	private final class FavoriteListAdapter extends BaseListAdapter {

		public FavoriteListAdapter(Bundle arg) {
			super(arg);
		}

		@Override
		protected final void onContentChanged() {
			FavoriteFragment.this.refreshMediaCount();
		}
	}

	@Override
	public void onPlayStateChange(boolean isPlay) {
	}

	@Override
	public void onPlayModeChange(int playMode) {
	}

	@Override
	public void onMediaChange(Media media, int position) {
		if (mListAdapter != null) {
			mListAdapter.setPlayingMedia(media);
		}
	}

	@Override
	public void onDurationUpdate(int duration) {
	}
}
