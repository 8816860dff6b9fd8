/*
 * Shows one post, with its text, its first picture and a list of its songs, which are played
 * through the poster playlist controller. Loading runs in two stages: onCreateRequest asks for the
 * post whose id is in the activity's intent, then onLoadSuccess binds the text and picture,
 * collects the song ids and starts SongDetailsTask. The task reads cached song details off the
 * main thread, binds any it finds, and calls requestSongDetailsFromNetwork when nothing is cached
 * or the entry has expired. A network success is stored in the cache and bound again, and
 * bindListView replaces the adapter rows and the playlist together so they stay in the same order.
 */
package com.lansabex.ttpod.hd.app.onlinestore;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansabex.android.cloudapi.ttpod.api.PostApi;
import com.lansabex.android.cloudapi.ttpod.api.SongApi;
import com.lansabex.android.cloudapi.ttpod.data.OnlineMediaItem;
import com.lansabex.android.cloudapi.ttpod.data.Post;
import com.lansabex.android.cloudapi.ttpod.result.OnlineMediaItemsResult;
import com.lansabex.android.cloudapi.ttpod.result.PostResult;
import com.lansabex.android.sdk.lib.request.BaseResult;
import com.lansabex.android.sdk.lib.request.Request;
import com.lansabex.android.sdk.lib.request.RequestCallback;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.base.BaseListAdapter;
import com.lansabex.ttpod.hd.app.common.util.MediaListHelper;
import com.lansabex.ttpod.hd.media.service.PlayController;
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
import java.util.List;

/**
 * 在线歌单
 */
