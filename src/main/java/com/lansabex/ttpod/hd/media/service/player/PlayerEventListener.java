package com.lansabex.ttpod.hd.media.service.player;

/**
 * 播放事件监听接口
 *
 */
public interface PlayerEventListener {

    /**
     * 播放之前事件
     *
     * @param mediaPlayer 当前的{@link MediaPlayerInterface}
     */
    public boolean beforePlay(final MediaPlayerInterface mediaPlayer);

    /**
     * 播放之后事件
     *
     * @param mediaPlayer 当前的{@link MediaPlayerInterface}
     */
    public void afterPlay(final MediaPlayerInterface mediaPlayer);

    /**
     * 暂停之前事件
     *
     * @param mediaPlayer 当前的{@link MediaPlayerInterface}
     */
    public boolean beforePause(final MediaPlayerInterface mediaPlayer);

    /**
     * 暂停之后事件
     *
     * @param mediaPlayer 当前的{@link MediaPlayerInterface}
     */
    public void afterPause(final MediaPlayerInterface mediaPlayer);

    /**
     * 媒体准备之前事件
     *
     * @param mediaPlayer 当前的{@link MediaPlayerInterface}
     */
    public void beforePrepare(final MediaPlayerInterface mediaPlayer);

    /**
     * 媒体准备之后事件
     *
     * @param mediaPlayer 当前的{@link MediaPlayerInterface}
     */
    public void afterPrepare(final MediaPlayerInterface mediaPlayer);

    /**
     * 关闭Player之前事件
     *
     * @param mediaPlayer 当前的{@link MediaPlayerInterface}
     */
    public boolean beforeClose(final MediaPlayerInterface mediaPlayer);

    /**
     * 关闭Player之后事件
     *
     * @param mediaPlayer 当前的{@link MediaPlayerInterface}
     */
    public void afterClose(final MediaPlayerInterface mediaPlayer);

    /**
     * Player发生错误后事件.
     *
     * @param mediaPlayer 当前的{@link MediaPlayerInterface}
     */
    public void afterError(final MediaPlayerInterface mediaPlayer);

    /**
     * Player Duration属性发生改变.
     *
     * @param mediaPlayer 当前的{@link MediaPlayerInterface}
     */
    public void afterDurationUpdate(final MediaPlayerInterface mediaPlayer);

    /**
     * Player playMode属性发生改变.
     *
     * @param mediaPlayer 当前的{@link MediaPlayerInterface}
     */
    public void afterPlayModeChange(final MediaPlayerInterface mediaPlayer);

}
