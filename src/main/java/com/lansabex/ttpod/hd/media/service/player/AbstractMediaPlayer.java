/*
 * Gives player implementations a shared listener registry and a cloud quality setting, so
 * subclasses only need to call the fire methods at each stage of their lifecycle. Listeners live
 * in one list created in the constructor, and each fire method walks that list in registration
 * order, passing this player. The before-play, before-pause and before-close hooks combine the
 * listeners' answers with OR. The before-prepare hook and the after hooks return nothing.
 * Registration ignores a listener that is already present, and the quality value is simply stored
 * for subclasses and callers to read.
 */
package com.lansabex.ttpod.hd.media.service.player;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现了事件的触发及处理,方便子类使用
 */
public abstract class AbstractMediaPlayer implements MediaPlayerInterface {

    /**
     * Kept in registration order and without duplicates by registerPlayerEventListener; every fire
     * method iterates it directly.
     */
    private List<PlayerEventListener> mPlayEventListenerList;
    /**
     * 云媒体播放的默认质量为高
     */
    private int mCloudMediaQuality;

    /**
     * Protected, so only subclasses build it; quality starts at CLOUD_MEDIA_QUALITY_HIGH (2 in the
     * interface) until setCloudMediaQuality changes it.
     */
    protected AbstractMediaPlayer() {
        mPlayEventListenerList = new ArrayList<PlayerEventListener>();
        mCloudMediaQuality = CLOUD_MEDIA_QUALITY_HIGH;
    }

    /**
     * 准备播放
     */
    protected void fireBeforePrepare() {
        if (!mPlayEventListenerList.isEmpty()) {
            for (PlayerEventListener listener : mPlayEventListenerList) {
                listener.beforePrepare(this);
            }
        }
    }

    /**
     * 播放
     *
     * @return 是否可以继续
     */
    protected boolean fireBeforePlayEvent() {
        // Starts false and is ORed with each answer, so one true listener makes the result true,
        // while no listeners gives false; for example, answers false, true, false give true. Every
        // listener is still called after one has returned true.
        boolean canContinue = false;
        if (!mPlayEventListenerList.isEmpty()) {
            for (PlayerEventListener listener : mPlayEventListenerList) {
                canContinue |= listener.beforePlay(this);
            }
        }
        return canContinue;
    }

    /**
     * 暂停
     *
     * @return 是否可以继续
     */
    protected boolean fireBeforePauseEvent() {
        // Same OR rule as fireBeforePlayEvent: any true answer yields true, and no registered
        // listener yields false.
        boolean canContinue = false;
        if (!mPlayEventListenerList.isEmpty()) {
            for (PlayerEventListener listener : mPlayEventListenerList) {
                canContinue |= listener.beforePause(this);
            }
        }
        return canContinue;
    }

    /**
     * 关闭
     *
     * @return 是否可以继续
     */
    protected boolean fireBeforeCloseEvent() {
        // Same OR rule: all listeners are asked, any true answer wins, and an empty list returns
        // false.
        boolean canContinue = false;
        if (!mPlayEventListenerList.isEmpty()) {
            for (PlayerEventListener listener : mPlayEventListenerList) {
                canContinue |= listener.beforeClose(this);
            }
        }
        return canContinue;
    }

    /**
     * 准备完成
     */
    protected void fireAfterPrepareEvent() {
        if (!mPlayEventListenerList.isEmpty()) {
            for (PlayerEventListener listener : mPlayEventListenerList) {
                listener.afterPrepare(this);
            }
        }
    }

    /**
     * 开始播放
     */
    protected void fireAfterPlayEvent() {
        if (!mPlayEventListenerList.isEmpty()) {
            for (PlayerEventListener listener : mPlayEventListenerList) {
                listener.afterPlay(this);
            }
        }
    }

    /**
     * 完成暂停
     */
    protected void fireAfterPauseEvent() {
        if (!mPlayEventListenerList.isEmpty()) {
            for (PlayerEventListener listener : mPlayEventListenerList) {
                listener.afterPause(this);
            }
        }
    }

    /**
     * 完成关闭
     */
    protected void fireAfterCloseEvent() {
        if (!mPlayEventListenerList.isEmpty()) {
            for (PlayerEventListener listener : mPlayEventListenerList) {
                listener.afterClose(this);
            }
        }
    }

    /**
     * 错误
     */
    protected void fireAfterErrorEvent() {
        if (!mPlayEventListenerList.isEmpty()) {
            for (PlayerEventListener listener : mPlayEventListenerList) {
                listener.afterError(this);
            }
        }
    }

    /**
     * 改变播放模式
     */
    protected void fireAfterPlayModeChangeEvent() {
        if (!mPlayEventListenerList.isEmpty()) {
            for (PlayerEventListener listener : mPlayEventListenerList) {
                listener.afterPlayModeChange(this);
            }
        }
    }

    /**
     * 获取到获得了最新的音频时长
     */
    protected void fireAfterDurationUpdateEvent() {
        if (!mPlayEventListenerList.isEmpty()) {
            for (PlayerEventListener listener : mPlayEventListenerList) {
                listener.afterDurationUpdate(this);
            }
        }
    }

    @Override
    public void registerPlayerEventListener(PlayerEventListener listener) {
        // contains() uses equals, so registering the same listener twice leaves one entry and one
        // callback per event.
        if (!mPlayEventListenerList.contains(listener)) {
            mPlayEventListenerList.add(listener);
        }
    }

    @Override
    public void setCloudMediaQuality(int quality) {
        // No range check is made: any int is stored, not only the four CLOUD_MEDIA_QUALITY
        // constants.
        mCloudMediaQuality = quality;
    }

    @Override
    public int getCloudMediaQuality() {
        return mCloudMediaQuality;
    }

    @Override
    public void unregisterPlayEventListener(PlayerEventListener listener) {
        // Removing a listener that was never registered leaves the list unchanged.
        mPlayEventListenerList.remove(listener);
    }
}
