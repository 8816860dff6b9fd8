/*
 * Callback that a player invokes with itself once it is prepared.
 */
package com.lansabex.ttpod.hd.media.service.playback;

public interface OnPreparedListener {

    void onPlaybackPrepared(AbstractPlayback playback);
}
