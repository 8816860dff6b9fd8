/*
 * Shows music ranks in a grid loaded through the base loading fragment, each cell with the rank
 * image, its title and its top three songs. Tapping a cell puts a song-detail fragment in the
 * child content area. Tapping a cell's play button fetches that rank's first page of songs on a
 * small thread pool, reusing a cached result while it is fresh. The songs then fill the shared
 * rank playlist on the handler's thread. When that playlist reports a content change while the
 * fragment is resumed, playback starts from the first song, and only the most recent play click
 * may update the playlist.
 */
package com.lansabex.ttpod.hd.app.rank;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.lansabex.android.cloudapi.ttpod.api.RankApi;
import com.lansabex.android.cloudapi.ttpod.data.MusicRank;
import com.lansabex.android.cloudapi.ttpod.data.OnlineMediaItem;
import com.lansabex.android.cloudapi.ttpod.result.MusicRanksResult;
import com.lansabex.android.cloudapi.ttpod.result.OnlineMediaItemsResult;
import com.lansabex.android.sdk.lib.concurrent.ThreadPool;
import com.lansabex.android.sdk.lib.request.BaseResult;
import com.lansabex.android.sdk.lib.request.HttpRequest;
import com.lansabex.android.sdk.lib.request.Request;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.sdk.lib.util.StringUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.onlinestore.LoadingViewActionBarFragment;
import com.lansabex.ttpod.hd.media.storage.data.DataArrayList;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;
import com.lansabex.ttpod.hd.statistic.ListenStatistics;
import com.lansabex.ttpod.hd.support.cache.CacheEntry;
import com.lansabex.ttpod.hd.support.cache.CacheKeys;
import com.lansabex.ttpod.hd.support.cache.ResultCache;
import com.lansabex.ttpod.library.cache.ImageLoader;
import com.lansabex.ttpod.library.cache.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RankFragment extends LoadingViewActionBarFragment implements PlaylistController.PlaylistChangeListener {

    public static final String TAG_CLASSIFY_ID = "classify";
    private static final int RANK_PLAY_MAX_POOL = 5;
    private static final String RANK_PLAY_THREAD_POOL_NAME = "rankPlayThreadPoolName";
    public static final String TAG_SONG = "song";
    public static final String TAG_ARTIST = "artist";
    /**
     * Maximum number of songs listed under each grid cell.
     */
    private static final int GRID_ITEM_LIST_LIMIT = 3;

    /**
     * Backing data for the grid adapter; each successful load replaces its contents.
     */
    private List<MusicRank> mRanks = new ArrayList<MusicRank>();
    private GridView mGridContent;
    private RankGridAdapter mRankAdapter;
    private ThreadPool mRankPlayThreadPool;
    /**
     * Bound to the thread that constructs the fragment; pool threads post playlist updates through
     * it.
     */
    private Handler mRankHandler = new Handler();
    private PlaylistController mPlaylistController;
    /**
     * Latest play request; a runnable whose result arrives after a newer click no longer matches
     * this field and drops its result.
     */
    private RankPlayRunnable mRankPlayRunnable;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActionBarController().hideArrow();
        View contentView = inflater.inflate(R.layout.rank_grid, container, false);
        mGridContent = (GridView) contentView.findViewById(R.id.rank_grid_view);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared rank playlist controller, used by auto play and by the listener registered in
        // onResume, which runs after this.
        mPlaylistController = PlaylistFactory.rankPlaylistController();
    }

    @Override
    protected void onViewLoadFinished() {
        LogUtils.debug(TAG, "onViewLoadFinished");
        // The adapter reads mRanks directly, so it shows whatever the latest load put there.
        mRankAdapter = new RankGridAdapter();
        mGridContent.setAdapter(mRankAdapter);
    }

    @Override
    protected Request onCreateRequest(int pageIndex) {
        Bundle arguments = getArguments();
        // Arguments must be set; a bundle without the classify key yields 0.
        int classifyId = arguments.getInt(TAG_CLASSIFY_ID);
        LogUtils.debug(TAG, "onCreateRequest RankFragment onCreate Request , classifyId = " + classifyId + " page = " + pageIndex);
        // The page index comes from the base class; the page size is fixed at 50.
        return new HttpRequest<MusicRanksResult>(MusicRanksResult.class,
                "http://api.music.example/rank?a=getrank")
                .addArgument("id", 281)
                .addArgument("classify", classifyId)
                .addArgument("page", pageIndex)
                .addArgument("size", 50);
    }

    @Override
    public void onPlaylistContentChanged(PlaylistController playList) {
        LogUtils.debug(TAG, "onPlaylistContentChanged , auto play");
        // Any content change of the rank playlist while resumed restarts playback from index 0,
        // then tags the listen origin.
        mPlaylistController.play(0);
        ListenStatistics.setOrigin("online_rank_detail");
    }

    @Override
    protected void onLoadSuccess(BaseResult baseResult) {
        super.onLoadSuccess(baseResult);
        LogUtils.debug(TAG, "onLoadSuccess");
        MusicRanksResult ranksResult = (MusicRanksResult) baseResult;
        ArrayList<MusicRank> list = ranksResult.getDataList();
        // Clear then addAll makes each successful load replace the grid's data instead of
        // appending to it.
        mRanks.clear();
        mRanks.addAll(list);
    }

    private void showRankOutSideList(MusicRank rank) {
        Bundle bundle = new Bundle();
        bundle.putString("rank_title", rank.getTitle());
        bundle.putInt("rank_id", rank.getId());
        bundle.putString("small_image_url", rank.getPicUrl());
        // The detail fragment gets the rank's title, id and small image url, and replaces whatever
        // is in relative_child_content.
        Fragment rankSongDetailFragment = Fragment.instantiate(getActivity(), RankSongDetailFragment.class.getName(), bundle);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.relative_child_content, rankSongDetailFragment);
        // Allowing state loss lets the click work even after state is saved, at the cost that the
        // swap may not survive a restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private OnlineMediaItemsResult getPlayOnlineMediaResult(MusicRank rank, int page) {
        LogUtils.debug(TAG, "auto play, request play list , page = " + page);
        final Request<OnlineMediaItemsResult> request = RankApi.getRankSongs(rank.getId(), page);
        String key = CacheKeys.fromRequest(request);
        // A cached result is reused only when present and not expired; otherwise the request runs
        // on the calling pool thread and its result is stored back under the same key.
        CacheEntry cacheEntry = ResultCache.getInstance().get(key);
        if (null != cacheEntry && !cacheEntry.isExpired()) {
            return (OnlineMediaItemsResult) cacheEntry.getResult();
        }
        OnlineMediaItemsResult onlineMediaItemsResult = request.execute();
        ResultCache.getInstance().put(key, onlineMediaItemsResult, 3);
        return onlineMediaItemsResult;
    }

    private void postPlayRankList(OnlineMediaItemsResult result) {
        LogUtils.debug(TAG, "postPlayRankList auto play, update play list, result = " + result);
        ArrayList<OnlineMediaItem> itemArrayList = result.getDataList();
        // A null or empty item list is treated like a network failure and leaves the playlist
        // untouched.
        if (itemArrayList == null || itemArrayList.isEmpty()) {
            UiHelper.showToastResource(R.string.network_connect_fail);
        } else {
            DataList<Media> mediaDataList = new DataArrayList<Media>();
            for (OnlineMediaItem item : itemArrayList) {
                Media media = new Media(item);
                mediaDataList.add(media);
            }
            // The controller's current list is emptied before the new list goes to updateList, so
            // the old rank's songs do not stay in it.
            mPlaylistController.mediaList().clear();
            mPlaylistController.updateList(mediaDataList);
        }
    }

    private List<HashMap<String, String>> getRankItemData(List<MusicRank.SimpleSongInfo> rankList) {
        List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
        int listSize;
        // Caps the rows at GRID_ITEM_LIST_LIMIT: five songs give three rows, two songs give two.
        if (rankList.size() > GRID_ITEM_LIST_LIMIT) {
            listSize = GRID_ITEM_LIST_LIMIT;
        } else {
            listSize = rankList.size();
        }
        LogUtils.debug(TAG, "getRankItemData rank grid item list, size = " + listSize);
        HashMap<String, String> hashMap;
        for (int i = 0; i < listSize; i++) {
            hashMap = new HashMap<String, String>();
            MusicRank.SimpleSongInfo songInfo = rankList.get(i);
            // Numbers start at 1, so the third song shows as "3." followed by its name.
            hashMap.put(TAG_SONG, ((i + 1) + ".") + songInfo.getSongName());
            hashMap.put(TAG_ARTIST, songInfo.getSingerName());
            listData.add(hashMap);
        }
        return listData;
    }

    private final class RankGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRanks.size();
        }

        @Override
        public Object getItem(int i) {
            return mRanks.get(i);
        }

        @Override
        public long getItemId(int i) {
            return mRanks.get(i).getId();
        }

        @Override
        public View getView(int i, View convertView, final ViewGroup parent) {
            final MusicRank rank = mRanks.get(i);
            RankItemHolder rankItemHolder;
            // New views get a holder stored in their tag; recycled views reuse it.
            if (null == convertView) {
                LayoutInflater layoutInflater = getLayoutInflater(null);
                convertView = layoutInflater.inflate(R.layout.rank_grid_item, parent, false);
                rankItemHolder = new RankItemHolder(convertView);
                convertView.setTag(rankItemHolder);
            } else {
                rankItemHolder = (RankItemHolder) convertView.getTag();
            }
            String bigPicUrl = rank.getBigPicUrl();
            // The holder remembers the URL it last loaded, so a recycled cell already showing this
            // image skips another load; a changed URL loads at the fixed cell size with a fallback
            // drawable.
            if (!StringUtils.equal(bigPicUrl, rankItemHolder.getTag())) {
                rankItemHolder.setTag(bigPicUrl);
                int resourceWidth = getResources().getDimensionPixelSize(R.dimen.rank_grid_item_top_image_width);
                int resourceHeight = getResources().getDimensionPixelSize(R.dimen.rank_grid_item_top_image_height);
                LogUtils.debug(TAG, "getView request rank image, image url = " + bigPicUrl);
                ImageLoader.display(rankItemHolder.getIcon(), bigPicUrl, resourceWidth, resourceHeight, R.drawable.img_background_publish_poster_gallery);
            }
            rankItemHolder.getTitle().setText(rank.getTitle());
            // Listeners are rebound on every call because a recycled view may now show a different
            // rank.
            rankItemHolder.getPlayButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.debug(TAG, "getView click play button, request and auto play rank list");
                    // The pool is created on the first play click and reused for later ones.
                    if (null == mRankPlayThreadPool) {
                        mRankPlayThreadPool = new ThreadPool(RANK_PLAY_THREAD_POOL_NAME, RANK_PLAY_MAX_POOL);
                    }
                    // Storing the runnable before it runs marks it as the latest request, which
                    // run checks before posting.
                    mRankPlayRunnable = new RankPlayRunnable(rank);
                    mRankPlayThreadPool.execute(mRankPlayRunnable);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.debug(TAG, "click rank item ,show drawerLayout rank list");
                    showRankOutSideList(rank);
                }
            });
            rankItemHolder.bindTopSongs(getRankItemData(rank.getSongList()));
            return convertView;
        }
    }

    private final class RankPlayRunnable implements Runnable {

        private MusicRank rank;
        private int page;

        public RankPlayRunnable(MusicRank rank) {
            this.rank = rank;
            // Auto play always fetches the first page of the rank's songs.
            page = 1;
        }

        @Override
        public final void run() {
            final OnlineMediaItemsResult result = getPlayOnlineMediaResult(rank, page);
            // A null result shows a toast from the pool thread. A non-null result is applied on
            // the handler thread only if no newer click has replaced mRankPlayRunnable: clicking
            // rank A then rank B drops A's late result.
            if (result == null) {
                UiHelper.showToastResource(R.string.network_connect_fail);
            } else if (this == mRankPlayRunnable) {
                mRankHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        postPlayRankList(result);
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens only while resumed, so a playlist change while paused does not start playback
        // from this fragment.
        mPlaylistController.registerPlaylistChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlaylistController.unregisterPlaylistChangeListener(this);
    }
}
