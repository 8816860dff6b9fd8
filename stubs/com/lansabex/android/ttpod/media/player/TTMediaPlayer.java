/*
 * Plain stand-in for the native media player (outside code that can't be had; no engine is
 * rebuilt here). It plays nothing: every source it is given is reported, on the main thread, as
 * unsupported (event 6 with error -5), so the app falls back to Android's MediaPlayer. It checks
 * none of the signatures it is handed.
 */
package com.lansabex.android.ttpod.media.player;

import android.os.Handler;
import com.lansabex.android.ttpod.media.audiofx.TTEqualizer;
import android.os.Looper;

public class TTMediaPlayer {
    private static final int EVENT_ERROR = 6;
    private static final int ERROR_UNSUPPORTED = -5;

    public interface OnMediaPlayerNotifyEventListener {
        void onMediaPlayerNotify(int event, int arg1, int arg2, Object object);
    }

    private OnMediaPlayerNotifyEventListener mListener;

    public TTMediaPlayer(byte[] signatures, String pluginPath) {
    }

    public void setOnMediaPlayerNotifyEventListener(OnMediaPlayerNotifyEventListener listener) {
        mListener = listener;
    }

    public void setDataSourceAsync(final String path) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onMediaPlayerNotify(EVENT_ERROR, ERROR_UNSUPPORTED, 0, path);
                }
            }
        });
    }

    public int getStatus() {
        return 0;
    }

    public int duration() {
        return 0;
    }

    public int getPosition() {
        return 0;
    }

    public int getFileSize() {
        return 0;
    }

    public int getBufferSize() {
        return 0;
    }

    public int bufferedPercent() {
        return 0;
    }

    /** No samples: a non-zero result. */
    public int getCurFreq(short[] freq, int count) {
        return -1;
    }

    public int getCurWave(short[] wave, int count) {
        return -1;
    }

    public int getCurFreqAndWave(short[] wave, short[] freq, int count) {
        return -1;
    }

    public void play() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }

    public void release() {
    }

    public void setPosition(int msec) {
    }

    public void setPlayRange(int start, int end) {
    }

    public void setVolume(float left, float right) {
    }

    public void setCacheFilePath(String path) {
    }

    public void setAudioEffectLowDelay(boolean lowDelay) {
    }

    public void setEqualizer(TTEqualizer.Settings settings) {
    }

    public void setEqualizerEnabled(boolean enabled) {
    }

    public void setBassBoost(int strength) {
    }

    public void setBassBoostEnabled(boolean enabled) {
    }

    public void setVirtualizer(int strength) {
    }

    public void setVirtualizerEnabled(boolean enabled) {
    }

    public void setReverb(int preset) {
    }

    public void setReverbEnabled(boolean enabled) {
    }

    public void setTrebleBoost(int strength) {
    }

    public void setTrebleBoostEnabled(boolean enabled) {
    }
}
