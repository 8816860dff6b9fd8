/*
 * Sets out what a player offers: loading a source, play control, seeking within a play range,
 * buffering and cache queries, volume and balance, strength and on/off switches for each audio
 * effect, and spectrum or wave sampling.
 */
package com.lansabex.android.ttpod.media.player;

import com.lansabex.android.ttpod.media.audiofx.TTEqualizer;

public interface IMediaPlayer {
    /**
     * Declared to throw Exception, so callers must handle any failure type.
     */
    void setDataSourceAsync(String path) throws Exception;

    void release();

    void stop();

    void pause();

    int play();

    void resume();

    void setPosition(int msec);

    int getPosition();

    void setPlayRange(int start, int end);

    int duration();

    float bufferPercent();

    int bufferedPercent();

    int bufferSize();

    int fileSize();

    void setCacheFilePath(String path);

    void setVolume(float leftVolume, float rightVolume);

    void setChannelBalance(float savedVolume);

    void setVirtualizer(int strength);

    void setVirtualizerEnabled(boolean enabled);

    void setReverbEnabled(boolean enabled);

    void setBassBoost(int strength);

    void setBassBoostEnabled(boolean enabled);

    void setTrebleBoost(int strength);

    void setTrebleBoostEnabled(boolean enabled);

    void setActiveNetWorkType(int intValue);

    void setEqualizer(TTEqualizer.Settings settings);

    void setEqualizerEnabled(boolean enabled);

    void setReverb(int p);

    void setBoostLimitEnabled(boolean enabled);

    void setAudioEffectLowDelay(boolean enabled);

    /**
     * The caller owns and supplies each array plus a count; the returned int is defined by the
     * implementation.
     */
    int getCurrentFreq(short[] freqArray, int count);

    int getCurrentWave(short[] waveArray, int count);

    int getCurrentFreqAndWave(short[] freqArray, short[] waveArray, int count);

}
