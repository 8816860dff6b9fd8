/*
 * Base for the playback engines behind IMediaPlayer. It holds the listener registrations, cache
 * path, channel balance, data source and play range that subclasses and callers read through the
 * getters. setDataSourceAsync keeps the raw path, strips an optional trailing time range into
 * start and stop milliseconds, and hands the bare path to the subclass hook. Subclasses supply the
 * play status and the spectrum and wave data.
 */
package com.lansabex.ttpod.hd.media.service.playback;

import android.text.TextUtils;

import com.lansabex.android.ttpod.media.player.IMediaPlayer;

import java.util.concurrent.TimeUnit;

public abstract class AbstractPlayback implements IMediaPlayer {

    /**
     * Distinct status codes returned by getPlayStatus; their numeric order is not the order of
     * playback stages, since PREPARED is 5.
     */
    public static final int STATUS_STARTING = 1;
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_CLOSE = 4;
    public static final int STATUS_PREPARED = 5;

    private OnPreparedListener mOnPreparedListener;
    private OnPlayListener mOnPlayListener;
    private OnPauseListener mOnPauseListener;
    private OnCloseListener mOnCloseListener;
    private OnErrorListener mOnErrorListener;
    private OnCompletionListener mOnCompletionListener;
    private OnDurationUpdatedListener mOnDurationUpdatedListener;
    private OnBufferingListener mOnBufferingListener;
    /**
     * Starts as an empty string rather than null, so getCacheFilePath returns "" until a path is
     * set.
     */
    private String mCachePath = "";
    private float mChannelBalance = 0;
    /**
     * Keeps the path exactly as passed, range suffix included; only the subclass receives the
     * stripped path.
     */
    private String mDataSource;
    /**
     * Both are in milliseconds and stay 0 when no range is given.
     */
    private int mStartTime, mStopTime;

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        mOnPlayListener = listener;
    }

    public void setOnPauseListener(OnPauseListener listener) {
        mOnPauseListener = listener;
    }

    public void setOnDurationUpdateListener(OnDurationUpdatedListener listener) {
        mOnDurationUpdatedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mOnCloseListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnBufferingListener(OnBufferingListener listener) {
        mOnBufferingListener = listener;
    }

    @Override
    public void setCacheFilePath(String cacheFilePath) {
        mCachePath = cacheFilePath;
    }

    public String getCacheFilePath() {
        return mCachePath;
    }

    /**
     * Returns one of the STATUS_ constants.
     */
    public abstract int getPlayStatus();

    public OnPreparedListener getOnPreparedListener() {
        return mOnPreparedListener;
    }

    public OnPlayListener getOnPlayListener() {
        return mOnPlayListener;
    }

    public OnPauseListener getOnPauseListener() {
        return mOnPauseListener;
    }

    public OnDurationUpdatedListener getOnDurationUpdatedListener() {
        return mOnDurationUpdatedListener;
    }

    public OnErrorListener getOnErrorListener() {
        return mOnErrorListener;
    }

    public OnCloseListener getOnCloseListener() {
        return mOnCloseListener;
    }

    public OnCompletionListener getOnCompletionListener() {
        return mOnCompletionListener;
    }

    public OnBufferingListener getOnBufferingListener() {
        return mOnBufferingListener;
    }

    @Override
    public void setDataSourceAsync(String path) {
        // The raw path is stored before parsing, and parsing resets the range, so a setPlayRange
        // made before this call is discarded; call setPlayRange afterwards.
        mDataSource = path;
        onSetDataSourceAsync(initDataSourceInner(mDataSource));
    }

    protected abstract void onSetDataSourceAsync(String path);

    private String initDataSourceInner(String path) {
        // A path may end with "|<startSeconds>-<stopSeconds>" to set the play range
        mStartTime = 0;
        mStopTime = 0;
        if (path != null) {
            int param_index = path.lastIndexOf('|');
            // Requiring an index above 0 means a leading '|' is not a separator. lastIndexOf
            // leaves any earlier '|' in the path.
            if (param_index > 0) {
                final String play_time_str = path.substring(param_index + 1);
                path = path.substring(0, param_index);
                // Example: "song.mp3|30-95" gives path "song.mp3", start 30000 and stop 95000.
                final TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter('-');
                splitter.setString(play_time_str);
                // If parsing throws, the exception is printed and any value already assigned
                // stays. The suffix is still stripped from the returned path.
                try {
                    // toMillis yields a long that is cast to int, so values above 2147483 seconds
                    // do not fit.
                    mStartTime = (int) TimeUnit.SECONDS.toMillis(Integer.parseInt(splitter.next()));
                    mStopTime = (int) TimeUnit.SECONDS.toMillis(Integer.parseInt(splitter.next()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    /**
     * get start time (ms)
     */
    public int getStartTime() {
        return mStartTime;
    }

    /**
     * get stop time (ms)
     */
    public int getStopTime() {
        return mStopTime;
    }

    @Override
    public void setPlayRange(int startTimeMs, int stopTimeMs) {
        // Takes milliseconds directly, without range checks.
        mStartTime = startTimeMs;
        mStopTime = stopTimeMs;
    }

    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void setChannelBalance(float balance) {
        // The balance is stored before setVolume(1, 1) runs, so a setVolume that reads
        // getChannelBalance sees the new value.
        mChannelBalance = balance;
        setVolume(1, 1);
    }

    public float getChannelBalance() {
        return mChannelBalance;
    }

    /**
     * Neither engine here limits the boost; AutoDetectedPlayback hands the setting on to them.
     */
    @Override
    public void setBoostLimitEnabled(boolean enabled) {
    }

    /**
     * Each concrete engine supplies its own spectrum data into the caller's buffers.
     */
    public abstract boolean getNormalizedFreq(short[] fft_buffer, int[] freq, int freq_number);

    public abstract boolean getNormalizedWave(short[] wave_buffer, int[] wave, int wave_number);
}
