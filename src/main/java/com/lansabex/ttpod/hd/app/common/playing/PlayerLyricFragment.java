/*
 * Shows the lyric page: inflates player_lyric and, after the base class binds the panel, styles
 * its lyric view with text size, fade length and normal color from resources, and a white
 * highlight.
 */
package com.lansabex.ttpod.hd.app.common.playing;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.view.LyricView;

public class PlayerLyricFragment extends  PlayerControllerFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_lyric, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base binding runs first, so the panel is attached before the lyric view is styled.
        super.onViewCreated(view, savedInstanceState);
        LyricView viewLyric = (LyricView)view.findViewById(R.id.lyric_panel);
        viewLyric.setTextSize(getResources().getInteger(R.integer.player_playing_lyric_text_size));
        viewLyric.setFadeEdgeLength(getResources().getInteger(R.integer.player_playing_lyric_fade_edge_length));
        viewLyric.setColorNormal(getResources().getColor(R.color.text_color_lyric_normal));
        viewLyric.setColorHighlight(Color.WHITE);
    }
}
