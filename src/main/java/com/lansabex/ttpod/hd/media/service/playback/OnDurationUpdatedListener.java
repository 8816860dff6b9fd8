/*
 * Callback telling the listener that a playback's duration value was updated.
 */
package com.lansabex.ttpod.hd.media.service.playback;

public interface OnDurationUpdatedListener {
    void onPlaybackDurationUpdated(AbstractPlayback playback);
}
