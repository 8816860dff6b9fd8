/*
 * Base class for player plugins. It holds the context and player and implements every
 * PlayerEventListener hook as a no-op, so subclasses override only what they need. start registers
 * the plugin with the player and stop unregisters it. release calls stop, so a subclass that
 * overrides stop also gets its cleanup on release.
 */
package com.lansabex.ttpod.hd.media.service.plugin;

import android.content.Context;

import com.lansabex.ttpod.hd.media.service.player.MediaPlayerInterface;
import com.lansabex.ttpod.hd.media.service.player.PlayerEventListener;

/**
 * 播放器插件
 */
public class Plugin implements PlayerEventListener {

    private MediaPlayerInterface mMediaPlayer;
    private Context mContext;

    public Plugin(final Context context, final MediaPlayerInterface mediaPlayer) {
        mContext = context;
        mMediaPlayer = mediaPlayer;
    }

    public MediaPlayerInterface getMediaPlayer() {
        return mMediaPlayer;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 当初始化完成需要启动时调用，启动插件需要的服务等对象
     */
    public void start() {
        // Because this registers the instance, subclasses that override start must call
        // super.start() to keep receiving player events.
        mMediaPlayer.registerPlayerEventListener(this);
    }

    /**
     * 当用户选择停止时调用，删除释放启动时添加的内容
     */
    public void stop() {
        mMediaPlayer.unregisterPlayEventListener(this);
    }

    /**
     * 当用户主动退出时才调用，应当释放所有资源
     */
    public void release() {
        stop();
    }

    @Override
    public void beforePrepare(final MediaPlayerInterface mediaPlayer) {
    }

    /**
     * The before hooks return a boolean to the player. The default is false; VolumeFadePlugin
     * returns true from beforePause only when it starts its own fade-out.
     */
    @Override
    public boolean beforePlay(final MediaPlayerInterface mediaPlayer) {
        return false;
    }

    @Override
    public boolean beforePause(final MediaPlayerInterface mediaPlayer) {
        return false;
    }

    @Override
    public boolean beforeClose(final MediaPlayerInterface mediaPlayer) {
        return false;
    }

    @Override
    public void afterPrepare(final MediaPlayerInterface mediaPlayer) {
    }

    @Override
    public void afterPlay(final MediaPlayerInterface mediaPlayer) {
    }

    @Override
    public void afterPause(final MediaPlayerInterface mediaPlayer) {
    }

    @Override
    public void afterClose(final MediaPlayerInterface mediaPlayer) {
    }

    @Override
    public void afterError(final MediaPlayerInterface mediaPlayer) {
    }

    @Override
    public void afterPlayModeChange(final MediaPlayerInterface mediaPlayer) {
    }

    @Override
    public void afterDurationUpdate(final MediaPlayerInterface mediaPlayer) {
    }

}
