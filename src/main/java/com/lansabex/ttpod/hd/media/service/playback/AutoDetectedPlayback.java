/*
 * Wraps one inner player chosen by a PlaybackCategory and forwards every playback, query and
 * listener call to it, while keeping a copy of each volume, balance, effect and network setting.
 * When the inner player reports ERROR_UNSUPPORTED, the error wrapper replaces it with the next
 * category's player, carries the saved settings and the last position over, and restarts the same
 * data source. Each new data source first switches back to the default category, so a fallback
 * lasts only for the track that caused it. The player is replaced only through createPlayback,
 * which releases the old player, builds the new one and reapplies the saved state.
 */
package com.lansabex.ttpod.hd.media.service.playback;

import android.content.Context;

import com.lansabex.android.ttpod.media.audiofx.TTEqualizer;

public class AutoDetectedPlayback extends AbstractPlayback{

    /**
     * Inner player that receives each forwarded call; createPlayback is the only place it is
     * assigned.
     */
    private AbstractPlayback mMediaPlayer;
    private Context mContext;
    /**
     * Category used at construction and restored by resetCodec before each new data source.
     */
    private PlaybackCategory mDefaultPlaybackCategory;
    /**
     * Category of the current inner player; the error wrapper steps from it to the next one.
     */
    private PlaybackCategory mCurrPlaybackCategory;
    /**
     * Starts at full level so a player built before any setVolume call still plays at full volume.
     */
    private float mLeftVolumeSaved = 1.0f;
    private float mRightVolumeSaved = 1.0f;
    /**
     * This and the fields below hold the last value passed to each setter, and initPlayback
     * reapplies them to every new inner player; if a setter was never called, the default false or
     * 0 is sent as it is.
     */
    private float mChannelBalanceSaved;
    private boolean mEnableVirtualizerSaved;
    private boolean mEnableEqualizerSaved;
    private boolean mEnableBassBoostSaved;
    private boolean mEnableBoostLimitSaved;
    private boolean mEnableTrebleBoostSaved;
    private boolean mEnableReverbSaved;
    private boolean mEnableAudioEffectLowDelaySaved;
    private int mBassBoostStrengthSaved;
    private int mVirtualizerStrengthSaved;
    private int mTrebleBoostStrengthSaved;
    /**
     * Null until setEqualizer is called; initPlayback skips the equalizer while it stays null.
     */
    private TTEqualizer.Settings mEqualizerSettingsSaved;
    private int mReverbPresetSaved;
    private int mActiveNetWorkTypeSaved;

    /**
     * Uses PLAYBACK_TTPOD as both the starting category and the category restored for each new
     * source.
     */
    public AutoDetectedPlayback(Context context) {
        this(context, PlaybackCategory.PLAYBACK_TTPOD);
    }

    public AutoDetectedPlayback(Context context, PlaybackCategory playbackCategory) {
        this.mContext = context;
        this.mDefaultPlaybackCategory = playbackCategory;
        // mOnErrorListenerWrapper is a field initializer, so it is already set when initPlayback
        // attaches it here, and release finds no old player on this first call.
        this.createPlayback(mDefaultPlaybackCategory);
    }

    private void createPlayback(PlaybackCategory category) {
        // Releasing the old player and creating its replacement share one lock on this instance,
        // so no other block synchronized on this instance runs between the two steps.
        synchronized (this) {
            // Detaches every listener from the old player before releasing it, so the old player
            // no longer holds this wrapper's listeners.
            release();
            mMediaPlayer = category.createPlayback(mContext);
        }
        this.mCurrPlaybackCategory = category;
        // Runs outside the lock and wires listeners and saved settings into the new player.
        initPlayback();
    }

