package com.lansabex.ttpod.hd.media.service;

import android.content.ContentValues;

/**
 * The playback service's binder, as PlayController calls it and PlaybackServiceStub answers.
 */
interface IPlaybackService {
    int duration();
    int position();
    int playMode();
    int positionInList();
    String listPath();
    ContentValues playingMedia();
    String equalizer();
    String currentEffect();
    void play();
    void pause();
    void stop();
    void next();
    void previous();
    void seek(int msec);
    void setPlayMode(int playMode);
    void openList(String path);
    void playListPosition(int position);
    boolean isPlaying();
    void loadCloudEffect();
    void loadLocalEffect();
    void applyCloudAudioEffect(String json, boolean isEnable);
    void setAudioEffectTryMode(boolean activate);
    int bufferedPercent();
    boolean getFreq(inout int[] freqs, int len);
    boolean getWave(inout int[] wave, int len);
}
