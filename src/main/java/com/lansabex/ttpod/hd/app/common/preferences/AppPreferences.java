/*
 * Typed static getters and setters for app settings, each forwarding to PreferenceAccessHelper
 * with the provider's uri prefix and a fixed key string, so values are read and written through
 * EnvironmentContentProvider rather than a local preferences file. A getter and its setter must
 * pass the same key literal or they address different entries. The default given to each getter
 * comes back when the key has never been written or the read fails.
 */
package com.lansabex.ttpod.hd.app.common.preferences;

public final class AppPreferences {
    private static final String uriPrefix = EnvironmentContentProvider.uriPrefix;

    public static int getLastPlayedRadioId() {
        // -1 is returned until an id has been stored.
        return PreferenceAccessHelper.getInt(uriPrefix, "last_played_radio_id", -1);
    }

    public static void setLastPlayedRadioId(final int value) {
        PreferenceAccessHelper.putInt(uriPrefix, "last_played_radio_id", value);
    }

    public static void setAuditionWifiUrlLevel(int value) {
        PreferenceAccessHelper.putInt(uriPrefix, "audition_wifi_url_level", value);
    }

    public static int getAuditionWifiUrlLevel() {
        // Each of the four url level getters falls back to level 3 when nothing is stored.
        return PreferenceAccessHelper.getInt(uriPrefix, "audition_wifi_url_level", 3);
    }

    public static int getAudition3gUrlLevel() {
        return PreferenceAccessHelper.getInt(uriPrefix, "audition_3g_url_level", 3);
    }

    public static void setAudition3gUrlLevel(int value) {
        PreferenceAccessHelper.putInt(uriPrefix, "audition_3g_url_level", value);
    }

    public static void setWifiDownloadUrlLevel(int value) {
        PreferenceAccessHelper.putInt(uriPrefix, "wifi_download_url_level", value);
    }

    public static int getWifiDownloadUrlLevel() {
        return PreferenceAccessHelper.getInt(uriPrefix, "wifi_download_url_level", 3);
    }

    public static void set3gDownloadUrlLevel(int value) {
        PreferenceAccessHelper.putInt(uriPrefix, "3g_download_url_level", value);
    }

    public static int get3gDownloadUrlLevel() {
        return PreferenceAccessHelper.getInt(uriPrefix, "3g_download_url_level", 3);
    }

    public static void setPlayUiLight(int value) {
        PreferenceAccessHelper.putInt(uriPrefix, "play_ui_light", value);
    }

    public static int getPlayUiLight() {
        // Falls back to 1 when nothing is stored.
        return PreferenceAccessHelper.getInt(uriPrefix, "play_ui_light", 1);
    }

    public static void setPushNotifyMessage(boolean value) {
        // Booleans are stored as the text "true" or "false" and read back with Boolean.valueOf.
        PreferenceAccessHelper.putBoolean(uriPrefix, "push_notify_message", value);
    }

    public static boolean getPushNotifyMessage() {
        return PreferenceAccessHelper.getBoolean(uriPrefix, "push_notify_message", false);
    }

    public static void setStartToPlay(boolean value) {
        PreferenceAccessHelper.putBoolean(uriPrefix, "start_to_play", value);
    }

    public static boolean getStartToPlay() {
        return PreferenceAccessHelper.getBoolean(uriPrefix, "start_to_play", false);
    }

    public static void setStartToPlayPosition(int value) {
        PreferenceAccessHelper.putInt(uriPrefix, "start_to_play_position", value);
    }

    public static int getStartToPlayPosition() {
        // Falls back to position 0 when nothing is stored.
        return PreferenceAccessHelper.getInt(uriPrefix, "start_to_play_position", 0);
    }

    public static void setFavoriteAutoDownload(boolean value) {
        PreferenceAccessHelper.putBoolean(uriPrefix, "favorite_auto_download", value);
    }

    public static boolean getFavoriteAutoDownload() {
        return PreferenceAccessHelper.getBoolean(uriPrefix, "favorite_auto_download", false);
    }

    public static Long getValidStartupTime() {
        // getLong returns a primitive that is 0 for an absent key, boxed here, so this never
        // yields null.
        return PreferenceAccessHelper.getLong(uriPrefix, "valid_startup_time");
    }

    public static void setValidStartupTime(final Long value) {
        // putLong calls toString on the value, so passing null throws NullPointerException to the
        // caller.
        PreferenceAccessHelper.putLong(uriPrefix, "valid_startup_time", value);
    }

    /**
     * Where the playing list came from, for the listening statistics; "" when never set.
     */
    public static String getListenOrigin() {
        return PreferenceAccessHelper.getString(uriPrefix, "listen_origin", "");
    }

    public static void setListenOrigin(final String value) {
        PreferenceAccessHelper.putString(uriPrefix, "listen_origin", value);
    }

    /**
     * The artist name the widget shows art for; "" when never set.
     */
    public static String getCurrentArtist() {
        return PreferenceAccessHelper.getString(uriPrefix, "current_artist", "");
    }
}