    private void initPlayback() {
        // The inner player gets the wrapper instead of the client's error listener, so
        // ERROR_UNSUPPORTED can be intercepted; the other listeners come from the values stored in
        // the base class.
        mMediaPlayer.setOnErrorListener(mOnErrorListenerWrapper);
        mMediaPlayer.setOnCloseListener(getOnCloseListener());
        mMediaPlayer.setOnCompletionListener(getOnCompletionListener());
        mMediaPlayer.setOnPreparedListener(getOnPreparedListener());
        mMediaPlayer.setOnBufferingListener(getOnBufferingListener());
        mMediaPlayer.setOnDurationUpdateListener(getOnDurationUpdatedListener());
        mMediaPlayer.setOnPauseListener(getOnPauseListener());
        mMediaPlayer.setOnPlayListener(getOnPlayListener());
        mMediaPlayer.setActiveNetWorkType(mActiveNetWorkTypeSaved);
        mMediaPlayer.setVirtualizerEnabled(mEnableVirtualizerSaved);
        mMediaPlayer.setEqualizerEnabled(mEnableEqualizerSaved);
        mMediaPlayer.setBassBoostEnabled(mEnableBassBoostSaved);
        mMediaPlayer.setBoostLimitEnabled(mEnableBoostLimitSaved);
        mMediaPlayer.setTrebleBoostEnabled(mEnableTrebleBoostSaved);
        mMediaPlayer.setReverbEnabled(mEnableReverbSaved);
        mMediaPlayer.setAudioEffectLowDelay(mEnableAudioEffectLowDelaySaved);
        if (mEqualizerSettingsSaved != null) {
            mMediaPlayer.setEqualizer(mEqualizerSettingsSaved);
        }
        mMediaPlayer.setBassBoost(mBassBoostStrengthSaved);
        mMediaPlayer.setVirtualizer(mVirtualizerStrengthSaved);
        mMediaPlayer.setReverb(mReverbPresetSaved);
        mMediaPlayer.setTrebleBoost(mTrebleBoostStrengthSaved);
        // Balance is set before volume, matching setChannelBalance, so the saved volume is the
        // last level applied.
        mMediaPlayer.setChannelBalance(mChannelBalanceSaved);
        mMediaPlayer.setVolume(mLeftVolumeSaved, mRightVolumeSaved);
    }

    @Override
    public void setVirtualizerEnabled(boolean enabled) {
        mEnableVirtualizerSaved = enabled;
        mMediaPlayer.setVirtualizerEnabled(enabled);
    }

    @Override
    public void setVirtualizer(int strength) {
        mVirtualizerStrengthSaved = strength;
        mMediaPlayer.setVirtualizer(strength);
    }

    @Override
    public void setReverbEnabled(boolean enabled) {
        mEnableReverbSaved = enabled;
        mMediaPlayer.setReverbEnabled(enabled);
    }

    @Override
    public void setReverb(int preset) {
        mReverbPresetSaved = preset;
        mMediaPlayer.setReverb(preset);
    }

    @Override
    public void setAudioEffectLowDelay(boolean enabled) {
        mEnableAudioEffectLowDelaySaved = enabled;
        mMediaPlayer.setAudioEffectLowDelay(enabled);
    }

    @Override
    public void setCacheFilePath(String cacheFilePath) {
        // The base class keeps the path so resetCodec can hand it to a rebuilt default player.
        super.setCacheFilePath(cacheFilePath);
        mMediaPlayer.setCacheFilePath(cacheFilePath);
    }

    @Override
    public void setDataSourceAsync(String dataSource) {
        super.setDataSourceAsync(dataSource);
        // Must run before forwarding: if a fallback player is active, the default player is
        // rebuilt first. For example, after a fallback to PLAYBACK_SYSTEM, the next track starts
        // on PLAYBACK_TTPOD again.
        resetCodec();
        mMediaPlayer.setDataSourceAsync(dataSource);
    }

    /**
     * Left empty; the source reaches the inner player directly from setDataSourceAsync.
     */
    @Override
    protected void onSetDataSourceAsync(String dataSource) {
    }

    @Override
    public void setActiveNetWorkType(int currNetWorkType) {
        mActiveNetWorkTypeSaved = currNetWorkType;
        mMediaPlayer.setActiveNetWorkType(currNetWorkType);
    }

