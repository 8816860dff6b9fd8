/*
 * Shows the now-playing page: inflates player_playing and sets its lyric view to MTV mode with
 * KalaOK on, no gradient or stroke, and fixed colors written in code.
 */
package com.lansabex.ttpod.hd.app.common.playing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.view.LyricView;

public class PlayerPlayingFragment extends PlayerControllerFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_playing, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base binding runs first, so the panel is attached before the lyric view is styled.
        super.onViewCreated(view, savedInstanceState);
        LyricView viewLyric = (LyricView)view.findViewById(R.id.lyric_ktv);
        viewLyric.setKalaOK(true);
        viewLyric.setDisplayMode(LyricView.DisplayMode.MTV);
        viewLyric.setTextSize(getResources().getInteger(R.integer.player_playing_lyric_text_size));
        viewLyric.setMtvGradient(false);
        viewLyric.setMtvStroke(false);
        // ARGB literals: normal text is white with alpha 0xd0, 208 of 255, and the highlight is
        // fully opaque.
        viewLyric.setColorNormal(0xd0ffffff);
        viewLyric.setColorHighlight(0xffb0bc14);
    }
}
