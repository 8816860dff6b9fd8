/*
 * Shows a list of local songs, either all of them or those of one artist or album chosen by the
 * fragment arguments, and lets the user play one or shuffle the list. onViewCreated picks the
 * playlist controller and action-bar look from the arguments. loadData fetches the matching media
 * list and sets the statistics origin, and onLoadSuccess fills the adapter and copies the same
 * list into the playlist controller so row positions and playlist indexes match. onResume uses
 * mPlaylistController, so it depends on onViewCreated having run first.
 */
package com.lansabex.ttpod.hd.app.mediastore;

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
import com.lansabex.ttpod.hd.statistic.ListenStatistics;
import com.lansabex.ttpod.hd.app.common.base.BaseListAdapter;
import com.lansabex.ttpod.hd.app.common.base.LocalActionBarFragment;
import com.lansabex.ttpod.hd.media.service.PlayController;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.database.MediaDatabaseController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;

public class MediaFragment extends LocalActionBarFragment implements
        PlayController.PlayControlAcquireListener, PlayController.PlayEventListener,
        MediaDatabaseController.MetaChangeListener, PlaylistController.PlaylistChangeListener {

    private MediaListAdapter mMediaListAdapter;
    private Bundle mArguments;
    protected TextView mTextMediaCount;
    protected ListView mListContent;
    protected MediaDatabaseController mMediaDatabaseController;
    private PlaylistController mPlaylistController;
    private String mOrigin;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The database controller is registered from attach to detach, so metadata changes call
        // refreshData even while the fragment is paused.
        mMediaDatabaseController = new MediaDatabaseController();
        mMediaDatabaseController.registerMediaChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Play events and favourite-playlist changes are observed only while resumed; onPause must
        // unregister the same listener objects.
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
    public void onDetach() {
        super.onDetach();
        mMediaDatabaseController.unregisterMetaChangeListener(this);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListContent = (ListView) inflater.inflate(R.layout.media_list, container, false);
        //设置空视图
        mListContent.setEmptyView(getEmptyView());

        mListContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position includes the two header views added below, so the first song at
                // list position 2 becomes playlist index 0. This relies on onLoadSuccess giving
                // the playlist the adapter's list in the same order.
                mPlaylistController.play(position - mListContent.getHeaderViewsCount());
                //播放统计
                ListenStatistics.setOrigin(mOrigin);
            }
        });


        View header = inflater.inflate(R.layout.media_list_header_item, mListContent, false);
        mTextMediaCount = (TextView) header.findViewById(R.id.text_sub_title);

        header.findViewById(R.id.item_random_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                mPlaylistController.randomPlay();
                //播放统计
                ListenStatistics.setOrigin(mOrigin);
            }
        });

        // The top-margin view is added before the count header so the header sits under it, and
        // the footer adds space after the last song.
        mListContent.addHeaderView(inflater.inflate(R.layout.media_list_top_margin, mListContent, false));
        mListContent.addHeaderView(header);
        mListContent.addFooterView(inflater.inflate(R.layout.media_list_bottom_margin, mListContent, false));
        return mListContent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle buffer = new Bundle();
        buffer.putInt("EXTRA_SUPPORT_ACTION", 2);
        mMediaListAdapter = new MediaListAdapter(buffer);

        mListContent.setAdapter(mMediaListAdapter);

        // This runs after setAdapter and sets mPlaylistController, which onResume and the click
        // handlers need.
        initFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that refreshMediaCount, which checks for null, no longer writes to a view
        // that is gone.
        mTextMediaCount = null;
    }

    @Override
    public void onPlayControlAcquired() {
        LogUtils.debug(TAG, "onPlayControlAcquired");
        if (mMediaListAdapter != null)
            mMediaListAdapter.setPlayingMedia(mPlaylistController.playingMedia());
    }

    @Override
    public void onPlayControlLost() {
        LogUtils.debug(TAG, "onPlayControlLost");
    }

    @Override
    public void onPlayStateChange(boolean isPlaying) {

    }

    @Override
    public void onPlayModeChange(int playMode) {

    }

    @Override
    public void onMediaChange(Media media, int positionInList) {
        LogUtils.debug(TAG, "onMediaChange positionInList=" + positionInList);
        mMediaListAdapter.setPlayingMedia(media);
    }

    @Override
    public void onDurationUpdate(int duration) {

    }

    private void refreshMediaCount() {
        // isAdded is checked because getString needs an attached fragment; with 12 songs, 12 is
        // passed to the songs_count format.
        if ((mTextMediaCount != null) && (mMediaListAdapter != null) && isAdded()) {
            mTextMediaCount.setText(getString(R.string.songs_count, mMediaListAdapter.getCount()));
        }
    }

    @Override
    protected DataList loadData(Object data) {
        LogUtils.debug(TAG, "loadData");
        // With no arguments, all songs are loaded. Otherwise "type" chooses the query and "id" the
        // item, and mOrigin records the source that the click handlers pass to the statistics. For
        // albums, an artistId above 0 selects the album-and-artist query, while 0 (also what
        // getInt returns for a missing key) loads the plain album list.
        if (mArguments != null) {
            String type = mArguments.getString("type");
            int id = mArguments.getInt("id");
            if ("artist".equals(type)) {
                mOrigin = "local_artist_song";
                return mMediaDatabaseController.mediaListOfArtist(id);
            } else if ("album".equals(type)) {
                mOrigin = "local_album_song";
                int artistId = mArguments.getInt("artistId");
                if (artistId > 0) {
                    return mMediaDatabaseController.mediaListOfAlbum(id, artistId);
                } else {
                    return mMediaDatabaseController.mediaListOfAlbum(id);
                }
            } else if ("genre".equals(type)) {
                mOrigin = "local_genre_song";
                return mMediaDatabaseController.mediaListOfGenre(id);
            } else
                throw new IllegalArgumentException("Unknown Type");
        } else {
            mOrigin = "local_all_song";
            return mMediaDatabaseController.mediaList();
        }


    }

    @Override
    protected void onLoadSuccess(DataList dataList) {
        // The adapter is cleared and refilled, then the playlist's list is emptied and given the
        // adapter's data, keeping both in the same order for the index arithmetic in the click
        // handler.
        mMediaListAdapter.clearData();
        //noinspection unchecked
        mMediaListAdapter.addDataList(dataList);
        mMediaListAdapter.notifyDataSetChanged();
        mPlaylistController.mediaList().clear();
        mPlaylistController.updateList(mMediaListAdapter.getDataList());
    }

    //媒体变化
    @Override
    public void onMetaChanged() {
        refreshData();
    }

    @Override
    public void onPlaylistContentChanged(PlaylistController playlistController) {
        // A favourites change only redraws the rows and does not reload the data.
        mMediaListAdapter.notifyDataSetChanged();
    }

    private void initFragment(){
        mArguments = getArguments();
        if (mArguments != null) {
            String type = mArguments.getString("type");
            if ("artist".equals(type)) {
                mPlaylistController = PlaylistFactory.localArtistMediaPlaylistController();
            } else if ("album".equals(type)) {
                // Here the mere presence of the artistId key selects the artist-album controller,
                // whereas loadData tests whether artistId is above 0.
                if (!mArguments.containsKey("artistId")) {
                    mPlaylistController = PlaylistFactory.localAlbumMediaPlaylistController();
                } else {
                    mPlaylistController = PlaylistFactory.localArtistAlbumMediaPlaylistController();
                }
            } else {
                // Only the artist and album types get a controller; any other type, genre
                // included, throws from onViewCreated.
                throw new IllegalArgumentException("Unknown Type");
            }
            // Album lists show the action bar with a back button and the "name" argument as title,
            // drop the list padding and use the action-bar background. Artist lists and the
            // all-songs list hide the bar.
            if (!"artist".equals(type)) {
                getActionBarController().show();
                getActionBarController().showBackButton();
                getActionBarController().setTitle(mArguments.getCharSequence("name"));
                mListContent.setPadding(0, 0, 0, 0);
                mListContent.setBackgroundResource(R.color.action_bar_background);
            } else {
                getActionBarController().hide();
            }
        } else {
            mPlaylistController = PlaylistFactory.localMediaPlaylistController();
            getActionBarController().hide();
        }
    }

    private final class MediaListAdapter extends BaseListAdapter {
        public MediaListAdapter(Bundle args) {
            super(args);
        }

        @Override
        protected final void onContentChanged() {
            refreshMediaCount();
        }
    }
}
