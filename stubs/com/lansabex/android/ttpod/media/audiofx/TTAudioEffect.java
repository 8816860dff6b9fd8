/*
 * Plain stand-in for the native audio effect base (outside code that can't be had): it keeps
 * each effect's parameters and enabled state, and processes no sound.
 */
package com.lansabex.android.ttpod.media.audiofx;

import java.util.HashMap;
import java.util.Map;

public class TTAudioEffect {

    public static final class EffectUUID {
        public static final String EFFECT_ID_BASSBOOST = "bassboost";
        public static final String EFFECT_ID_TREBLEBOOST = "trebleboost";
        public static final String EFFECT_ID_VIRTUALIZER = "virtualizer";
        public static final String EFFECT_ID_VOLUME = "volume";
    }

    private final Map<Integer, short[]> mParams = new HashMap<Integer, short[]>();
    private boolean mEnabled;

    public TTAudioEffect(String effectId) {
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean getEnabled() {
        return mEnabled;
    }

    protected void setEffectParams(String effectId, int[] keys, short[] values) {
        mParams.put(keys[0], values.clone());
    }

    /** Copies the stored values of keys[0] into values, when there are any. */
    protected void getEffectParams(String effectId, int[] keys, short[] values) {
        short[] stored = mParams.get(keys[0]);
        if (stored != null) {
            System.arraycopy(stored, 0, values, 0, Math.min(stored.length, values.length));
        }
    }
}
