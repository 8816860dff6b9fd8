/*
 * Runs music playback in a background service: on creation it restores saved preferences, builds a
 * playlist-driven player and its plugins, loads the playlist file and hands its media list to the
 * player. Clients reach it through the binder stub returned by onBind, whose calls land on the
 * package-private methods here, which mostly forward to the player. Player pause events and
 * service destruction write the list path, play mode and list position back to preferences. The
 * position loaded at creation is sought to after the first prepare. A partial wake lock is held
 * while the service is in the foreground and released when it leaves.
 */
package com.lansabex.ttpod.hd.media.service;

import android.app.Notification;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.ttpod.hd.app.common.util.ChannelHelper;
import com.lansabex.ttpod.hd.media.service.player.MediaPlayerInterface;
import com.lansabex.ttpod.hd.media.service.player.PlayerEventListener;
import com.lansabex.ttpod.hd.media.service.player.PlaylistMediaPlayer;
import com.lansabex.ttpod.hd.media.service.player.SimplePlayerEventListener;
import com.lansabex.ttpod.hd.media.service.plugin.AudioFocusPlugin;
import com.lansabex.ttpod.hd.media.service.plugin.PlayerCommandPlugin;
import com.lansabex.ttpod.hd.media.service.plugin.PlayerNotificationPlugin;
import com.lansabex.ttpod.hd.media.service.plugin.Plugin;
import com.lansabex.ttpod.hd.media.service.plugin.ReceiverPlugin;
import com.lansabex.ttpod.hd.media.service.plugin.StatusBarPlugin;
import com.lansabex.ttpod.hd.media.service.plugin.VolumeFadePlugin;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.library.app.AutoCloseableService;
import com.lansabex.ttpod.library.cache.database.ContentValuesSerializer;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link PlaybackService} 播放后台服务，用于播放音乐数据。
 *
 */
public class PlaybackService extends AutoCloseableService implements PlaylistController.PlaylistChangeListener {
    private static final String TAG = "PlaybackService";

    public static final String SERVICE_ACTION = "ttpod.intent.action.PLAY_BACK_SERVICE";

    /**
     * Length in milliseconds of the timed wake lock taken in initWakeLock, which lapses on its own
     * if the service never enters the foreground.
     */
    private static final int WAKE_LOCK_TEMP_ACQUIRE_MILLIS = 5000;

    private PowerManager.WakeLock mWakeLock;

    private PlaybackPreferences mPlaybackPreferences = new PlaybackPreferences();
    private PlaylistController mPlaylistController;
    private MediaPlayerInterface mMediaPlayer;
    /**
     * Playback position read from preferences at creation. It is applied once after the first
     * prepare and then cleared to 0.
     */
    private int mResumePosition;

    private PlayerEventListener mPlayerEventListener = new SimplePlayerEventListener() {
        @Override
        public void afterPause(MediaPlayerInterface mediaPlayer) {
            // Records where playback stopped, then saveConversion writes the list state alongside
            // it.
            mPlaybackPreferences.setResumePosition(mediaPlayer.getPosition());
            saveConversion();
        }

        @Override
        public void afterPrepare(MediaPlayerInterface mediaPlayer) {
            super.afterPrepare(mediaPlayer);
            // Only a positive saved position triggers a seek. Resetting it to 0 keeps later
            // prepares, such as a track change, from jumping to the old offset.
            if (mResumePosition > 0) {
                mediaPlayer.seek(mResumePosition);
                mResumePosition = 0;
            }
        }
    };
    private List<Plugin> mPlayerPluginList = new ArrayList<Plugin>();

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.log("PlaybackService", "onCreate");
        // Taken first so the timed lock covers the rest of the setup.
        initWakeLock();

        mPlaybackPreferences.load(this);
        mResumePosition = mPlaybackPreferences.resumePosition();
        mMediaPlayer = new PlaylistMediaPlayer(this, mPlaybackPreferences);
        mPlaylistController = new PlaylistController();
        mPlaylistController.registerPlaylistChangeListener(this);

        // Plugins are built and started before the playlist is opened and before the player gets
        // its list, position, mode and event listener.
        onCreatePlugin(mPlayerPluginList, mMediaPlayer);
        startPlugin();

