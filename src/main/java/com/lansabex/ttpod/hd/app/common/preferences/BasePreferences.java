/*
 * Base for a preferences holder that reads one SharedPreferences file, chosen by the subclass
 * through getPreferenceName, after load(context) has run. Edits go through one lazily created
 * editor and are written out by apply. Change listeners are kept in a map keyed by hashCode; a
 * single internal SharedPreferences listener is attached to the file when the first one is
 * registered, detached when the last is removed, and moved to the new file by load. load must come
 * before getSharedPreferencesEditor and registerChangeListener, since both dereference the loaded
 * file.
 */
package com.lansabex.ttpod.hd.app.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.SparseArrayCompat;

public abstract class BasePreferences {

    /**
     * preference listener
     */
    public interface OnPreferenceChangeListener {
    }

    /**
     * Keyed by hashCode, so a second listener with an equal hash code is treated as already
     * registered and ignored.
     */
    private SparseArrayCompat<OnPreferenceChangeListener> mOnPreferenceChangeListenerArray =
            new SparseArrayCompat<OnPreferenceChangeListener>();

    /**
     * Created once and reused, so unregistering passes the same instance that was registered;
     * SharedPreferences holds its listeners weakly, and this field is what keeps the bridge alive.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener;
    /**
     * True while the bridge is attached to the current file; load reads it to decide whether to
     * re-attach after switching files.
     */
    private boolean mSharedPreferencesRegistered = false;

    private SharedPreferences mSharedPreferences;
    /**
     * One editor is shared by all callers, so changes accumulate until apply.
     */
    private SharedPreferences.Editor mSharedPreferencesEditor;

    protected BasePreferences() {
    }

    /**
     * Called from the bridge listener with the key that changed in the loaded file.
     */
    protected void onPreferenceChanged(final String key) {
        int size = mOnPreferenceChangeListenerArray.size();
        OnPreferenceChangeListener listener;
        for (int i = 0; i < size; i++) {
            listener = mOnPreferenceChangeListenerArray.valueAt(i);
        }
    }

    protected SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    protected SharedPreferences.Editor getSharedPreferencesEditor() {
        // Created from whichever file is loaded at first use and kept from then on.
        if (mSharedPreferencesEditor == null) {
            mSharedPreferencesEditor = mSharedPreferences.edit();
        }
        return mSharedPreferencesEditor;
    }

    public boolean hasLoaded() {
        // True once load has run.
        return mSharedPreferences != null;
    }

    /**
     * register a preference listener
     */
    public void registerChangeListener(final OnPreferenceChangeListener listener) {
        if (listener == null) {
            return;
        }

        int key = listener.hashCode();
        // A listener whose hash code is already present leaves the state unchanged.
        if (mOnPreferenceChangeListenerArray.get(key) == null) {
            mOnPreferenceChangeListenerArray.put(key, listener);
            // Only the first listener attaches the bridge; later ones just join the map.
            if (!mSharedPreferencesRegistered) {
                if (mOnSharedPreferenceChangeListener == null) {
                    mOnSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                        @Override
                        public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
                            onPreferenceChanged(key);
                        }
                    };
                }
                mSharedPreferences.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
                mSharedPreferencesRegistered = true;
            }
        }
    }

    /**
     * unregister a preference listener
     */
    public void unregisterChangeListener(final OnPreferenceChangeListener listener) {
        // Does nothing if no listener was ever registered, because the bridge is created only
        // then.
        if (mOnSharedPreferenceChangeListener != null) {
            mOnPreferenceChangeListenerArray.remove(listener.hashCode());
            // The bridge is detached only when the last listener has been removed.
            if (mOnPreferenceChangeListenerArray.size() <= 0 && mSharedPreferencesRegistered) {
                mSharedPreferences.unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
                mSharedPreferencesRegistered = false;
            }
        }
    }
    
    /**
     * loads the preferences named by {@link #getPreferenceName()} and moves
     * a registered change listener over to them
     */
    public BasePreferences load(final Context context) {
        // Detach from the old file so its later changes no longer reach the listeners.
        if (mSharedPreferences != null && mSharedPreferencesRegistered) {
            mSharedPreferences.unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
        }
        mSharedPreferences = context
                .getSharedPreferences(getPreferenceName(), Context.MODE_MULTI_PROCESS);
        // Re-attach the bridge to the new file if listeners were attached before.
        if (mSharedPreferencesRegistered) {
            mSharedPreferences.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
        }

        return this;
    }

    /**
     * apply all changed properties
     */
    public void apply() {
        if (mSharedPreferencesEditor != null) {
            // Does nothing if no edit was ever started; SharedPreferences.Editor.apply updates
            // memory at once and writes to disk in the background.
            mSharedPreferencesEditor.apply();
        }
    }

    /**
     * return preference name
     * 
     * @return preference name, please do not return null
     */
    protected abstract String getPreferenceName();
}
