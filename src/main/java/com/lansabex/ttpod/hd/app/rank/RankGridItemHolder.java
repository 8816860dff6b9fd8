/*
 * Caches the views of one rank grid cell, looked up once from the given cell view, so binding data
 * only sets text. The constructor needs a view that holds every listed id. Callers then reach the
 * cover, play button and title through getters, fill the three song and artist rows with
 * bindSongs, and store a string of their own choice in tag.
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

/** 排行榜展示列表中每一个榜单实体Holder；显示榜单标题以及前3首歌和对应的3个歌手。
 *
 */
public final class RankGridItemHolder {
    /**
     * Each findViewById returns null for an id absent from convertView. Each cast expects the
     * layout to declare that widget type, otherwise a ClassCastException is thrown here.
     */
    public RankGridItemHolder(View convertView) {
        cover = (ImageView) convertView.findViewById(R.id.rank_grid_item_icon);
        playButton = (ImageButton) convertView.findViewById(R.id.rank_grid_item_play);
        coverLayout = (RelativeLayout) convertView.findViewById(R.id.rank_icon_layout);
        title = (TextView) convertView.findViewById(R.id.rank_grid_item_title);
        firstSong = (TextView) convertView.findViewById(R.id.rank_grid_item_first_song);
        firstArtist = (TextView) convertView.findViewById(R.id.rank_grid_item_first_artist);
        secondSong = (TextView) convertView.findViewById(R.id.rank_grid_item_second_song);
        secondArtist = (TextView) convertView.findViewById(R.id.rank_grid_item_second_artist);
        thirdSong = (TextView) convertView.findViewById(R.id.rank_grid_item_third_song);
        thirdArtist = (TextView) convertView.findViewById(R.id.rank_grid_item_third_artist);

    }

    public final String getTag() {
        return tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final ImageView getCover() {
        return cover;
    }

    public final ImageButton getPlayButton() {
        return playButton;
    }

    public final TextView getTitle() {
        return title;
    }


    /**
     * This string is only stored and returned through setTag and getTag; nothing in this class
     * reads its value.
     */
    private String tag;
    // ****************Data UI*****************
    private ImageView cover;
    private ImageButton playButton;
    private RelativeLayout coverLayout;
    private TextView title;
    private TextView firstSong, firstArtist;
    private TextView secondSong, secondArtist;
    private TextView thirdSong, thirdArtist;


    /**
     * Reads entries 0, 1 and 2 by the keys "song" and "artist". A missing key gives null text. A
     * null or empty list changes nothing, so the rows keep whatever text they held before.
     */
    public final void bindSongs(List<HashMap<String,String>> songsDataToDisplay){
        if(null!=songsDataToDisplay&&!songsDataToDisplay.isEmpty()){
            firstSong.setText(songsDataToDisplay.get(0).get("song"));
            firstArtist.setText(songsDataToDisplay.get(0).get("artist"));
            secondSong.setText(songsDataToDisplay.get(1).get("song"));
            secondArtist.setText(songsDataToDisplay.get(1).get("artist"));
            thirdSong.setText(songsDataToDisplay.get(2).get("song"));
            thirdArtist.setText(songsDataToDisplay.get(2).get("artist"));
        }
    }
}
