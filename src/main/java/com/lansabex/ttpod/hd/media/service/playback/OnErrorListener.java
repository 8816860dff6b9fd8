/*
 * Receives playback failures; an ERROR_UNSUPPORTED makes AutoDetectedPlayback try another player
 * first.
 */
package com.lansabex.ttpod.hd.media.service.playback;

public interface OnErrorListener {

    int ERROR_UNSUPPORTED = -5;
    int ERROR_NO_DATA_SOURCE = -21;
    int ERROR_CONNECT_FAILED = -34;

    void onPlaybackError(AbstractPlayback playback, int what, int extra);
}
