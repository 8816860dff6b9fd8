/*
 * Binds an image view to a media item's membership in the favorite playlist: the view shows image
 * level 1 when the item is in the list and 0 when it is not, and each click adds or removes the
 * item, updates the level and saves the playlist asynchronously.
 */
package com.lansabex.ttpod.hd.app.common.util;

import android.view.View;
import android.widget.ImageView;

import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;

public final class FavoriteHelper {

  public static void bindFavoriteToggle(final ImageView favoriteView, final Media media) {
    favoriteView.setImageLevel(PlaylistFactory.favoritePlaylistController().containMedia(media) ? 1 : 0);

    favoriteView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Membership is read again on every click rather than captured at bind time, so the toggle
        // stays correct even if the favorite list changed elsewhere since binding.
        final boolean isFavorite = PlaylistFactory.favoritePlaylistController().containMedia(media);
        if (!isFavorite) {
          PlaylistFactory.favoritePlaylistController().mediaList().add(media);
        } else {
          PlaylistFactory.favoritePlaylistController().mediaList().remove(media);
        }
        // The new level is the opposite of the state read before the change.
        favoriteView.setImageLevel(isFavorite ? 0 : 1);
        PlaylistFactory.favoritePlaylistController().saveAsync();
      }
    });
  }
}
