/*
 * Callback that a player invokes with itself when playback starts playing.
 */
package com.lansabex.ttpod.hd.media.service.playback;

public interface OnPlayListener {

    void onPlaybackPlay(AbstractPlayback playback);
}