    @Override
    public int play() {
        return mMediaPlayer.play();
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
    }

    @Override
    public void resume() {
        mMediaPlayer.resume();
    }

    @Override
    public void stop() {
        mMediaPlayer.stop();
    }

    @Override
    public void setPosition(int msec) {
        mMediaPlayer.setPosition(msec);
    }

    @Override
    public int getPosition() {
        return mMediaPlayer.getPosition();
    }

    @Override
    public float bufferPercent() {
        // Returns the inner player's integer percentage widened to float.
        return mMediaPlayer.bufferedPercent();
    }

    @Override
    public int bufferSize() {
        return mMediaPlayer.bufferSize();
    }

    @Override
    public int fileSize() {
        return mMediaPlayer.fileSize();
    }

    @Override
    public int duration() {
        return mMediaPlayer.duration();
    }

    @Override
    public int bufferedPercent() {
        return mMediaPlayer.bufferedPercent();
    }

    @Override
    public int getCurrentFreqAndWave(short[] buffer, short[] bufferB, int fftSize) {
        return mMediaPlayer.getCurrentFreqAndWave(buffer, bufferB, fftSize);
    }

    @Override
    public int getCurrentFreq(short[] buffer, int fftSize) {
        return mMediaPlayer.getCurrentFreq(buffer, fftSize);
    }

    @Override
    public int getCurrentWave(short[] bufferB, int wavSize) {
        return mMediaPlayer.getCurrentWave(bufferB, wavSize);
    }

    @Override
    public boolean getNormalizedFreq(short[] buffer, int[] bufferB, int wavFakeSize) {
        return mMediaPlayer.getNormalizedFreq(buffer, bufferB, wavFakeSize);
    }

    @Override
    public boolean getNormalizedWave(short[] buffer, int[] bufferB, int fftFakeSize) {
        return mMediaPlayer.getNormalizedWave(buffer, bufferB, fftFakeSize);
    }

    @Override
    public int getPlayStatus() {
        return mMediaPlayer.getPlayStatus();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolumeSaved = leftVolume;
        mRightVolumeSaved = rightVolume;
        mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /**
     * The inner player applies the balance at full volume, so the saved volume is set again.
     */
    @Override
    public void setChannelBalance(float balance) {
        mChannelBalanceSaved = balance;
        mMediaPlayer.setChannelBalance(balance);
        mMediaPlayer.setVolume(mLeftVolumeSaved, mRightVolumeSaved);
    }

    @Override
    public void setPlayRange(int startTimeMs, int stopTimeMs) {
        super.setPlayRange(startTimeMs, stopTimeMs);
        mMediaPlayer.setPlayRange(startTimeMs, stopTimeMs);
    }

    @Override
    public void release() {
        // Null only during the first createPlayback call from the constructor.
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.setOnPlayListener(null);
            mMediaPlayer.setOnDurationUpdateListener(null);
            mMediaPlayer.setOnPauseListener(null);
            mMediaPlayer.setOnBufferingListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnCloseListener(null);
            mMediaPlayer.release();
        }
    }

    @Override
    public void setEqualizerEnabled(boolean enabled) {
        mEnableEqualizerSaved = enabled;
        mMediaPlayer.setEqualizerEnabled(enabled);
    }

    @Override
    public void setEqualizer(TTEqualizer.Settings settings) {
        mEqualizerSettingsSaved = settings;
        mMediaPlayer.setEqualizer(settings);
    }

    @Override
    public void setBassBoostEnabled(boolean enabled) {
        mEnableBassBoostSaved = enabled;
        mMediaPlayer.setBassBoostEnabled(enabled);
    }

    @Override
    public void setBassBoost(int strength) {
        mBassBoostStrengthSaved = strength;
        mMediaPlayer.setBassBoost(strength);
    }

