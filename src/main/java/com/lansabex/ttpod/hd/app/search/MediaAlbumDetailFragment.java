/*
 * Lists the songs of one album from the local media database and plays them through the
 * search-album playlist controller. The base fragment calls loadData, which queries by the album
 * and artist ids in the arguments. onLoadSuccess then appends the rows to the adapter and hands
 * the adapter's whole list to the playlist, so row positions and playlist indices match. Listeners
 * for the current media and for favorite changes are active only between onResume and onPause.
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

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.base.LocalActionBarFragment;
import com.lansabex.ttpod.hd.app.common.base.BaseListAdapter;
import com.lansabex.ttpod.hd.media.service.PlayController;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.database.MediaDatabaseController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;

public class MediaAlbumDetailFragment extends LocalActionBarFragment implements PlayController.PlayEventListener, PlaylistController.PlaylistChangeListener {

    private ListView mListContent;
    private MediaAlbumAdapter mListAdapter;

    private TextView mTextMediaCount;
    private PlaylistController mPlaylistController;
    private MediaDatabaseController mMediaDatabaseController;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both controllers are created on attach, before the view and any load, so loadData finds
        // the database controller ready.
        mMediaDatabaseController = new MediaDatabaseController();
        mPlaylistController = PlaylistFactory.searchMediaAlbumPlaylistController();
    }

    @Override
    protected DataList loadData(Object params) {
        // Both ids are int arguments; a missing key reads as 0.
        int albumIds = getArguments().getInt("album_ids");
        int artistId = getArguments().getInt("album_artist_id");
        return mMediaDatabaseController.mediaListOfAlbum(albumIds, artistId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null goes in the play-control listener slot, since this fragment implements only the
        // play event listener.
        mPlaylistController.registerPlayControllerListener(null, this);
        PlaylistFactory.favoritePlaylistController().registerPlaylistChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlaylistController.unregisterPlayControllerListener(null, this);
        PlaylistFactory.favoritePlaylistController().unregisterPlaylistChangeListener(this);
    }

    @Override
    protected void onLoadSuccess(DataList result) {
        mListAdapter.addDataList(result);
        mListAdapter.notifyDataSetChanged();
        // The playlist gets the adapter's full list, not just this result, so it always matches
        // the rows shown.
        mPlaylistController.updateList(mListAdapter.getDataList());
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_album_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListContent = (ListView) view.findViewById(R.id.album_detail_list);
        mListContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Subtracting the header count turns a list position into a playlist index; for
                // example, position 3 with one header plays index 2.
                mPlaylistController.play(position - getHeaderViewsCount());
            }
        });

        // The header holds the song count and a random-play action over the whole playlist.
        View headerView = getLayoutInflater(null).inflate(R.layout.media_list_header_item, mListContent, false);
        mTextMediaCount = (TextView) headerView.findViewById(R.id.text_sub_title);
        headerView.findViewById(R.id.item_random_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlaylistController.randomPlay();
            }
        });
        mListContent.addHeaderView(headerView);

        getActionBarController().setTitle(getArguments().getString("album_title"));
        getActionBarController().showBackButton();
        getActionBarController().showTitle();

        Bundle extra = new Bundle();
        extra.putInt("EXTRA_SUPPORT_ACTION", 2);
        mListAdapter = new MediaAlbumAdapter(extra);
        mListContent.setAdapter(mListAdapter);
    }


    @Override
    public void onPlaylistContentChanged(PlaylistController invoker) {
        // Redraws the rows when the favorite playlist changes, which is the only playlist whose
        // content changes this fragment listens to.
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
        // Null until onViewCreated has built the adapter.
        if (mListAdapter != null) {
            mListAdapter.setPlayingMedia(currentMedia);
        }
    }

    @Override
    public void onDurationUpdate(int currentPosition) {

    }

    private void refreshMediaCount() {
        // The text view check covers calls that come before the header is inflated, and isAdded
        // guards getString.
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
    private final class MediaAlbumAdapter extends BaseListAdapter {

        public MediaAlbumAdapter(Bundle extra) {
            super(extra);
        }

        @Override
        protected void onContentChanged() {
            // Keeps the header's song count current whenever the base adapter reports a content
            // change.
            refreshMediaCount();
        }
    }
}