        String listPath = mPlaybackPreferences.playingListPath();
        if (TextUtils.isEmpty(listPath)) { // 本地播放路径不存在，使用默认播放列表路径
            // Falls back to playing_list.xml in the app's private files directory; both branches
            // then open the chosen path.
            listPath = getFileStreamPath("playing_list.xml").getAbsolutePath();
            openList(listPath);
        } else {
            openList(listPath);
        }
        // openList already gave the player a list; it is set again here before the saved position
        // is applied. The position is set with false, whereas playListPosition passes true.
        mMediaPlayer.setList(mPlaylistController.mediaList());
        mMediaPlayer.setListPosition(mPlaybackPreferences.playingListPosition(), false);
        mMediaPlayer.setPlayMode(mPlaybackPreferences.playingMode());
        // Registered after the restore, so the setList and setListPosition calls above happen
        // before this listener is attached.
        mMediaPlayer.registerPlayerEventListener(mPlayerEventListener);

        gotoIdleState();
    }

    /**
     * Builds the plugin list; subclasses can override it. Insertion order is the order in which
     * startPlugin, releasePlugin and handleCommand visit plugins. AudioFocusPlugin is left out
     * when ChannelHelper reports platform "210".
     */
    protected void onCreatePlugin(List<Plugin> plugins, MediaPlayerInterface mediaPlayer) {
        plugins.add(new PlayerCommandPlugin(this, mediaPlayer));
        if (!"210".equals(ChannelHelper.getPlatform())) {
            LogUtils.log("PlaybackService", "onCreatePlugin add AudioFocusPlugin");
            plugins.add(new AudioFocusPlugin(this, mediaPlayer));
        }
        plugins.add(new VolumeFadePlugin(this, mediaPlayer));
        plugins.add(new PlayerNotificationPlugin(this, mediaPlayer));
        plugins.add(new StatusBarPlugin(this, mediaPlayer));
    }

    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        return new PlaybackServiceStub(this);
    }

    @Override
    protected void handleCommand(Intent intent) {
        LogUtils.log("PlaybackService", "handleCommand " + intent.getAction());

        // Each command intent goes to every ReceiverPlugin in list order; plugins of other types
        // never see commands.
        for (Plugin plugin : mPlayerPluginList) {
            if (plugin instanceof ReceiverPlugin) {
                ((ReceiverPlugin) plugin).handleCommand(intent);
            }
        }
    }

    private void startPlugin() {
        for (Plugin plugin : mPlayerPluginList) {
            plugin.start();
        }
    }

    private void releasePlugin() {
        for (Plugin plugin : mPlayerPluginList) {
            plugin.release();
        }
    }

    @Override
    public void onDestroy() {
        // Playback stops before the plugins are released and the listener removed, and the player
        // is released before the state is saved. Because the wake lock is not reference counted,
        // the single release below drops it whether it came from the timed acquire or from
        // startForegroundWrapper.
        mMediaPlayer.stop();
        releasePlugin();
        mPlaylistController.unregisterPlaylistChangeListener(this);
        mMediaPlayer.unregisterPlayEventListener(mPlayerEventListener);
        mMediaPlayer.release();
        saveConversion();
        mWakeLock.release();
        super.onDestroy();
    }

    @Override
    protected boolean isServiceInUse() {
        // The service counts as in use while the superclass says so or while the player is not
        // idle.
        return super.isServiceInUse() || !mMediaPlayer.isIdle();
    }

    @Override
    public void startForegroundWrapper(int id, Notification notification) {
        super.startForegroundWrapper(id, notification);
        // Acquired with no timeout for as long as the service is in the foreground;
        // stopForegroundWrapper releases it.
        mWakeLock.acquire();
    }

    @Override
    public void stopForegroundWrapper(boolean removeNotification) {
        super.stopForegroundWrapper(removeNotification);
        mWakeLock.release();
        gotoIdleState();
    }

    private void initWakeLock() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Reference counting is turned off so that any number of acquire calls is undone by one
        // release, which lets onDestroy and stopForegroundWrapper release without tracking counts.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire(WAKE_LOCK_TEMP_ACQUIRE_MILLIS);
    }

    int duration() {
        return mMediaPlayer.duration();
    }

    int position() {
        return mMediaPlayer.getPosition();
    }

    int playMode() {
        return mMediaPlayer.playMode();
    }

    String equalizer() {
        return null;
    }

    String currentEffect() {
        return null;
    }

    void stop() {
        LogUtils.log("PlaybackService", "stop");
        mMediaPlayer.stop();
    }

    void seek(int msec) {
        LogUtils.log("PlaybackService", "seek pos=" + msec);
        mMediaPlayer.seek(msec);
    }

    void play() {
        LogUtils.log("PlaybackService", "play");
        mMediaPlayer.play();
    }

    void pause() {
        LogUtils.log("PlaybackService", "pause");
        mMediaPlayer.pause();
    }

    void next() {
        LogUtils.log("PlaybackService", "next");
        mMediaPlayer.next();
    }

    void previous() {
        LogUtils.log("PlaybackService", "previous");
        mMediaPlayer.previous();
    }

    void setPlayMode(int playMode) {
        LogUtils.log("PlaybackService", "setPlayMode playMode=" + playMode);
        // Updates both the player and the preferences object; saveConversion later also copies the
        // player's mode into preferences.
        mMediaPlayer.setPlayMode(playMode);
        mPlaybackPreferences.setPlayingMode(playMode);
    }

    void playListPosition(int position) {
        LogUtils.log("PlaybackService", "playListPosition position=" + position);
        // Passes true, unlike the restore in onCreate and the realignment in
        // onPlaylistContentChanged, which both pass false.
        mMediaPlayer.setListPosition(position, true);
    }

    int positionInList() {
        return mMediaPlayer.positionInList();
    }

    String listPath() {
        return mPlaylistController.filePath();
    }

    /**
     * Returns null when nothing is playing; otherwise the current Media is serialized into a fresh
     * ContentValues so it can be returned through the binder.
     */
    ContentValues playingMedia() {
        Media currentMedia = mMediaPlayer.currentPlayingMedia();
        ContentValues contentValues = null;
        if (currentMedia != null) {
            contentValues = new ContentValues();
            currentMedia.serialize(new ContentValuesSerializer(contentValues));
        }
        return contentValues;
    }

    void openList(String path) {
        LogUtils.log("PlaybackService", "playlist, setPlaylistFile: " + path);
        // Points the controller at the file, forces a reload, then gives the player the resulting
        // list.
        mPlaylistController.setPlaylistFile(path);
        mPlaylistController.tryUpdateForce();
        LogUtils.log("PlaybackService", "playlist, try to update list and set list");
        mMediaPlayer.setList(mPlaylistController.mediaList());
    }

    void loadCloudEffect() {
    }

    void loadLocalEffect() {
    }

    void applyCloudAudioEffect(String json, boolean isEnable) {
    }

    void setAudioEffectTryMode(boolean tryMode) {
    }

    int bufferedPercent() {
        return mMediaPlayer.bufferedPercent();
    }

    boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    boolean getFreq(int[] freqs, int len) {
        return mMediaPlayer.getFreq(freqs, len);
    }

    boolean getWave(int[] wave, int len) {
        return mMediaPlayer.getWave(wave, len);
    }

    /**
     * Writes list path, play mode and list position in one chained update ended by apply. It is
     * called after each pause and during onDestroy.
     */
    private void saveConversion() {
        mPlaybackPreferences.setPlayingListPath(mPlaylistController.filePath())
                .setPlayingMode(mMediaPlayer.playMode())
                .setPlayingListPosition(mMediaPlayer.positionInList())
                .apply();
    }

    @Override
    public void onPlaylistContentChanged(PlaylistController playlistController) {
        LogUtils.log("PlaybackService", "playlist, on play list content changed: " + playlistController.filePath());
        DataList mediaList = mPlaylistController.mediaList();
        mMediaPlayer.setList(mediaList);
        Media currentPlayingMedia = mMediaPlayer.currentPlayingMedia();
        // try to set the list position if needed
        if (currentPlayingMedia == null) {
            return;
        }
        int size = mediaList.size();
        for (int i = 0; i < size; i++) {
            // Null entries are skipped; the cast assumes every entry is a Media.
            Media media = (Media) mediaList.get(i);
            if (media != null && !media.isDifferent(currentPlayingMedia)) {
                mMediaPlayer.setListPosition(i, false);
                return;
            }
        }
    }

}
