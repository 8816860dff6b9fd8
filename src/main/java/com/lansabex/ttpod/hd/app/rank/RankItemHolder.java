/*
 * Caches the child views of one rank grid item so each is looked up once, when the holder is
 * built, and then reused on every later bind. Callers reach the icon, play button and title
 * through getters and fill the three top-song rows through bindTopSongs, while a tag string is
 * carried for callers to set and read.
 */
package com.lansabex.ttpod.hd.app.rank;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansabex.ttpod.hd.R;

import java.util.HashMap;
import java.util.List;

public final class RankItemHolder {

    private ImageView icon;
    private ImageButton playButton;
    private RelativeLayout iconLayout;
    private TextView title;
    private TextView firstSong;
    private TextView firstArtist;
    private TextView secondSong;
    private TextView secondArtist;
    private TextView thirdSong;
    private TextView thirdArtist;

    /**
     * Only callers set and read this; nothing in this class looks at it.
     */
    private String tag;

    /**
     * Each lookup searches inside the given item view, so that view's layout must hold all of
     * these ids for the fields to be non-null.
     */
    public RankItemHolder(final View view) {
        icon = (ImageView) view.findViewById(R.id.rank_grid_item_icon);
        playButton = (ImageButton) view.findViewById(R.id.rank_grid_item_play);
        iconLayout = (RelativeLayout) view.findViewById(R.id.rank_icon_layout);
        title = (TextView) view.findViewById(R.id.rank_grid_item_title);
        firstSong = (TextView) view.findViewById(R.id.rank_grid_item_first_song);
        firstArtist = (TextView) view.findViewById(R.id.rank_grid_item_first_artist);
        secondSong = (TextView) view.findViewById(R.id.rank_grid_item_second_song);
        secondArtist = (TextView) view.findViewById(R.id.rank_grid_item_second_artist);
        thirdSong = (TextView) view.findViewById(R.id.rank_grid_item_third_song);
        thirdArtist = (TextView) view.findViewById(R.id.rank_grid_item_third_artist);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(final String key) {
        this.tag = key;
    }

    public ImageView getIcon() {
        return icon;
    }

    public ImageButton getPlayButton() {
        return playButton;
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * Fills rows one to three from entries 0, 1 and 2, reading the "song" and "artist" keys of
     * each map; with a null or empty list nothing is set, so the rows keep whatever text they
     * already had.
     */
    public void bindTopSongs(List<HashMap<String, String>> list) {
        if (null != list && !list.isEmpty()) {
            firstSong.setText(list.get(0).get("song"));
            firstArtist.setText(list.get(0).get("artist"));
            secondSong.setText(list.get(1).get("song"));
            secondArtist.setText(list.get(1).get("artist"));
            thirdSong.setText(list.get(2).get("song"));
            thirdArtist.setText(list.get(2).get("artist"));
        }
    }
}
