/*
 * Callback that a player invokes with itself when playback pauses.
 */
package com.lansabex.ttpod.hd.media.service.playback;

public interface OnPauseListener {

    void onPlaybackPause(AbstractPlayback playback);
}
