/*
 * Holds the child views of one media list row, looked up once in the constructor so callers can
 * reuse them without searching the row again. Only the title, artist text and artwork views are
 * exposed.
 */
package com.lansabex.ttpod.hd.app.mediastore;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansabex.ttpod.hd.R;

public final class MediaItemViewHolder {
    /**
     * item view
     */
    private View itemView;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 氏名
     */
    private TextView artistView;
    /**
     * 艺术家
     */
    private ImageView artImageView;
    /**
     * 收藏标识
     */
    private ImageView favoriteView;
    /**
     * 状态布局
     */
    private View stateLayout;

    /**
     * findViewById returns null for any id the row layout lacks, and the matching getter then
     * returns null.
     */
    public MediaItemViewHolder(View itemView) {
        this.itemView = itemView;
        titleView = (TextView) itemView.findViewById(R.id.text_title);
        artistView = (TextView) itemView.findViewById(R.id.text_artist);
        artImageView = (ImageView) itemView.findViewById(R.id.image_artist);
        favoriteView = (ImageView) itemView.findViewById(R.id.image_favorite);
        stateLayout = itemView.findViewById(R.id.layout_state);
    }

    public final TextView getTitleView() {
        return titleView;
    }

    public final TextView getArtistView() {
        return artistView;
    }

    public final ImageView getArtImage() {
        return artImageView;
    }
}
