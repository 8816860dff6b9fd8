/*
 * Drives the volume effect and its boost-limit switch, sent as parameter key 5 through the base
 * class.
 */
package com.lansabex.android.ttpod.media.audiofx;

public class TTVolume extends TTAudioEffect {
    public TTVolume() {
        super(EffectUUID.EFFECT_ID_VOLUME);
    }

    public void setBoostLimitEnabled(final boolean enabled) {
        final int[] keyArray = {5};
        // Two shorts are sent; only the first carries the flag (1 on, 0 off).
        final short[] valueArray = {0, 0};
        if (enabled) {
            valueArray[0] = 1;
        }
        // The effect's own enable state follows the boost-limit flag before the parameter is
        // written.
        setEnabled(enabled);
        setEffectParams(EffectUUID.EFFECT_ID_VOLUME, keyArray, valueArray);
    }

    public boolean boostLimitEnabled() {
        final int[] keyArray = {5};
        final short[] valueArray = {0, 0};
        return valueArray[0] != 0;
    }
}
