/*
 * Shows the list the player is currently playing, under a header row that reports the song count.
 * A play control panel builds a playlist controller for the player's current list path once play
 * control is acquired, and again whenever the playing media's list path differs from that
 * controller's path. Reloads run on a new background thread and then post a runnable to the UI
 * thread. That runnable copies the controller's media into a local list and refreshes the adapter.
 * The fragment registers for playlist content changes in onResume and unregisters in onPause.
 */
package com.lansabex.ttpod.hd.app.common.playing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansabex.android.sdk.lib.util.StringUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.util.FavoriteHelper;
import com.lansabex.ttpod.hd.app.common.view.PlayControlPanel;
import com.lansabex.ttpod.hd.media.service.PlayController;
import com.lansabex.ttpod.hd.media.storage.data.DataArrayList;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;

public class PlayerPlaylistFragment extends PlayerControllerFragment implements PlaylistController
    .PlaylistChangeListener {

    private PlaylistAdapter mPlayingListAdapter;

    private PlaylistItemHolder mHeaderViewHolder;

    private PlaylistController mPlaylistController;

    /**
     * Local copy that the adapter reads; it is modified only inside mDataChangeRunnable, which is
     * posted to the UI thread, so background reloads change the controller and not what the list
     * view is showing.
     */
    private DataList<Media> mPlayingList = new DataArrayList<>();

    private Runnable mDataChangeRunnable = new Runnable() {
        @Override
        public void run() {
            // Skipped when the fragment is detached, because refreshing the adapter also updates
            // the header through getString, which needs an attached fragment.
            if (isAdded()) {
                mPlayingList.clear();
                mPlayingList.addAll(mPlaylistController.mediaList());
                mPlayingListAdapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting controller, so onResume and onPause have something to register with before play
        // control is acquired and a controller for the real list path replaces it.
        mPlaylistController = new PlaylistController();
        mPlayingListAdapter = new PlaylistAdapter();
    }


    @Override
    public void onResume() {
        super.onResume();
        mPlaylistController.registerPlaylistChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlaylistController.unregisterPlaylistChangeListener(this);
    }

    @Override
    protected PlayControlPanel onCreateViewController(Context context) {
        return new PlayControlPanel(context) {
            @Override
            public void onPlayControlAcquired() {
                super.onPlayControlAcquired();
                setupPlaylistController();
            }

            @Override
            public void onMediaChange(Media media, int duration) {
                super.onMediaChange(media, duration);
                //list changed?
                if (StringUtils.equal(mPlaylistController.filePath(), PlayController.listPath())) {
                    mPlayingListAdapter.notifyDataSetChanged();
                } else {
                    setupPlaylistController();
                }
            }
        };
    }

    private void setupPlaylistController() {
        final String listPath = PlayController.listPath();
        // The old controller is unregistered before being replaced, so it stops sending content
        // changes to this fragment.
        mPlaylistController.unregisterPlaylistChangeListener(this);
        mPlaylistController = PlaylistFactory.playlistControllerFromPath(listPath);
        mPlaylistController.registerPlaylistChangeListener(this);
        tryReload();
    }

    private void tryReload() {
        // tryUpdate runs off the UI thread; notifyListDataChange then hands the refresh back to
        // the UI thread.
        Thread oldAsyncThread = new Thread() {
            @Override
            public void run() {
                mPlaylistController.tryUpdate();
                notifyListDataChange();
            }
        };
        oldAsyncThread.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_playlist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ListView listView = (ListView) view.findViewById(R.id.list_playing);
        // The header reuses the row layout so its columns line up with the rows below it.
        final View headerView = getLayoutInflater(null).inflate(R.layout.player_playlist_item, listView, false);
        headerView.setBackgroundResource(R.color.playlist_item_transparent_background);

        PlaylistItemHolder headerHolder = new PlaylistItemHolder(headerView);
        // The title takes the artist text colours, so the header text does not look like a song
        // title.
        headerHolder.titleText.setTextColor(headerHolder.artistText.getTextColors());
        headerHolder.titleText.setText(R.string.media_play_list);
        // INVISIBLE rather than GONE keeps the favourite icon's space, so the header keeps the
        // same layout as a row.
        headerHolder.getFavoriteImage().setVisibility(View.INVISIBLE);
        mHeaderViewHolder = headerHolder;

        // A non-selectable header shifts every adapter position by the header count.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(mPlayingListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getPlayController();
                // The header count is subtracted to get the list index; with one header, a click
                // at position 3 plays list index 2.
                PlayController.playListPosition(position - listView.getHeaderViewsCount());
            }
        });

        // Fills in the header count as soon as the view exists, before any reload has finished.
        mPlayingListAdapter.updateSongsCount();
    }

    @Override
    public void onPlaylistContentChanged(PlaylistController controller) {
        notifyListDataChange();
    }

    /**
     * getActivity is null once the fragment is detached, and the update is then dropped.
     */
    private void notifyListDataChange() {
        Activity activity = getActivity();
        if (null != activity) {
            activity.runOnUiThread(mDataChangeRunnable);
        }
    }


    private final class PlaylistAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // An empty or null list gives zero rows, and the header then reads a count of zero.
            return null == mPlayingList ? 0 : mPlayingList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPlayingList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mPlayingList.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PlaylistItemHolder itemHolder;
            // New rows are inflated and keep their holder in the view tag; recycled rows get it
            // back from the tag without looking up their child views again.
            if (null == convertView) {
                convertView = getLayoutInflater(null).inflate(R.layout.player_playlist_item, parent, false);
                itemHolder = new PlaylistItemHolder(convertView);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (PlaylistItemHolder) convertView.getTag();
            }
            itemHolder.bind(mPlayingList.get(position), position);
            FavoriteHelper.bindFavoriteToggle(itemHolder.getFavoriteImage(), mPlayingList.get(position));
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            updateSongsCount();
        }

        @Override
        public void notifyDataSetInvalidated() {
            super.notifyDataSetInvalidated();
            updateSongsCount();
        }

        /**
         * Writes the count into the header's artist text; this needs onViewCreated to have set
         * mHeaderViewHolder first.
         */
        private void updateSongsCount() {
            if (isAdded()) {
                mHeaderViewHolder.artistText.setText(getString(R.string.songs_count, getCount()));
            }
        }
    }

    private final class PlaylistItemHolder {
        private View itemView;
        private TextView indexText;
        private TextView titleText;
        private TextView artistText;

        private ImageView playingFlag;
        private ImageView favoriteImage;

        PlaylistItemHolder(View itemView) {
            this.itemView = itemView;
            indexText = (TextView) itemView.findViewById(R.id.text_index);
            titleText = (TextView) itemView.findViewById(R.id.text_title);
            artistText = (TextView) itemView.findViewById(R.id.text_artist);
            playingFlag = (ImageView) itemView.findViewById(R.id.item_playing_flag);
            favoriteImage = (ImageView) itemView.findViewById(R.id.image_favorite);
        }

        final void bind(Media media, int position) {
            // The index is one-based and zero-padded to two digits, so position 0 shows "01.",
            // position 9 shows "10." and position 123 shows "124.".
            indexText.setText(String.format("%02d.", position + 1));
            titleText.setText(media.getDisplayName());
            artistText.setText(media.getArtist());

            // Rows alternate backgrounds: odd positions, which are the second, fourth and later
            // even-numbered rows, get the tinted colour.
            if (position % 2 == 1) {
                itemView.setBackgroundResource(R.color.playlist_item_transparent_background);
            } else {
                itemView.setBackgroundResource(android.R.color.transparent);
            }
            getPlayController();
            // The playing flag shows only on the row whose position matches the player's current
            // position in the list.
            if (position == PlayController.positionInList()) {
                playingFlag.setVisibility(View.VISIBLE);
            } else {
                playingFlag.setVisibility(View.INVISIBLE);
            }
        }

        public final ImageView getFavoriteImage() {
            return favoriteImage;
        }
    }
}
