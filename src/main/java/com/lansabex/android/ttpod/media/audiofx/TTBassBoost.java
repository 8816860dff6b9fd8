/*
 * Wraps the bass-boost effect: the base class is bound to the bass-boost ID, and its strength is
 * written and read as one short under parameter key 1.
 */
package com.lansabex.android.ttpod.media.audiofx;

public class TTBassBoost extends TTAudioEffect {
    public TTBassBoost() {
        super(EffectUUID.EFFECT_ID_BASSBOOST);
    }

    public boolean getStrengthSupported() {
        return true;
    }

    public void setStrength(final short strength) {
        final int[] keyArray = {1};
        final short[] valueArray = {strength};
        setEffectParams(EffectUUID.EFFECT_ID_BASSBOOST, keyArray, valueArray);
    }

    public short getRoundedStrength() {
        final int[] keyArray = {1};
        final short[] valueArray = {0};
        // The zero seed is returned if this call leaves the one-element array unwritten.
        getEffectParams(EffectUUID.EFFECT_ID_BASSBOOST, keyArray, valueArray);
        return valueArray[0];
    }
}
