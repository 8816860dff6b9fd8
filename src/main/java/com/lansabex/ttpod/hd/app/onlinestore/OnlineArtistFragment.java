/*
 * Shows one artist's songs from an online search, page by page, in a list with a header row for
 * the song count and shuffle play, and plays them through the online-artist playlist controller.
 * onAttach reads the artist name and image path from the arguments, and onViewCreated builds the
 * list, header and action-bar title. For each page the loading base class calls onCreateRequest;
 * onLoadSuccess turns the result into mNewOnlineMedias, which onViewLoadFinished then appends to
 * both the adapter and the playlist so the two keep the same order. Play-event and favorites
 * listeners are active only between onResume and onPause.
 */
package com.lansabex.ttpod.hd.app.onlinestore;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansabex.android.cloudapi.ttpod.result.OnlineMediaItemsResult;
import com.lansabex.android.sdk.lib.request.BaseResult;
import com.lansabex.android.sdk.lib.request.HttpRequest;
import com.lansabex.android.sdk.lib.request.Request;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.base.BaseListAdapter;
import com.lansabex.ttpod.hd.app.common.util.MediaListHelper;
import com.lansabex.ttpod.hd.app.common.view.PreLoadListView;
import com.lansabex.ttpod.hd.media.service.PlayController;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;
import com.lansabex.ttpod.hd.statistic.ListenStatistics;
import com.lansabex.ttpod.library.cache.ImageLoader;

/**
 * 在线歌单
 *
 */