    @Override
    public void setBoostLimitEnabled(boolean enabled) {
        mEnableBoostLimitSaved = enabled;
        mMediaPlayer.setBoostLimitEnabled(enabled);
    }

    @Override
    public void setTrebleBoostEnabled(boolean enabled) {
        mEnableTrebleBoostSaved = enabled;
        mMediaPlayer.setTrebleBoostEnabled(enabled);
    }

    @Override
    public void setTrebleBoost(int strength) {
        mTrebleBoostStrengthSaved = strength;
        mMediaPlayer.setTrebleBoost(strength);
    }

    /**
     * This setter and the listener setters below store the listener in the base class, where
     * initPlayback's getters read it for a replacement player, and also attach it to the current
     * player.
     */
    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        super.setOnPreparedListener(listener);
        mMediaPlayer.setOnPreparedListener(listener);
    }

    @Override
    public void setOnPlayListener(OnPlayListener listener) {
        super.setOnPlayListener(listener);
        mMediaPlayer.setOnPlayListener(listener);
    }

    @Override
    public void setOnPauseListener(OnPauseListener listener) {
        super.setOnPauseListener(listener);
        mMediaPlayer.setOnPauseListener(listener);
    }

    @Override
    public void setOnDurationUpdateListener(OnDurationUpdatedListener listener) {
        super.setOnDurationUpdateListener(listener);
        mMediaPlayer.setOnDurationUpdateListener(listener);
    }

    @Override
    public void setOnBufferingListener(OnBufferingListener listener) {
        super.setOnBufferingListener(listener);
        mMediaPlayer.setOnBufferingListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        super.setOnCompletionListener(listener);
        mMediaPlayer.setOnCompletionListener(listener);
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        super.setOnCloseListener(listener);
        mMediaPlayer.setOnCloseListener(listener);
    }

    private void resetCodec() {
        // These differ only after the error wrapper switched to a fallback category, because every
        // other createPlayback call passes the default.
        if (mDefaultPlaybackCategory != mCurrPlaybackCategory) {
            createPlayback(mDefaultPlaybackCategory);
            // initPlayback does not reapply the cache path, so it is copied from the base class
            // here.
            mMediaPlayer.setCacheFilePath(getCacheFilePath());
        }
    }

    /**
     * Sits between every inner player and the client's error listener. It reads that listener at
     * error time, so later setOnErrorListener calls still take effect.
     */
    private OnErrorListener mOnErrorListenerWrapper = new OnErrorListener() {
        @Override
        public void onPlaybackError(AbstractPlayback playback, int what, int extra) {
            OnErrorListener onErrorListener = getOnErrorListener();
            PlaybackCategory[] playbackCategories = PlaybackCategory.values();
            // Steps to the next category by value and wraps around, because value() equals each
            // constant's position in values(). With the default PLAYBACK_TTPOD (1), (1+1)%2=0
            // gives PLAYBACK_SYSTEM, so the first unsupported error falls back. A second one on
            // PLAYBACK_SYSTEM gives (0+1)%2=1, the default, so that error goes to the client.
            int nextIndex = (mCurrPlaybackCategory.value() + 1) % playbackCategories.length;
            PlaybackCategory nextPlaybackCategory = playbackCategories[nextIndex];
            if (what == ERROR_UNSUPPORTED && nextPlaybackCategory != mDefaultPlaybackCategory) {
                // Read from the failing player before createPlayback releases it.
                int currPosition = mMediaPlayer.getPosition();
                createPlayback(nextPlaybackCategory);
                // A position of 0 or less is not restored, and the new player stays at its start.
                if (currPosition > 0) {
                    mMediaPlayer.setPosition(currPosition);
                }
                // Calls the inner player directly instead of this.setDataSourceAsync, whose
                // resetCodec would switch straight back to the default category.
                mMediaPlayer.setDataSourceAsync(getDataSource());
            } else if (onErrorListener != null) {
                onErrorListener.onPlaybackError(playback, what, extra);
            }
        }
    };
}
