/*
 * Broadcasts player state changes to the rest of the app and as a music metadata intent. Each
 * player callback compares the new value with a copy kept in a field (current media, playing flag,
 * play mode, duration) and sends a broadcast only when it differs, so repeated callbacks with the
 * same value produce no extra intents. Media changes are sent before preparation, with the
 * serialized media and its list position. Every media or play-state change is also mirrored as a
 * sticky metadata intent.
 */
package com.lansabex.ttpod.hd.media.service.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lansabex.ttpod.hd.media.service.player.MediaPlayerInterface;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.library.serialize.impl.BundleSerializer;

/**
 * @Description 播放器状态变化通知插件
 */
public class PlayerNotificationPlugin extends Plugin {
    /**
     * Action names for the four app broadcasts; receivers read the matching KEY_ extras.
     */
    public final static String PLAY_STATE_CHANGED = "ttpod.media_service.play_state_changed";
    public final static String PLAY_MODE_CHANGED = "ttpod.media_service.play_mode_changed";
    public final static String MEDIA_CHANGED = "ttpod.media_service.media_changed";
    public final static String DURATION_UPDATED = "ttpod.media_service.duration_updated";

    public final static String KEY_PLAY_STATE = "playing";
    public final static String KEY_PLAY_MODE = "play_mode";
    public final static String KEY_PLAY_POSITION_IN_LIST = "position";
    public final static String KEY_DURATION = "duration";

    public PlayerNotificationPlugin(final Context context, final MediaPlayerInterface mediaPlayer) {
        super(context, mediaPlayer);
    }

    /**
     * Starts at -1, so the first reported mode is broadcast unless the player itself returns -1;
     * mDuration starts at 0, so a duration of 0 is not broadcast until another value has been
     * seen.
     */
    private int mPlayCurrentMode = -1;
    private int mDuration = 0;
    private Media mCurrentMedia;
    /**
     * Starts false, so the first afterPause or afterError sends nothing and the first afterPlay
     * sends playing=true.
     */
    private boolean mPlaying;

    /**
     * Sent sticky, so the system holds the last such intent and delivers it to receivers
     * registered later; each call replaces it.
     */
    private void notifySystemMediaChanged(final Media media, final boolean isPlaying) {
        final Intent intentSys = new Intent("com.android.music.metachanged").putExtra("id", media.getId())
                .putExtra("artist", media.getArtist()).putExtra("album", media.getAlbum())
                .putExtra("track", media.getDisplayName()).putExtra("playing", isPlaying);
        getContext().sendStickyBroadcast(intentSys);
    }

    private void notifyMediaChanged(final Media media, final int playPositionInList) {
        final Intent intent = new Intent(MEDIA_CHANGED);
        final Bundle bundle = new Bundle();
        // The media writes its own fields into the bundle, and the list position is added
        // alongside under KEY_PLAY_POSITION_IN_LIST.
        media.serialize(new BundleSerializer(bundle));
        bundle.putInt(KEY_PLAY_POSITION_IN_LIST, playPositionInList);
        intent.putExtras(bundle);
        final Context context = getContext();
        context.sendBroadcast(intent);
        notifySystemMediaChanged(media, getMediaPlayer().isPlaying());
    }

    private void notifyPlayStateChange(final boolean value) {
        getContext().sendBroadcast(new Intent(PLAY_STATE_CHANGED).putExtra(
                KEY_PLAY_STATE, value));
        // The metadata intent uses the media the player reports now, paired with the new playing
        // value.
        notifySystemMediaChanged(getMediaPlayer().currentPlayingMedia(), value);
    }

    private void notifyPlayModeChange(final int mode) {
        getContext().sendBroadcast(new Intent(PLAY_MODE_CHANGED).putExtra(
                KEY_PLAY_MODE, mode));
    }

    private void notifyDurationUpdate(final int currentPlayDuration) {
        getContext().sendBroadcast(new Intent(DURATION_UPDATED).putExtra(
                KEY_DURATION, currentPlayDuration));
    }

    @Override
    public void beforePrepare(final MediaPlayerInterface mediaPlayer) {
        final Media currentPlayingMedia = mediaPlayer.currentPlayingMedia();
        // The first call always broadcasts. The stored reference is replaced only here, so later
        // calls compare against the last media that was announced.
        if (mCurrentMedia == null || mCurrentMedia.isDifferent(currentPlayingMedia)) {
            mCurrentMedia = currentPlayingMedia;
            notifyMediaChanged(currentPlayingMedia, mediaPlayer.positionInList());
            notifySystemMediaChanged(currentPlayingMedia, mediaPlayer.isPlaying());
        }
    }

    @Override
    public void afterPause(final MediaPlayerInterface mediaPlayer) {
        if (mPlaying) {
            mPlaying = false;
            notifyPlayStateChange(false);
        }
    }

    @Override
    public void afterPlay(final MediaPlayerInterface mediaPlayer) {
        if (!mPlaying) {
            mPlaying = true;
            notifyPlayStateChange(true);
        }
    }

    @Override
    public void afterError(final MediaPlayerInterface mediaPlayer) {
        // An error while playing is reported as stopped, the same way as a pause.
        if (mPlaying) {
            mPlaying = false;
            notifyPlayStateChange(false);
        }
    }

    @Override
    public void afterPlayModeChange(MediaPlayerInterface mediaPlayer) {
        if (mPlayCurrentMode != mediaPlayer.playMode()) {
            mPlayCurrentMode = mediaPlayer.playMode();
            notifyPlayModeChange(mPlayCurrentMode);
        }
    }

    @Override
    public void afterDurationUpdate(MediaPlayerInterface mediaPlayer) {
        int currentPlayDuration = mediaPlayer.duration();
        // Example: callbacks reporting 0, 215000 and 215000 send only one broadcast, for 215000.
        if (mDuration != currentPlayDuration) {
            mDuration = currentPlayDuration;
            notifyDurationUpdate(mDuration);
        }
    }
}
