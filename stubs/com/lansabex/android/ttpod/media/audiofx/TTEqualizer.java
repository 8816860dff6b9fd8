/*
 * Plain stand-in for the native equalizer (outside code that can't be had): only its settings
 * type is used, carried from the app to the player.
 */
package com.lansabex.android.ttpod.media.audiofx;

public class TTEqualizer {

    public static class Settings {
        public short curPreset;
        public short numBands;
        public short[] bandLevels;
    }
}
