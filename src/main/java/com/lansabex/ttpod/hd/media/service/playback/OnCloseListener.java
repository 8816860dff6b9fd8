/*
 * Callback that receives the playback, its fileUrl and a position in milliseconds.
 */
package com.lansabex.ttpod.hd.media.service.playback;

public interface OnCloseListener {

    void onPlaybackClosed(AbstractPlayback playback, int fileUrl, int positionMillis);
}