public class PostDetailsFragment extends LoadingViewFragment implements PlayController.PlayControlAcquireListener,
        PlayController.PlayEventListener, PlaylistController.PlaylistChangeListener {
    private ListView mListContent;
    private TextView mTextMediaCount;
    private PostSongAdapter mListAdapter;
    private ImageView mPosterImage;
    private TextView mTextTweet;
    private PlaylistController mPlaylistController;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taken at attach time, before the view exists, so the click handlers and onResume always
        // find a controller.
        mPlaylistController = PlaylistFactory.posterPlaylistController();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so updates about the playing song and favorites
        // arrive only while resumed.
        mPlaylistController.registerPlayControllerListener(this, this);
        PlaylistFactory.favoritePlaylistController().registerPlaylistChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlaylistController.unregisterPlayControllerListener(this, this);
        PlaylistFactory.favoritePlaylistController().unregisterPlaylistChangeListener(this);
    }

    @Override
    protected void onViewLoadFinished() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.poster_details, container, false);

        mPosterImage = (ImageView) rootView.findViewById(R.id.poster_image);
        mTextTweet = (TextView) rootView.findViewById(R.id.poster_tweet);
        mListContent = (ListView) rootView.findViewById(R.id.list_view);
        mListContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                LogUtils.debug(TAG, "onItemClick position=" + position);
                // Shifts past the header row so the tapped row matches its playlist index; with
                // one header, position 1 plays the first song.
                mPlaylistController.play(position - getHeaderViewsCount());

                ListenStatistics.setOrigin("online_post_detail");
            }
        });
        View headerView = inflater.inflate(R.layout.media_list_header_item, mListContent, false);
        mTextMediaCount = (TextView) headerView.findViewById(R.id.text_sub_title);
        headerView.findViewById(R.id.item_random_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug(TAG, "click random play");
                mPlaylistController.randomPlay();

                ListenStatistics.setOrigin("online_post_detail");
            }
        });
        // Added before setAdapter; older Android releases reject ListView headers added after an
        // adapter is set.
        mListContent.addHeaderView(headerView);

        Bundle adapterArgs = new Bundle();
        adapterArgs.putInt("EXTRA_SUPPORT_ACTION", 3);
        mListAdapter = new PostSongAdapter(adapterArgs);
        mListContent.setAdapter(mListAdapter);


        return rootView;
    }

    @Override
    protected Request onCreateRequest(int i) {
        // A missing extra gives 0, which is only logged; the request is still sent with that id.
        Long posterId = getActivity().getIntent().getLongExtra(PostDetailsActivity.INTENT_EXTRA_POST_ID, 0);
        if (posterId == 0) {
            LogUtils.warning(TAG, "posterId from intent is 0");
        }
        List<Long> postIds = new ArrayList<Long>();
        postIds.add(posterId);
        // The API takes a list of ids, so the single id is wrapped in a one-element list.
        return PostApi.requestPostDetails(postIds);
    }

    @Override
    public void onLoadSuccess(BaseResult baseResult) {
        super.onLoadSuccess(baseResult);
        PostResult result = (PostResult) baseResult;

        // With no post in the result, neither the text nor the song list is bound.
        if (result.getDataList() == null || result.getDataList().isEmpty()) {
            LogUtils.warning(TAG, "no post in result");
            return;
        }
        // Only the first post is used, matching the single id that was requested.
        Post post = result.getDataList().get(0);
        bindTweetAndPic(post);

        ArrayList<OnlineMediaItem> songsInPost = post.getSongList();
        List<Long> songIds = new ArrayList<Long>();
        // A post with no songs stops here and leaves the list and playlist as they were.
        if (songsInPost != null && songsInPost.size() > 0) {
            for (OnlineMediaItem mediaItem : songsInPost) {
                songIds.add(mediaItem.getSongId());
            }
            LogUtils.debug(TAG, "post is requested, the next step is requestSongDetailsFromNetwork in post");
            // This request is built only so the task can derive the cache key from it; the network
            // path builds its own request from the same ids.
            new SongDetailsTask(songIds, SongApi.requestSongDetails(songIds)).execute();
        } else {
            LogUtils.debug(TAG, "songsInPost is empty");
        }
    }

    @Override
    public void onPlayControlAcquired() {
        if (mListAdapter != null) {
            mListAdapter.setPlayingMedia(mPlaylistController.playingMedia());
        }
    }

    @Override
    public void onPlayControlLost() {

    }

    /** Binds cached song details first, then asks the network when nothing is cached or the cache is stale. */
    private final class SongDetailsTask extends AsyncTask {
        private List<Long> songIds;
        private Request request;

        public SongDetailsTask(List<Long> songIds, Request request) {
            this.songIds = songIds;
            this.request = request;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs off the main thread and returns the cache entry stored under this request's
            // key, or null if there is none.
            return ResultCache.getInstance().get(CacheKeys.fromRequest(request));
        }

        @Override
        protected void onPostExecute(Object o) {
            CacheEntry entry = (CacheEntry) o;
            // Results that arrive after the activity is gone or finishing are dropped.
            if(getActivity() != null && !getActivity().isFinishing()) {
                if(entry == null) {
                    requestSongDetailsFromNetwork(songIds);
                } else {
                    // An expired entry is still shown at once and then refreshed from the network,
                    // so the list is filled while the fresh data loads.
                    bindListView((OnlineMediaItemsResult) entry.getResult());
                    if(entry.isExpired()) {
                        requestSongDetailsFromNetwork(songIds);
                    }
                }
            }
        }
    }

    private void requestSongDetailsFromNetwork(List<Long> songIds) {
        final Request request = SongApi.requestSongDetails(songIds);
        request.executeAsync(new RequestCallback() {
            @Override
            public void onRequestFailure(BaseResult baseResult) {
                // The failure toast appears only while the fragment is attached.
                if (isAdded()) {
                    UiHelper.showToastResource(R.string.network_connect_fail);
                }
            }

            @Override
            public void onRequestSuccess(BaseResult baseResult) {
                OnlineMediaItemsResult result = (OnlineMediaItemsResult) baseResult;
                if (isAdded()) {
                    // Stored under the key SongDetailsTask reads, so a later open can show it
                    // before the network replies; a result that arrives after detach is neither
                    // cached nor bound.
                    ResultCache.getInstance().put(CacheKeys.fromRequest(request), result, 3);
                    bindListView(result);
                    LogUtils.debug(TAG, "requestSongDetailsFromNetwork success");
                }
            }
        });
    }

    private void bindListView(final OnlineMediaItemsResult result) {
        LogUtils.debug(TAG, "bindListView");
        ArrayList<OnlineMediaItem> dataList = result.getDataList();
        // An empty or missing song list leaves the current rows and playlist untouched rather than
        // clearing them.
        if (dataList != null && !dataList.isEmpty()) {
            DataList<Media> mediaList = MediaListHelper.toMediaList(dataList);
            mListAdapter.clearData();
            mListAdapter.addDataList(mediaList);
            mListAdapter.notifyDataSetChanged();
            // Emptied before the update so that a second bind, such as fresh network data after
            // cached data, replaces the songs instead of appending them.
            mPlaylistController.mediaList().clear();
            mPlaylistController.updateList(mediaList);
        }
    }


    private void refreshMediaCount() {
        if (isAdded()) {
            // Guards getString, which needs the fragment to be attached; the count covers adapter
            // rows only, not the header.
            mTextMediaCount.setText(getString(R.string.songs_count, mListAdapter.getCount()));
        }
    }

    public void bindTweetAndPic(Post post) {
        mTextTweet.setText(post.getTweet());
        ArrayList<String> picLists = post.getPicList();
        // Only the first picture is shown; a post without pictures keeps the image view as it was.
        if (picLists != null && picLists.size() > 0) {
            bindPostImage(picLists.get(0));
        }
    }

    private void bindPostImage(String url) {
        int height = getResources().getDimensionPixelSize(R.dimen.poster_artist_image_height);
        // The width is twice the height, so a height of 200 px requests a 400 by 200 image.
        int width = height * 2;
        ImageLoader.display(mPosterImage, url, width, height, R.drawable.img_background_publish_poster_gallery);
    }

    @Override
    public void onPlaylistContentChanged(PlaylistController playlistController) {
        // Redraws the rows when the favorites playlist changes.
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayStateChange(boolean isPlaying) {

    }

    @Override
    public void onPlayModeChange(int newMode) {

    }

    @Override
    public void onMediaChange(Media newPlayingMedia, int newPlayingIndex) {
        LogUtils.debug(TAG, "onMediaChange ");
        if (mListAdapter != null) {
            mListAdapter.setPlayingMedia(newPlayingMedia);
        }
    }

    @Override
    public void onDurationUpdate(int newDuration) {

    }

    private int getHeaderViewsCount() {
        // Called only from the click listener, which exists only after onCreateView has set
        // mListContent.
        return mListContent.getHeaderViewsCount();
    }

    private final class PostSongAdapter extends BaseListAdapter {
        public PostSongAdapter(Bundle bundle) {
            super(bundle);
        }

        @Override
        protected void onContentChanged() {
            refreshMediaCount();
        }
    }
}
