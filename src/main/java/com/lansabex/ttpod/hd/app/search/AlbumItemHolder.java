/*
 * Caches the image view and two text views of a search album row so they are looked up once. The
 * constructor stores itself as the row view's tag, so a later bind can fetch the holder with
 * getTag instead of calling findViewById again.
 */
package com.lansabex.ttpod.hd.app.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansabex.ttpod.hd.R;

public final class AlbumItemHolder {
    private ImageView headerImage;
    private TextView nameView, artistView;

    public AlbumItemHolder(View converView) {
        headerImage = (ImageView) converView.findViewById(R.id.search_album_header_image);
        nameView = (TextView) converView.findViewById(R.id.search_album_name);
        artistView = (TextView) converView.findViewById(R.id.search_album_artist);
        converView.setTag(this);
    }

    public ImageView getHeaderImage() {
        return headerImage;
    }

    public TextView getName() {
        return nameView;
    }

    public TextView getArtist() {
        return artistView;
    }
}
