/*
 * Fades playback volume in on every play and out before every pause, stepping it by 0.1 every 75
 * ms on a Handler. A pause request is intercepted: beforePause starts the fade-out and returns
 * true. When the volume reaches zero, the plugin sets mDoNotConsumeBeforePause and calls pause()
 * itself, which beforePause then lets through; afterPause resets the volume and the flag. start
 * must run before any fade method, since it creates the handler.
 */
package com.lansabex.ttpod.hd.media.service.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lansabex.ttpod.hd.media.service.player.MediaPlayerInterface;

public class VolumeFadePlugin extends Plugin {

    private Handler mWorkHandler;
    private final static int FADE_STATE_IN = 0;
    private final static int FADE_STATE_OUT = 1;
    private final static int FADE_DELAY = 75;

    private final static float FADE_IN_VOLUME_STEP = 0.1f;
    private final static float FADE_OUT_VOLUME_STEP = 0.1f;
    private float mCurrentVolume = 1.0f;

    public VolumeFadePlugin(final Context context, final MediaPlayerInterface mediaPlayer) {
        super(context, mediaPlayer);
    }

    @Override
    public void start() {
        super.start();
        if (mWorkHandler == null) {
            // The handler is bound to the looper of the thread that calls start and is created
            // only once.
            mWorkHandler = new Handler() {
                @Override
                public void handleMessage(final Message msg) {
                    handleVolumeFadeMessage(msg);
                }
            };
        }
    }

    @Override
    public void stop() {
        super.stop();
        mWorkHandler.removeCallbacksAndMessages(null);
    }

    public void startFadeIn() {
        mWorkHandler.removeCallbacksAndMessages(null);
        // Each fade cancels pending steps first, so a play during a fade-out, or the reverse,
        // restarts from the opposite end instead of running both.
        mCurrentVolume = 0.0f;
        setPlaybackVolume();
        mWorkHandler.sendEmptyMessageDelayed(FADE_STATE_IN, FADE_DELAY);
    }

    public void startFadeOut() {
        mWorkHandler.removeCallbacksAndMessages(null);
        mCurrentVolume = 1.0f;
        setPlaybackVolume();
        mWorkHandler.sendEmptyMessageDelayed(FADE_STATE_OUT, FADE_DELAY);
    }

    public void reset() {
        mWorkHandler.removeCallbacksAndMessages(null);
        mCurrentVolume = 1.0f;
        setPlaybackVolume();
        mDoNotConsumeBeforePause = false;
    }

    private void handleVolumeFadeMessage(final Message msg) {
        switch (msg.what) {
            case FADE_STATE_IN:
                // Example: from 0.0, each 75 ms tick adds 0.1; after about ten ticks, roughly 750
                // ms, the value reaches 1.0 and is clamped there.
                mCurrentVolume += FADE_IN_VOLUME_STEP;
                if (mCurrentVolume < 1.0f) {
                    mWorkHandler.sendEmptyMessageDelayed(FADE_STATE_IN, FADE_DELAY);
                } else {
                    mCurrentVolume = 1.0f;
                }
                break;
            case FADE_STATE_OUT:
                mCurrentVolume -= FADE_OUT_VOLUME_STEP;
                if (mCurrentVolume > 0.0f) {
                    mWorkHandler.sendEmptyMessageDelayed(FADE_STATE_OUT, FADE_DELAY);
                } else {
                    // At the bottom, the stored volume goes back to 1.0 and the flag is raised
                    // before pause(), so beforePause returns false for this call.
                    mCurrentVolume = 1.0f;
                    doNotConsumeNextPauseEvent();
                    getMediaPlayer().pause();
                }
                break;

        }
        // Runs after every step, including the final one, so the player always ends at the stored
        // value.
        setPlaybackVolume();
    }

    private void setPlaybackVolume() {
        getMediaPlayer().setVolume(mCurrentVolume, mCurrentVolume);
    }

    @Override
    public boolean beforePlay(final MediaPlayerInterface mediaPlayer) {
        startFadeIn();
        return false;
    }

    @Override
    public boolean beforePause(final MediaPlayerInterface mediaPlayer) {
        if (mDoNotConsumeBeforePause) {
            return false;
        }
        startFadeOut();
        return true;
    }

    @Override
    public void afterPause(final MediaPlayerInterface mediaPlayer) {
        // A completed pause, whether it came from the fade or not, restores full volume and clears
        // the flag.
        reset();
    }

    private boolean mDoNotConsumeBeforePause = false;

    private void doNotConsumeNextPauseEvent() {
        mDoNotConsumeBeforePause = true;
    }

    private void waitConsumeNextPauseEvent() {
        mDoNotConsumeBeforePause = false;
    }

}
