/*
 * Callback pair marking the start and end of a player's buffering.
 */
package com.lansabex.ttpod.hd.media.service.playback;

public interface OnBufferingListener {

    void onPlayerBufferingStart(AbstractPlayback player);

    void onPlayerBufferingEnd(AbstractPlayback player);
}
