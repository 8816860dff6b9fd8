/*
 * Reads and sets the music stream volume as a ratio of its maximum, through one lazily created
 * shared instance.
 */
package com.lansabex.ttpod.hd.app.common.util;

import android.content.Context;
import android.media.AudioManager;

/**
 *
 * 音量控制器
 */
public final class VolumeController {
    private static VolumeController instance;
    private AudioManager audioManager;

    private VolumeController(Context context) {
        // Takes the service from the application context, since the instance lives in a static
        // field.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static VolumeController getInstance(Context context) {
        if (instance == null) {
            instance = new VolumeController(context);
        }
        return instance;
    }

    public float getVolumeRatio() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = getMaxVolume();
        // For a maximum of 15 and a current volume of 6, the ratio is 0.4; a maximum of 0 yields
        // 0.
        return maxVolume != 0 ? currentVolume / maxVolume : 0;
    }

    private float cachedMaxVolume = 0f;

    private float getMaxVolume() {
        // A value of 0 means "not fetched yet", so the maximum is queried again on each call while
        // it reads 0.
        if (cachedMaxVolume == 0f) {
            cachedMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return cachedMaxVolume;
    }

    public void setVolumeRatio(float ratio) {
        // The volume is truncated: a ratio of 0.5 with a maximum of 15 sets 7. Flags 0 shows no
        // volume UI.
        int newVolume = (int) (getMaxVolume() * ratio);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
    }

}
