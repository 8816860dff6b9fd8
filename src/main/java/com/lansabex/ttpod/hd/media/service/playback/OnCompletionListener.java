/*
 * Callback that a player invokes with itself when playback completes.
 */
package com.lansabex.ttpod.hd.media.service.playback;

public interface OnCompletionListener {

    void onPlaybackCompletion(AbstractPlayback playback);
}
