/*
 * Binds an ImageView to a media item's membership in the favorite playlist, with image level 1 for
 * favorite and 0 otherwise. Each click re-reads membership, adds or removes the item, flips the
 * level and saves the playlist asynchronously.
 */
package com.lansabex.ttpod.hd.app.common.util;

import android.view.View;
import android.widget.ImageView;

import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;

/**
 * 处理「喜欢歌曲」状态变更
 */
public final class FavoriteToggle {
    public static void bindFavoriteState(final ImageView imageView, final Media media) {
        imageView.setImageLevel(PlaylistFactory.favoritePlaylistController().containMedia(media) ? 1 : 0);
        imageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Membership is checked again at click time, so changes made elsewhere since
                // binding are respected.
                final boolean removeFavourite = PlaylistFactory.favoritePlaylistController().containMedia(media);
                if (!removeFavourite) {
                    PlaylistFactory.favoritePlaylistController().mediaList().add(media);
                } else {
                    PlaylistFactory.favoritePlaylistController().mediaList().remove(media);
                }
                imageView.setImageLevel(removeFavourite ? 0 : 1);
                PlaylistFactory.favoritePlaylistController().saveAsync();
            }
        });
    }
}