public class OnlineArtistFragment extends LoadingViewActionBarFragment implements PlayController.PlayControlAcquireListener,
        PlayController.PlayEventListener, PlaylistController.PlaylistChangeListener {
    /**
     * Artist name, used both in the action-bar title and as the search query for every page.
     */
    private String mArtistTitle;
    private String mArtistImagePath;

    private PreLoadListView mPreLoadListView;
    private TextView mTextMediaCount;
    private ArtistSongAdapter mListAdapter;
    private ImageView mArtistImage;

    private PlaylistController mPlaylistController;
    /**
     * Songs from the latest page; onLoadSuccess sets it and onViewLoadFinished consumes it.
     */
    private DataList<Media> mNewOnlineMedias;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both extras come from the arguments bundle, so the fragment must be created with
        // arguments holding these keys.
        mArtistTitle = getArguments().getString("EXTRA_KEY_TITLE");
        mArtistImagePath = getArguments().getString("EXTRA_KEY_IMAGE_PATH");
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.online_artist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPreLoadListView = (PreLoadListView) view.findViewById(R.id.song_list);
        mPreLoadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                LogUtils.debug(TAG, "onItemClick position="  + position);
                // The header occupies list position 0, so the header count is subtracted to get
                // the playlist index; with one header, tapping position 3 plays playlist entry 2.
                mPlaylistController.play(position - getHeaderViewsCount());

                ListenStatistics.setOrigin("online_artist_song");
            }
        });

        View headerView = getLayoutInflater(null).inflate(R.layout.media_list_header_item, mPreLoadListView, false);
        mTextMediaCount = (TextView) headerView.findViewById(R.id.text_sub_title);
        headerView.findViewById(R.id.item_random_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug(TAG, "onClick random play");
                mPlaylistController.randomPlay();

                ListenStatistics.setOrigin("online_artist_song");
            }
        });
        // Added before setAdapter below; older Android releases reject ListView headers added
        // after an adapter is set.
        mPreLoadListView.addHeaderView(headerView);

        mPreLoadListView.setPreLoadListener(new PreLoadListView.PreLoadListener() {
            @Override
            public void onPreLoad() {
                LogUtils.debug(TAG, "doPreLoad  isLoading=" + isLoading());
                // While a page is still loading the callback does nothing, so repeated preload
                // triggers near the list end do not request the same page twice.
                if (!isLoading()) {
                    loadNextPage();
                }
            }
        });

        Bundle adapterArgs = new Bundle();
        adapterArgs.putInt("EXTRA_SUPPORT_ACTION", 1);
        mListAdapter = new ArtistSongAdapter(adapterArgs);
        mPreLoadListView.setAdapter(mListAdapter);

        View mPlayerTitle = getLayoutInflater(null).inflate(R.layout.online_artist_custom_title, null, false);
        ((TextView) mPlayerTitle.findViewById(R.id.artist)).setText(mArtistTitle);
        mArtistImage = ((ImageView) mPlayerTitle.findViewById(R.id.artist_image));
        getActionBarController().setContent(mPlayerTitle);
        getActionBarController().showCustomView();
        getActionBarController().hideTitle();
        // Fetched last; the click and preload listeners above read it only when they fire, after
        // view creation has finished.
        mPlaylistController = PlaylistFactory.onlineArtistPlaylistController();
    }

    @Override
    protected Request onCreateRequest(int page) {
        LogUtils.debug(TAG, "requestData singerSongList artistTitle=" + mArtistTitle + "  page=" + page);
        // Each page asks for up to 50 songs that match the artist name; the page number comes from
        // the loading base class.
        return new HttpRequest<>(OnlineMediaItemsResult.class, "http://songsearch.example/v2/songs/singersearch")
                .addParam("q", mArtistTitle).addParam("page", Integer.valueOf(page)).addParam("size", Integer.valueOf(50));
    }

    @Override
    public void onLoadSuccess(BaseResult baseResult) {
        super.onLoadSuccess(baseResult);
        mNewOnlineMedias = MediaListHelper.toMediaListFromResult((OnlineMediaItemsResult) baseResult);
    }

    @Override
    protected void onViewLoadFinished() {
        LogUtils.debug(TAG, "onViewLoadFinished");
        // On the first page the adapter and the playlist are both emptied, so a reload replaces
        // the list instead of appending duplicates.
        if (isFirstPage()) {
            mListAdapter.getDataList().clear();
            mPlaylistController.resetList();
        }

        mListAdapter.addDataList(mNewOnlineMedias);
        mListAdapter.notifyDataSetChanged();
        // The playlist receives the same page as the adapter, so playlist indexes stay equal to
        // list positions minus the header.
        mPlaylistController.updateList(mNewOnlineMedias);

        int dimen = getResources().getDimensionPixelOffset(R.dimen.action_bar_height);
        // Loads a square image, sized to the action-bar height, with a transparent placeholder and
        // a fade-in; this runs after every page, not just the first.
        ImageLoader.displayWithAnim(mArtistImage, mArtistImagePath, dimen, dimen, R.color.transparent, R.anim.image_view_fade_in);
    }

    @Override
    protected void hasMorePage(boolean hasMore) {
        if (!hasMore) {
            // The list is marked as exhausted only when the base class reports no further pages.
            mPreLoadListView.noMore();
        }
    }

    @Override
    public void onLoadFailure(BaseResult baseResult) {
        super.onLoadFailure(baseResult);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so playing-row and favorites updates reach the
        // fragment only while it is resumed.
        mPlaylistController.registerPlayControllerListener(this, this);
        PlaylistFactory.favoritePlaylistController().registerPlaylistChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlaylistController.unregisterPlayControllerListener(this, this);
        PlaylistFactory.favoritePlaylistController().unregisterPlaylistChangeListener(this);
    }

    private void refreshMediaCount() {
        // Content changes can be reported while the fragment is detached, when getString would
        // fail; the count is the adapter's rows and so excludes the header.
        if (isAdded()) {
            mTextMediaCount.setText(getString(R.string.songs_count, mListAdapter.getCount()));
        }
    }

    @Override
    public void onPlaylistContentChanged(PlaylistController playlistController) {
        // Fires when the favorites playlist changes; redrawing the rows lets them show the new
        // favorites state.
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayControlAcquired() {
        // The adapter exists only after onViewCreated, so the null check covers callbacks that
        // arrive before then.
        if(mListAdapter != null) {
            mListAdapter.setPlayingMedia(mPlaylistController.playingMedia());
        }
    }

    @Override
    public void onPlayControlLost() {

    }

    @Override
    public void onPlayStateChange(boolean isPlaying) {
        
    }

    @Override
    public void onPlayModeChange(int newMode) {

    }

    @Override
    public void onMediaChange(Media newPlayingMedia, int newPlayingIndex) {
        LogUtils.debug(TAG, "onMediaChange");
        if(mListAdapter != null) {
            mListAdapter.setPlayingMedia(newPlayingMedia);
        }
    }

    @Override
    public void onDurationUpdate(int newDuration) {
    }

    private int getHeaderViewsCount() {
        // Returns 0 until the list view exists.
        return mPreLoadListView == null ? 0 : mPreLoadListView.getHeaderViewsCount();
    }

    private final class ArtistSongAdapter extends BaseListAdapter {
        public ArtistSongAdapter(Bundle arg) {
            super(arg);
        }

        @Override
        protected void onContentChanged() {
            refreshMediaCount();
        }
    }
}
