/*
 * Shows a playlist's songs in a list with a random-play header. It keeps the favorites title
 * unless fragment arguments name a playlist path, in which case that playlist's controller and
 * media list are used. onCreateContentView builds the list and its headers, then onViewCreated
 * reads the arguments and binds the adapter. Listeners are attached in onResume and removed in
 * onPause. Play events update the adapter with the new media, favorite-list changes redraw the
 * list, and the header count follows the adapter's content.
 */
package com.lansabex.ttpod.hd.app.playlist;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.base.BaseListAdapter;
import com.lansabex.ttpod.hd.media.service.PlayController;
import com.lansabex.ttpod.hd.media.storage.data.DataArrayList;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;
import com.lansabex.ttpod.library.app.ActionBarFragment;

/**
 * 我的收藏
 */
public class PlaylistFragment extends ActionBarFragment
        implements PlayController.PlayControlAcquireListener, PlayController.PlayEventListener, PlaylistController.PlaylistChangeListener {

    private ListView mListContent;
    private TextView mTextMediaCount;
    /**
     * Falls back to an empty list in initFromArgument, so the adapter is always given a list even
     * when no arguments supply one.
     */
    private DataList<Media> mMediaList;
    private PlaylistController mPlaylistController;
    private MediaListAdapter mMediaListAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Default controller, used only when there are no arguments; initFromArgument swaps it for
        // the path's controller before onResume registers listeners on it.
        mPlaylistController = new PlaylistController();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters from the same two controllers that onResume registered with, so no callbacks
        // arrive while the fragment is paused.
        mPlaylistController.unregisterPlayControllerListener(this, this);
        PlaylistFactory.favoritePlaylistController().unregisterPlaylistChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlaylistController.registerPlayControllerListener(this, this);
        PlaylistFactory.favoritePlaylistController().registerPlaylistChangeListener(this);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListContent = (ListView) inflater.inflate(R.layout.media_list, container, false);
        mListContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the two header views added below, so the first song sits at
                // position 2 and plays as index 0.
                mPlaylistController.play(position - mListContent.getHeaderViewsCount());
            }
        });

        View headerItemRandomPlay = inflater.inflate(R.layout.media_list_header_item, mListContent, false);
        headerItemRandomPlay.findViewById(R.id.item_random_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPlaylistController.randomPlay();
            }
        });
        mTextMediaCount = (TextView) headerItemRandomPlay.findViewById(R.id.text_sub_title);
        // The top margin is added first, so the random-play header becomes the second row; both
        // headers exist before onViewCreated sets the adapter.
        mListContent.addHeaderView(inflater.inflate(R.layout.media_list_top_margin, mListContent, false));
        mListContent.addHeaderView(headerItemRandomPlay);
        mListContent.addFooterView(inflater.inflate(R.layout.media_list_bottom_margin, mListContent, false));

        return mListContent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fixed title comes first, so that a name given in the arguments replaces it.
        getActionBarController().setTitle(R.string.title_my_favorite);
        // Relies on mListContent from onCreateContentView, since a playlist argument changes its
        // padding and background.
        initFromArgument();
        Bundle arguments = new Bundle();
        arguments.putInt("EXTRA_SUPPORT_ACTION", 3);
        mMediaListAdapter = new MediaListAdapter(arguments);
        mMediaListAdapter.setDataList(mMediaList);
        mListContent.setAdapter(mMediaListAdapter);
        // Shows the count once the adapter holds the list; later changes reach the header through
        // the adapter's onContentChanged.
        refreshMediaCount();
        getActionBarController().showBackButton();
        getActionBarController().showActionBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the header text view gone, refreshMediaCount does nothing until the view is
        // rebuilt.
        mTextMediaCount = null;
    }

    @Override
    public void onPlayControlAcquired() { }

    @Override
    public void onPlayControlLost() { }

    @Override
    public void onPlayStateChange(boolean isPlaying) {
    }

    @Override
    public void onPlayModeChange(int newPlayMode) {
    }

    @Override
    public void onMediaChange(Media media, int index) {
        // Passes the new media to the adapter; the index is not used.
        mMediaListAdapter.updateMedia(media);
    }

    @Override
    public void onDurationUpdate(int duration) { }

    private void refreshMediaCount() {
        // getString needs an attached fragment, and the text view and adapter are absent before
        // onViewCreated and after onDestroyView.
        if (mTextMediaCount != null && null != mMediaListAdapter && isAdded()) {
            mTextMediaCount.setText(getString(R.string.songs_count, mMediaListAdapter.getCount()));
        }
    }

    private void initFromArgument() {
        Bundle argument = getArguments();
        if (null != argument) {
            // Replaces the controller made in onAttach, so play, random play and the shown list
            // all come from the playlist at this path.
            mPlaylistController = PlaylistFactory.playlistControllerFromPath(argument.getString("playlist_path"));
            mMediaList = mPlaylistController.mediaList();
            getActionBarController().hideLogo();
            getActionBarController().showBackButton();
            getActionBarController().setTitleText(argument.getCharSequence("name"));
            mListContent.setPadding(0, 0, 0, 0);
            mListContent.setBackgroundResource(R.color.action_bar_background);
        }
        if (null == mMediaList) {
            mMediaList = new DataArrayList<Media>();
        }
    }

    @Override
    public void onPlaylistContentChanged(PlaylistController playList) {
        // Registered with the favorites controller, so changes to favorites redraw the rows of
        // whatever list is shown.
        mMediaListAdapter.notifyDataSetChanged();
    }

    private final class MediaListAdapter extends BaseListAdapter {

        public MediaListAdapter(Bundle arguments) {
            super(arguments);
        }

        /**
         * Keeps the header's song count in step with the adapter's item count.
         */
        @Override
        protected final void onContentChanged() {
            refreshMediaCount();
        }
    }
}
