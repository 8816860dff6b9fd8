/*
 * Converts online results into Media lists and binds one Media to a list row's views. bindItem
 * reaches the row's views through ItemViewHolder, sets the zebra and playing highlights, and wires
 * the favorite toggle. Depending on flag bits, it also shows download and add-to-current-playlist
 * buttons whose clicks act on shared playlist state.
 */
package com.lansabex.ttpod.hd.app.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansabex.android.cloudapi.ttpod.data.OnlineMediaItem;
import com.lansabex.android.cloudapi.ttpod.result.OnlineMediaItemsResult;
import com.lansabex.android.sdk.lib.util.StringUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.download.SongDownloader;
import com.lansabex.ttpod.hd.media.service.PlayController;
import com.lansabex.ttpod.hd.media.storage.data.DataArrayList;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;
import com.lansabex.ttpod.library.cache.UiHelper;

import java.util.ArrayList;

/**
 * 处理歌曲列表公共逻辑
 */
public final class MediaListHelper {
    /**
     * Returns a new empty list when the result, its data list or that list's contents are missing,
     * so callers always receive a list.
     */
    public static DataList<Media> toMediaListFromResult(OnlineMediaItemsResult mediaItemsResult) {
        final DataList<Media> mediaList;
        if (null == mediaItemsResult || null == mediaItemsResult.getDataList() || mediaItemsResult.getDataList().isEmpty()) {
            mediaList = new DataArrayList<Media>();
        } else {
            mediaList = toMediaList(mediaItemsResult.getDataList());
        }
        return mediaList;
    }

    /**
     * Wraps each online item in a Media and keeps the input order. A null argument throws when the
     * loop iterates it.
     */
    public static DataList<Media> toMediaList(ArrayList<OnlineMediaItem> onlineItems) {
        DataList<Media> mediaList = new DataArrayList<Media>();
        for (OnlineMediaItem onlineMediaItem : onlineItems) {
            mediaList.add(new Media(onlineMediaItem));
        }
        return mediaList;
    }


    /**
     * position is the zero-based row index and also drives the displayed number. Flag bit 1 shows
     * the download button and bit 2 the add-to-playlist button. listener is only compared with
     * null.
     */
    public static void bindItem(final ItemViewHolder holder, final Media media, Media currentMedia, final int position, int flag, final MediaActionListener listener) {
        // A row counts as playing when a current media exists and isDifferent reports no
        // difference from it.
        final boolean playing = currentMedia != null && !media.isDifferent(currentMedia);
        View rootView;

        //斑马线背景
        rootView = holder.getRootView();
        // Zero-based even rows (0, 2, …) get list_item_background and odd rows get white, since (0
        // + 1) % 2 is 1.
        rootView.setBackgroundResource((position + 1) % 2 == 0 ? android.R.color.white : R.color.list_item_background);

        rootView = holder.getRootView();
        final View playState = holder.getPlayStateView();
        if (playing) {
            // Set after the zebra colour, so the playing highlight replaces it.
            rootView.setBackgroundResource(R.color.list_item_playing_background);
            playState.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the indicator's space in the layout.
            playState.setVisibility(View.INVISIBLE);
        }

        rootView = holder.getRootView();
        FavoriteToggle.bindFavoriteState(holder.getFavoriteView(), media);

        rootView = holder.getRootView();
        // Numbering is one-based; for example, position 4 shows "5. " before the name.
        holder.getTitleView().setText(position + 1 + ". " + media.getDisplayName());

        rootView = holder.getRootView();
        holder.getArtistView().setText(media.getArtist());

        rootView = holder.getRootView();
        holder.getDownloadStateView();

        if ((flag & 1) != 0) {
            ImageView cacheButton = holder.getDownloadView();
            final Context context = holder.getActivity();
            cacheButton.setVisibility(View.VISIBLE);
            cacheButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A media with a local data source and cloud id 0 is treated as already on the
                    // device, so no download starts.
                    if (media != null && !StringUtils.isEmpty(media.getDataSource()) && media.getCloudId() == 0) {
                        UiHelper.showToastResource(R.string.download_song_already_exist);
                    } else if (listener == null) {
                        // Downloads by display name, artist and cloud id, through a new
                        // SongDownloader bound to the row's activity.
                        SongDownloader downloader = new SongDownloader(context);
                        downloader.downloadSongAsync(media.getDisplayName(), media.getArtist(), media.getCloudId());
                    }
                }
            });
        }

        if ((flag & 2) != 0) {
            ImageView btnAddToPlaylist = holder.getAddToPlaylistView();
            btnAddToPlaylist.setVisibility(View.VISIBLE);
            btnAddToPlaylist.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (media != null) {
                        // Resolves the controller for the list currently opened for playback.
                        // tryUpdate refreshes it before the duplicate check.
                        PlaylistController controller = PlaylistFactory.playlistControllerFromPath(PlayController.listPath());
                        controller.tryUpdate();
                        if (controller.mediaList().contains(media)) {
                            UiHelper.showToastResource(R.string.media_already_add);
                        } else {
                            // updateList takes a list, so the single media is wrapped in a new
                            // one-item list.
                            DataList<Media> mediaList = new DataArrayList<Media>();
                            mediaList.add(media);
                            controller.updateList(mediaList);
                            UiHelper.showToastResource(R.string.media_add_to_current_list);
                        }
                    }
                }

            });
        }
    }

    /**
     * Looks up every row view once in the constructor, so bindItem can reuse them each time the
     * row is rebound.
     */
    public static final class ItemViewHolder {
        private Activity activity;
        private View rootView;
        private View playStateView;
        private ImageView favoriteView;
        private ImageView downloadView;
        private ImageView addToPlaylistView;
        private TextView titleView;
        private TextView artistView;
        private ImageView downloadStateView;

        public ItemViewHolder(View rootView, Activity activity) {
            this.rootView = rootView;
            this.playStateView = rootView.findViewById(R.id.play_state);
            this.favoriteView = (ImageView) rootView.findViewById(R.id.image_favorite);
            this.titleView = (TextView) rootView.findViewById(R.id.text_title);
            this.artistView = (TextView) rootView.findViewById(R.id.text_artist);
            this.downloadStateView = (ImageView) rootView.findViewById(R.id.download_state);
            this.downloadView = (ImageView) rootView.findViewById(R.id.action_download);
            this.addToPlaylistView = (ImageView) rootView.findViewById(R.id.action_add_to_playlist);
            this.activity = activity;
        }

        /**
         * Returns the activity given at construction, typed as Context for SongDownloader.
         */
        public Context getActivity() {
            return activity;
        }

        public View getRootView() {
            return rootView;
        }

        public View getPlayStateView() {
            return playStateView;
        }

        public ImageView getFavoriteView() {
            return favoriteView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getArtistView() {
            return artistView;
        }

        public ImageView getDownloadStateView() {
            return downloadStateView;
        }

        public ImageView getDownloadView() {
            return downloadView;
        }

        public ImageView getAddToPlaylistView() {
            return addToPlaylistView;
        }
    }

    /**
     * Declares no methods; bindItem only checks whether one was passed.
     */
    public interface MediaActionListener {
    }
}
