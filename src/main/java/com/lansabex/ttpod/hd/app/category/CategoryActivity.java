/*
 * Hosts the app's home category screen. It has an action bar with search, download and settings
 * entries, header tiles that open local, ranked, online, favorite and FM views, and a poster
 * gallery. Poster data is first read from a cache in the background and shown in the gallery. A
 * network request is made when the cache is empty or expired, and fresh results are cached again.
 * Lifecycle callbacks pair receiver and media-listener registration and keep the local song count
 * current. A confirmed back press or the exit action broadcasts shutdown and later kills the
 * process.
 */
package com.lansabex.ttpod.hd.app.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lansabex.android.cloudapi.ttpod.api.PosterApi;
import com.lansabex.android.cloudapi.ttpod.data.CirclePoster;
import com.lansabex.android.cloudapi.ttpod.result.CirclePosterListResult;
import com.lansabex.android.sdk.lib.request.BaseResult;
import com.lansabex.android.sdk.lib.request.Request;
import com.lansabex.android.sdk.lib.request.RequestCallback;
import com.lansabex.android.sdk.lib.util.EnvironmentUtils;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.sdk.lib.util.StringUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.playing.PlayerActivity;
import com.lansabex.ttpod.hd.app.common.preferences.AppPreferences;
import com.lansabex.ttpod.hd.app.common.util.UriRouter;
import com.lansabex.ttpod.hd.media.service.PlayController;
import com.lansabex.ttpod.hd.media.storage.database.MediaDatabaseController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;
import com.lansabex.ttpod.hd.support.cache.CacheEntry;
import com.lansabex.ttpod.hd.support.cache.CacheKeys;
import com.lansabex.ttpod.hd.support.cache.ResultCache;
import com.lansabex.ttpod.library.app.DialogHeader;
import com.lansabex.ttpod.library.cache.UiHelper;

import it.sephiroth.android.library.widget.AnimationGallery;
import it.sephiroth.android.library.widget.HorizontalListView;
import it.sephiroth.android.library.widget.NetworkLoadView;

import java.util.ArrayList;

