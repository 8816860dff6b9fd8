/*
 * Reads and writes the playback state kept in the "playback" shared preferences: decoder category,
 * current list path and position, play mode and resume position. Getters read with fixed defaults.
 * Setters put a value on getSharedPreferencesEditor() and return this, so several of them can be
 * chained in one statement.
 */
package com.lansabex.ttpod.hd.media.service;

import com.lansabex.ttpod.hd.app.common.preferences.BasePreferences;
import com.lansabex.ttpod.hd.media.service.playback.PlaybackCategory;

public class PlaybackPreferences extends BasePreferences {

    public static final String PREF_NAME = "playback";

    public static final String PLAYBACK_CATEGORY = "codec_category";

    public static final String PLAYING_LIST_PATH = "playing_list_path";

    public static final String PLAYING_LIST_POSITION = "playing_list_position";

    public static final String PLAYING_MODE = "playing_mode";

    public static final String RESUME_POSITION = "resume_position";

    @Override
    protected String getPreferenceName() {
        return PREF_NAME;
    }

    /**
     * 播放解码分类
     *
     * @return
     */
    public PlaybackCategory playbackCategory() {
        // With no stored value, PLAYBACK_TTPOD is used. A stored integer for which
        // PlaybackCategory.valueOf throws yields PLAYBACK_SYSTEM instead, so the lookup failure
        // never reaches callers.
        final int defaultValue = PlaybackCategory.PLAYBACK_TTPOD.value();
        final int category = getSharedPreferences().getInt(PLAYBACK_CATEGORY, defaultValue);
        PlaybackCategory playbackCategory;
        try {
            playbackCategory = PlaybackCategory.valueOf(category);
        } catch (Exception e) {
            playbackCategory = PlaybackCategory.PLAYBACK_SYSTEM;
        }
        return playbackCategory;
    }

    /**
     * 设置播放解码分类
     *
     * @param category
     * @return
     */
    public PlaybackPreferences setPlaybackCategory(PlaybackCategory category) {
        // category must be non-null, because its value() is read here.
        getSharedPreferencesEditor().putInt(PLAYBACK_CATEGORY, category.value());
        return this;
    }

    /**
     * 播放器正在播放的列表
     *
     * @return
     */
    public String playingListPath() {
        // Returns null when no list path has been saved.
        return getSharedPreferences().getString(PLAYING_LIST_PATH, null);
    }

    /**
     * 设置播放器正在播放的列表
     *
     * @param listPath
     * @return
     */
    public PlaybackPreferences setPlayingListPath(String listPath) {
        getSharedPreferencesEditor().putString(PLAYING_LIST_PATH, listPath);
        return this;
    }

    /**
     * 播放器正在列表的序号
     *
     * @return
     */
    public int playingListPosition() {
        // Defaults to 0 when no position has been saved.
        return getSharedPreferences().getInt(PLAYING_LIST_POSITION, 0);
    }

    /**
     * 设置播放器正在列表的序号
     *
     * @param position
     * @return
     */
    public PlaybackPreferences setPlayingListPosition(int position) {
        getSharedPreferencesEditor().putInt(PLAYING_LIST_POSITION, position);
        return this;
    }

    /**
     * 播放器播放模式
     *
     * @return
     */
    public int playingMode() {
        // Defaults to PlayController.PLAY_MODE_NORMAL, so the stored value uses PlayController's
        // mode numbers.
        return getSharedPreferences().getInt(PLAYING_MODE, PlayController.PLAY_MODE_NORMAL);
    }

    /**
     * 设置播放器播放模式
     *
     * @param playingMode
     * @return
     */
    public PlaybackPreferences setPlayingMode(int playingMode) {
        getSharedPreferencesEditor().putInt(PLAYING_MODE, playingMode);
        return this;
    }

    /**
     * 播放器播放进度
     *
     * @return
     */
    public int resumePosition() {
        // Defaults to 0 when no resume position has been saved.
        return getSharedPreferences().getInt(RESUME_POSITION, 0);
    }

    /**
     * 设置播放器播放进度
     *
     * @param resumePosition
     * @return
     */
    public PlaybackPreferences setResumePosition(int resumePosition) {
        getSharedPreferencesEditor().putInt(RESUME_POSITION, resumePosition);
        return this;
    }

}
