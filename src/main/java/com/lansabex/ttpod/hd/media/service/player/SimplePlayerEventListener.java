/*
 * Implements PlayerEventListener with no behaviour: each before-hook returns false and each
 * after-hook is empty, so a subclass only overrides the events it handles.
 */
package com.lansabex.ttpod.hd.media.service.player;

/**
 * player事件监听器的简单实现版本
 */
public class SimplePlayerEventListener implements PlayerEventListener {

	@Override
	public void beforePrepare(MediaPlayerInterface mediaPlayer) {
	}

	@Override
	public boolean beforePlay(MediaPlayerInterface mediaPlayer) {
		return false;
	}

	@Override
	public boolean beforePause(MediaPlayerInterface mediaPlayer) {
		return false;
	}

	@Override
	public boolean beforeClose(MediaPlayerInterface mediaPlayer) {
		return false;
	}

	@Override
	public void afterPrepare(MediaPlayerInterface mediaPlayer) {
	}

	@Override
	public void afterPlay(MediaPlayerInterface mediaPlayer) {
	}

	@Override
	public void afterPause(MediaPlayerInterface mediaPlayer) {
	}

	@Override
	public void afterClose(MediaPlayerInterface mediaPlayer) {
	}

	@Override
	public void afterError(MediaPlayerInterface mediaPlayer) {
	}

	@Override
	public void afterPlayModeChange(MediaPlayerInterface mediaPlayer) {
	}

	@Override
	public void afterDurationUpdate(MediaPlayerInterface mediaPlayer) {
	}

}
