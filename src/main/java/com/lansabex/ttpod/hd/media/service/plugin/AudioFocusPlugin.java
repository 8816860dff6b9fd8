/*
 * Ties the player to Android audio focus: playing requests focus on the music stream with one
 * shared listener, and closing or an ordinary pause abandons it. When focus is lost in any way
 * while playing, the listener pauses the player and sets mResumeAfterLoss. A later gain plays
 * again only if that flag is still set. Playing or abandoning focus clears the flag, so a user
 * action in between cancels the automatic resume.
 */
package com.lansabex.ttpod.hd.media.service.plugin;

import android.content.Context;
import android.media.AudioManager;

import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.ttpod.hd.media.service.player.MediaPlayerInterface;

/**
 * @Description 请求音乐播放焦点
 */
public class AudioFocusPlugin extends Plugin {
    private final static String TAG = "AudioFocusPlugin";
    private AudioManager mAudioManager;
    private final static float MAX_VOLUME = 1.0f;
    private final static float DUCK_VOLUME = 0.2f;

    public AudioFocusPlugin(final Context context, final MediaPlayerInterface mediaPlayer) {
        super(context, mediaPlayer);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void afterClose(final MediaPlayerInterface mediaPlayer) {
        abandonAudioFocus();
    }

    @Override
    public void afterPause(final MediaPlayerInterface mediaPlayer) {
        // A pause caused by focus loss has the flag set, so focus and the listener are kept for
        // the gain that should resume playback; any other pause gives focus up.
        if (!mResumeAfterLoss) {
            abandonAudioFocus();
        }
    }

    @Override
    public void afterPlay(final MediaPlayerInterface mediaPlayer) {
        // Clearing first means a play started by the user, or by resetTransientPlay itself, leaves
        // no pending resume behind before focus is requested again.
        cancelWaitingResumePlay();
        requestAudioFocus();
    }

    private final AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(final int focusChange) {
            LogUtils.debug(TAG, "onAudioFocusChange focusChange=" + focusChange);
            switch (focusChange) {
                // Permanent, transient and duck-able losses are all handled the same way: playback
                // is paused rather than lowered in volume.
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    setTransientPause();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    resetTransientPlay();
                    break;
            }
        }
    };

    private void setTransientPause() {
        final MediaPlayerInterface mediaPlayer = getMediaPlayer();
        // Only a player that was actually playing is marked for resume, so a loss while already
        // paused never starts playback on the next gain.
        if (mediaPlayer.isPlaying()) {
            // The flag is set before pause() so that afterPause, if reached during that call, sees
            // it and keeps focus.
            mResumeAfterLoss = true;
            mediaPlayer.pause();
        }
    }

    private void setTransientVolume() {
        final MediaPlayerInterface mediaPlayer = getMediaPlayer();
        if (mediaPlayer.isPlaying()) {
            mResumeAfterDuck = true;
            mediaPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);
        }
    }

    private void resetTransientVolume() {
        if (mResumeAfterDuck) {
            getMediaPlayer().setVolume(MAX_VOLUME, MAX_VOLUME);
            mResumeAfterDuck = false;
        }
    }

    private boolean mResumeAfterLoss;
    private boolean mResumeAfterDuck;

    private void resetTransientPlay() {
        if (mResumeAfterLoss) {
            getMediaPlayer().play();
            mResumeAfterLoss = false;
        }
    }

    public void requestAudioFocus() {
        mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonAudioFocus() {
        // The pending resume is dropped before the listener is removed, since no gain callback
        // will arrive afterwards to clear it.
        cancelWaitingResumePlay();
        mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
    }

    public boolean isWaitingResumePlay() {
        return mResumeAfterLoss;
    }

    public void cancelWaitingResumePlay() {
        mResumeAfterLoss = false;
    }
}