public class CategoryActivity extends PlayerActivity implements
		MediaDatabaseController.MetaChangeListener {
	/**
	 * Compared with the configured channel to decide whether home and exit actions are added to
	 * the action bar.
	 */
	private static final String CHANNEL_ALIBABA_CAR = "1665";
	/**
	 * Window in milliseconds within which a second back press exits instead of showing the confirm
	 * toast.
	 */
	private static final int REQUEST_BACK_HOME_DELAY_MILLIS = 3000;
	/**
	 * Milliseconds exit() waits after broadcasting shutdown before killing the process.
	 */
	private static final int DELAY_EXIT = 1000;
	
	private PlaylistController mPlaylistController;
	/**
	 * Time of the last back press that showed the toast; it starts at 0, so the first press always
	 * shows the toast.
	 */
	private long mExitLastBackHomeRequestTime;
	/**
	 * Stays true until autoPlay runs or an incoming intent is routed, so auto play happens at most
	 * once and is skipped when the launch intent was handled.
	 */
	private boolean mFirstCreate = true;
	private MediaDatabaseController mMediaDatabase;
	private AnimationGallery mPosterGallery;
	private TextView mTextSongNum;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setImageTitle(R.drawable.icon_ttpod_title);
		mMediaDatabase = new MediaDatabaseController();
		final DialogHeader actionBarController = getActionBarController();
		actionBarController.setLogo();
		actionBarController.addItem(R.drawable.icon_action_search).setActionCallback(new DialogHeader.ActionCallback() {

			@Override
			public void onAction() {
				showSearchDialog(null);
			}
		});
		actionBarController.addItem(R.drawable.icon_action_download).setActionCallback(new DialogHeader.ActionCallback() {

			@Override
			public void onAction() {
				startActivity("ttpod.intent.action.DOWNLOAD_MANAGER");
			}
		});
		actionBarController.addItem(R.drawable.icon_action_more).setActionCallback(new DialogHeader.ActionCallback() {

			@Override
			public void onAction() {
				startActivity("ttpod.intent.action.SETTING");
			}
		});
		// Only on the matching channel do the extra home and exit actions appear.
		if (CHANNEL_ALIBABA_CAR.equals(EnvironmentUtils.AppConfig.getChannel())) {
			LogUtils.debug(TAG, "onCreate " + "CHANNEL_PARTNER_CAR");
			actionBarController.addItem(R.drawable.icon_action_home).setActionCallback(new DialogHeader.ActionCallback() {

				@Override
				public void onAction() {
					final Intent home = new Intent(Intent.ACTION_MAIN);
					// NEW_TASK plus the HOME category sends the user to the launcher without
					// finishing this activity.
					home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					home.addCategory(Intent.CATEGORY_HOME);
					startActivity(home);
				}
			});
			actionBarController.addItem(R.drawable.icon_action_exit).setActionCallback(new DialogHeader.ActionCallback() {

				@Override
				public void onAction() {
					exit();
				}
			});
		}
		actionBarController.hideMessage();
		actionBarController.hideArrow();
		setContentView(R.layout.category_content);
		// Lets other components ask this screen to open search with a key; the receiver is
		// unregistered in onDestroy.
		final IntentFilter filter = new IntentFilter();
		filter.addAction("action_open_search_dialog");
		registerReceiver(mReceiver, filter);
		// Routes the launch intent the same way as later ones, clearing mFirstCreate if a URI or
		// bundle was handled.
		onNewIntent(getIntent());
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		final UriRouter uriRouter = new UriRouter();
		// The bundle is tried only when the URI is not handled; success with either disables auto
		// play.
		if (uriRouter.handleUri(intent.getData()) || uriRouter.handleBundle(intent.getExtras())) {
			mFirstCreate = false;
		}
	}

	/**
	 * 打开搜索对话框
	 */
	private void showSearchDialog(final String keyStr) {
		final Intent intent = new Intent("ttpod.intent.action.SEARCHVIEW");
		intent.putExtra("search_key", keyStr);
		startActivity(intent);
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The header holds all the tiles. Header and footer are added before setAdapter, and the
		// adapter itself contributes no cells.
		final HorizontalListView listView = (HorizontalListView) findViewById(R.id.list_view);
		final View header = getLayoutInflater().inflate(R.layout.category_header, listView, false);
		listView.addHeaderView(header, null, false);
		listView.addFooterView(getLayoutInflater().inflate(R.layout.category_rearer, listView, false));
		listView.setAdapter(new CategoryCellAdapter());

		final View localMedia = header.findViewById(R.id.category_local_media);
		localMedia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// With no songs in the local database, this opens the scanner instead of the
				// library.
				if (mMediaDatabase.mediaCount() > 0) {
					startActivity("ttpod.intent.action.MEDIA_STORE");
				} else {
					startActivity("ttpod.intent.action.MEDIASCAN");
				}
			}
		});
		mTextSongNum = (TextView) localMedia.findViewById(R.id.text_number);
		mTextSongNum.setText(String.valueOf(mMediaDatabase.mediaCount()));

		header.findViewById(R.id.category_rank_media).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				startActivity("ttpod.intent.action.MEDIA_RANK");
			}
		});

		header.findViewById(R.id.category_online_media).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				startActivity("ttpod.intent.action.ONLINE_STORE");
			}
		});
		header.findViewById(R.id.category_favorite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				startActivity("ttpod.intent.action.FAVORITE");
			}
		});

		mPosterGallery = (AnimationGallery) header.findViewById(R.id.poster_gallery);
		// The gallery calls back here to load or retry, and that path always goes to the network.
		mPosterGallery.setOnPosterStartLoadListener(mOnPosterRetryRequestListener);
		mPosterGallery.setOnPosterClickListener(mOnPosterClickListener);
		// Started after the listeners are set so the gallery can retry through them.
		getPosterData();

		header.findViewById(R.id.category_fm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				switchToFmPlayingMode(true);
			}
		});


	}

	private NetworkLoadView.OnStartLoadingListener mOnPosterRetryRequestListener = new NetworkLoadView.OnStartLoadingListener() {
		@Override
		public void onStartLoading(final boolean isFirstLoad) {
			requestPosterData();
		}
	};

	private AnimationGallery.OnPosterClickListener mOnPosterClickListener = new AnimationGallery.OnPosterClickListener() {
		@Override
		public void onPosterClick(final CirclePoster poster) {
			// Only type 8 posters open a detail screen, matching the filter in
			// fillGalleryDataForHD.
			if (8 == poster.getType()) {
				long postId = poster.getMsgId();
				gotoPostDetailScreen(postId);
			} else {
				LogUtils.info(TAG, "mOnPosterClickListener.onPosterClick---the type not " + "supported!");
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(mReceiver);

	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			LogUtils.info(TAG, "CategoryActivity onReceive action=" + action);
			if (StringUtils.equals("action_open_search_dialog", action)) {
				showSearchDialog(intent.getStringExtra("search_key"));
			}
		}
	};

	/**
	 * Overload taking an action string, used by the tiles and menu entries, which also applies the
	 * slide transition.
	 */
	private void startActivity(final String action) {
		final Intent intent = new Intent(action);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);

	}

	private void gotoPostDetailScreen(final long postId) {
		final Intent intent = new Intent("ttpod.intent.action.POSTER_DETAILS");
		intent.putExtra("extra_post_id", postId);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	private void getPosterData() {
		new PosterDataTask().execute(PosterApi.getPosterList());
	}

	/**
	 * Reads the cached poster list off the main thread; onPostExecute then decides on the main
	 * thread whether a network request is needed.
	 */
	private final class PosterDataTask extends AsyncTask<Request, Integer, Object> {
		protected Object doInBackground(final Request... params) {
			// 读取缓存数据
			return ResultCache.getInstance().get(CacheKeys.fromRequest(params[0]));
		}

		protected void onPostExecute(final Object cache) {
			final CacheEntry cacheEntry = (CacheEntry) cache;
			// Skips UI work when the activity is closing. With no cache, a request is made. A
			// cache that is present and not expired is only shown. An expired cache is shown and
			// then refreshed.
			if (!isFinishing()) {
				if (null == cacheEntry) {
					requestPosterData();
				} else {
					// Casts the cached result to CirclePosterListResult, the type
					// requestPosterData stores.
					fillGalleryDataForHD(((CirclePosterListResult) cacheEntry.getResult()).getDataList());
					if (cacheEntry.isExpired()) {
						requestPosterData();
					}
				}
			}
		}

	}

	private void requestPosterData() {
		LogUtils.debug(TAG, "requestPosterData");
		// The same request object later builds the cache key, so it matches the key PosterDataTask
		// reads.
		final Request request = PosterApi.getPosterList();
		request.execute(new RequestCallback() {

			@Override
			public void onRequestFailure(final BaseResult result) {
				LogUtils.debug(TAG, "requestPosterData onRequestFailure");
				mPosterGallery.displayDataEmptyView();
			}

			@Override
			public void onRequestSuccess(final BaseResult result) {
				CirclePosterListResult circleInfo = (CirclePosterListResult) result;
				if (!isFinishing()) {
					LogUtils.debug(TAG, "requestPosterData onRequestSuccess");
					// Results are shown and cached only when the activity is not finishing; they
					// are stored under the request's key with a third argument of 3.
					fillGalleryDataForHD(circleInfo.getDataList());
					// 请求到数据后缓存。
					ResultCache.getInstance().put(CacheKeys.fromRequest(request), circleInfo, 3);
				}
			}
		});
	}

	/**
	 * Keeps only type 8 posters, in their original order; a list with none gives the gallery an
	 * empty list.
	 */
	private void fillGalleryDataForHD(final ArrayList<CirclePoster> posterInfos) {
		ArrayList<CirclePoster> showPosterInfos = new ArrayList<CirclePoster>();
		for (CirclePoster posterInfo : posterInfos) {
			if (posterInfo.getType() == 8) {
				showPosterInfos.add(posterInfo);
			}
		}
		mPosterGallery.displayPoster(showPosterInfos);
	}

	/**
	 * The body runs once: it clears mFirstCreate, opens the last playlist, then starts playback
	 * only if the preference allows it and nothing is already playing.
	 */
	public void autoPlay() {
		if (mFirstCreate) {
			LogUtils.info(TAG, "autoPlay initPlay");
			mFirstCreate = false;
			initPlay();
			// 自动播放
			if (AppPreferences.getStartToPlay()
					&& !PlayController.isPlaying()) {
				LogUtils.info(TAG, "autoPlay playListPosition");
				PlayController.play();
			}
		}
	}

	private void initPlay() {
		// Playback opens the file path of the last playlist's controller, which is kept in
		// mPlaylistController.
		mPlaylistController = PlaylistFactory.lastPlaylistController();
		PlayController.openList(mPlaylistController.filePath());
	}

	@Override
	public void onBackPressed() {
		// An expanded sliding panel is collapsed first; only presses while it is collapsed count
		// toward exit.
		if (mSlidingUpPanelContainer.isExpanded()) {
			mSlidingUpPanelContainer.collapsePane();
		} else {
			// Take a press at 10000 ms after one at 5000 ms: the gap of 5000 is over 3000, so it
			// shows the toast and resets the time. Another press at 12000 ms has a gap of 2000, so
			// it finishes and exits.
			if (System.currentTimeMillis() - mExitLastBackHomeRequestTime > REQUEST_BACK_HOME_DELAY_MILLIS) {
				UiHelper.showToastResource(R.string.back_home_confirm);
				mExitLastBackHomeRequestTime = System.currentTimeMillis();
			} else {
				super.onBackPressed();
				exit();
			}
		}
	}

	/**
	 * Broadcasts shutdown and stops the favorite download service, then kills the process after
	 * DELAY_EXIT so receivers get time to react.
	 */
	private void exit() {
		LogUtils.info(TAG, "exit");
		// 通知各个组件关闭
		sendBroadcast(new Intent("ttpod.intent.action.exit"));
		// 停止外部服务
		com.b.a.c.d(this);
		stopService(new Intent("ttpod.intent.action.FAVORITE_DOWNLOAD_SERVICE"));
		// 稍等一下再关闭
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, DELAY_EXIT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause. onMetaChanged is called at once because changes
		// made during the pause were not delivered to this listener.
		mMediaDatabase.registerMediaChangeListener(this);
		onMetaChanged();
		// Gallery auto scroll runs only while the screen is resumed.
		mPosterGallery.setEnableAutoScroll(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMediaDatabase.unregisterMetaChangeListener(this);
		mPosterGallery.setEnableAutoScroll(false);
	}

	@Override
	public void onMetaChanged() {
		LogUtils.info(TAG, "onMetaChanged");
		// Refreshes the song count shown on the local media tile.
		mTextSongNum.setText(String.valueOf(mMediaDatabase.mediaCount()));
	}

}
