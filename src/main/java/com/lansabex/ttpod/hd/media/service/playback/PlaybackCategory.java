/*
 * Lists the player implementations AutoDetectedPlayback can choose between and builds one on
 * request. Each constant's value() equals its declaration position, which the fallback logic
 * relies on when it indexes values().
 */
package com.lansabex.ttpod.hd.media.service.playback;

import android.content.Context;

public enum  PlaybackCategory{

    PLAYBACK_SYSTEM(0),
    PLAYBACK_TTPOD(1);

    private final int mValue;

    PlaybackCategory(int value) {
        this.mValue = value;
    }

    public final int value() {
        return mValue;
    }

    public final AbstractPlayback createPlayback(Context context) {
        AbstractPlayback playback;
        switch (this) {
            case PLAYBACK_SYSTEM:
                playback = new SystemPlayback();
                break;
            case PLAYBACK_TTPOD:
            default:
                playback = new TTPodPlayback(context);
                break;
        }
        return playback;
    }

    public static PlaybackCategory valueOf(int value) {
        PlaybackCategory[] categories = PlaybackCategory.values();
        // Numbers out of range map to PLAYBACK_SYSTEM, so valueOf(5) and valueOf(-1) both return
        // it, while valueOf(1) gives PLAYBACK_TTPOD.
        if (value < 0 || value >= categories.length) {
            return PlaybackCategory.PLAYBACK_SYSTEM;
        }
        return categories[value];
    }
}
