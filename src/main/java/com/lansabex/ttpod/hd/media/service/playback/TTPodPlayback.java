/*
 * Passes playback, buffering, visualization and audio effect calls on to a TTMediaPlayer and turns
 * the player's numeric notify events into the listener callbacks kept by AbstractPlayback. The
 * constructor builds the player once, from MD5 digests of the app's signing certificates and a
 * fixed library directory, and every method then uses that single mMediaPlayer. The class itself
 * decides only three things: the play range applied when the prepare event arrives, whether play()
 * resumes or starts based on status, and skipping seeks past the buffered part.
 */
package com.lansabex.ttpod.hd.media.service.playback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.ttpod.media.audiofx.TTEqualizer;
import com.lansabex.android.ttpod.media.player.TTMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

public class TTPodPlayback extends AbstractPlayback {
	private TTMediaPlayer mMediaPlayer;
	private static final String TAG = "TTPodPlayback";

	public TTPodPlayback(Context context) {
		createMediaPlayer(context);
	}

	private void createMediaPlayer(Context context) {
		// Handed to the player as its plugin directory; it is built from a fixed string and does
		// not depend on the context.
		StringBuilder pluginPath = new StringBuilder("/data/data/com.lansabex.ttpod.hd/lib");
		LogUtils.info(TAG, "pluginPath: " + pluginPath.toString());
		mMediaPlayer = new TTMediaPlayer(getSignatures(context),
				pluginPath.toString());
		mMediaPlayer
				.setOnMediaPlayerNotifyEventListener(new TTMediaPlayer.OnMediaPlayerNotifyEventListener() {
					@Override
					public void onMediaPlayerNotify(int event, int arg1,
							int arg2, Object object) {
						LogUtils.debug(TAG, "onMediaPlayerNotify: " + event);
						// Events map to listeners as follows: 1 prepared, 2 play, 3 completion, 4
						// pause, 5 close, 6 error, 7 duration, 21 buffering start and 23 buffering
						// end. Any other code is only logged, and each case does nothing when its
						// listener is null.
						switch (event) {
						case 1:
							int startTime = getStartTime();
							int stopTime = getStopTime();
							// The range is applied only when the stop time is after the start
							// time, so equal values such as 0 and 0 leave the player's range
							// unchanged. It is set before the prepared listener is told.
							if (stopTime > startTime) {
								mMediaPlayer.setPlayRange(startTime, stopTime);
							}
							OnPreparedListener onPreparedListener = getOnPreparedListener();
							if (onPreparedListener != null) {
								onPreparedListener
										.onPlaybackPrepared(TTPodPlayback.this);
							}
							break;
						case 3:
							OnCompletionListener onCompletionListener = getOnCompletionListener();
							if (onCompletionListener != null) {
								onCompletionListener
										.onPlaybackCompletion(TTPodPlayback.this);
							}
							break;
						case 2:
							OnPlayListener onPlayListener = getOnPlayListener();
							if (onPlayListener != null) {
								onPlayListener
										.onPlaybackPlay(TTPodPlayback.this);
							}
							break;
						case 6:
							OnErrorListener onErrorListener = getOnErrorListener();
							if (onErrorListener != null) {
								// The player's two codes are passed on unchanged; event 5 passes
								// arg1 and arg2 to the close listener in the same way.
								onErrorListener.onPlaybackError(
										TTPodPlayback.this, arg1, arg2);
							}
							break;
						case 4:
							OnPauseListener onPauseListener = getOnPauseListener();
							if (onPauseListener != null) {
								onPauseListener
										.onPlaybackPause(TTPodPlayback.this);
							}
							break;
						case 5:
							OnCloseListener onCloseListener = getOnCloseListener();
							if (onCloseListener != null) {
								onCloseListener.onPlaybackClosed(
										TTPodPlayback.this, arg1, arg2);
							}
							break;
						case 7:
							OnDurationUpdatedListener onDurationUpdatedListener = getOnDurationUpdatedListener();
							if (onDurationUpdatedListener != null) {
								onDurationUpdatedListener
										.onPlaybackDurationUpdated(TTPodPlayback.this);
							}
							break;
						case 21:
							LogUtils.debug(TAG,
									"cache, receiver MEDIA_START_RECEIVE_DATA");
							OnBufferingListener onBufferingListener = getOnBufferingListener();
							if (onBufferingListener != null) {
								onBufferingListener
										.onPlayerBufferingStart(TTPodPlayback.this);
							}
							break;
						case 23:
							LogUtils.debug(TAG,
									"cache, receiver MEDIA_CACHE_COMPLETED");
							onBufferingListener = getOnBufferingListener();
							if (onBufferingListener != null) {
								onBufferingListener
										.onPlayerBufferingEnd(TTPodPlayback.this);
							}
							break;
						default:
							break;
						}
					}
				});
	}

	@Override
	public void setCacheFilePath(String cacheFilePath) {
		// The path is stored in the base class and also given to the player, so both hold the same
		// value.
		super.setCacheFilePath(cacheFilePath);
		mMediaPlayer.setCacheFilePath(cacheFilePath);
	}

	/**
	 * Builds the byte array handed to TTMediaPlayer: one 16-byte MD5 digest per signing
	 * certificate, joined in the order PackageManager returns them, so one certificate gives 16
	 * bytes and two give 32. digest() resets the MessageDigest, so one instance hashes each
	 * certificate separately. Any failure is logged, and null is returned.
	 */
	private byte[] getSignatures(Context context) {
		PackageManager localPackageManager = context.getPackageManager();
		byte[] arrayOfByte = null;
		try {
			PackageInfo localPackageInfo = localPackageManager.getPackageInfo(
					context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			MessageDigest localMessageDigest = MessageDigest
					.getInstance("MD5");
			ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
			Signature[] arrayOfSignature = localPackageInfo.signatures;
			int len = arrayOfSignature.length;
			for (int i = 0; i < len; i++) {
				Signature localSignature = arrayOfSignature[i];
				localByteArrayOutputStream.write(localMessageDigest
						.digest(localSignature.toByteArray()));
			}
			arrayOfByte = localByteArrayOutputStream.toByteArray();
			localByteArrayOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayOfByte;
	}

	@Override
	public int duration() {
		return mMediaPlayer.duration();
	}

	@Override
	public int fileSize() {
		return mMediaPlayer.getFileSize();
	}

	@Override
	public int getCurrentFreq(short[] freq, int lineSize) {
		return mMediaPlayer.getCurFreq(freq, lineSize);
	}

	@Override
	public int getCurrentWave(short[] wave, int lineSize) {
		return mMediaPlayer.getCurWave(wave, lineSize);
	}

	@Override
	public int getPosition() {
		return mMediaPlayer.getPosition();
	}

	@Override
	public void pause() {
		mMediaPlayer.pause();
	}

	@Override
	public int play() {
		// A player that reports status 3 continues with resume(); every other status goes through
		// play(). The return is always 0.
		if (mMediaPlayer.getStatus() == 3) {
			mMediaPlayer.resume();
		} else {
			mMediaPlayer.play();
		}
		return 0;
	}

	@Override
	public void setActiveNetWorkType(int type) {
		// NOOP
	}

	@Override
	public void release() {
		// The player is stopped first, so it is released from a stopped state.
		stop();
		mMediaPlayer.release();
	}

	@Override
	public void setPosition(int msec) {
		// A seek is dropped when its target lies past the buffered share of the duration: with 50%
		// of a 200000 ms track buffered, targets up to 100000 ms pass and a seek to 150000 is
		// ignored. With 0% reported, every seek is passed on.
		int percent = mMediaPlayer.bufferedPercent();
		// skip seeking beyond the part that is already buffered
		boolean isValid = percent > 0
				&& ((percent * mMediaPlayer.duration()) / 100.0F < msec);
		// Despite its name, isValid being true is what cancels the seek.
		if (isValid) {
			return;
		}
		mMediaPlayer.setPosition(msec);
	}

	@Override
	public void stop() {
		mMediaPlayer.stop();
	}

	@Override
	protected void onSetDataSourceAsync(String path) {
		// The current source is stopped before the new one is set asynchronously; event 1 later
		// drives the prepared handling.
		mMediaPlayer.stop();
		mMediaPlayer.setDataSourceAsync(path);
	}

	@Override
	public void setVolume(float l, float r) {
		// Same balance shift as the system player: the balance is taken from the left volume and
		// added to the right.
		mMediaPlayer.setVolume(l - getChannelBalance(),
				r + getChannelBalance());
	}

	@Override
	public int bufferedPercent() {
		return mMediaPlayer.bufferedPercent();
	}

	@Override
	public int getPlayStatus() {
		return mMediaPlayer.getStatus();
	}

	@Override
	public void resume() {
		mMediaPlayer.resume();
	}

	@Override
	public void setPlayRange(int startTime, int stopTime) {
		mMediaPlayer.setPlayRange(startTime, stopTime);
	}

	@Override
	public boolean getNormalizedFreq(short[] freq, int[] output, int count) {
		// The capture length is freq.length; success needs both the player's capture and g.a to
		// return 0.
		boolean result = getCurrentFreq(freq, freq.length) == 0;
		if (result) {
			result = com.lansabex.ttpod.library.c.g.a(output, count, freq) == 0;
		}
		return result;
	}

	@Override
	public boolean getNormalizedWave(short[] wave, int[] output, int count) {
		// Copies the first count samples, so count must not exceed wave.length or output.length.
		boolean result = getCurrentWave(wave, wave.length) == 0;
		if (result) {
			for (int i = 0; i < count; i++) {
				output[i] = wave[i];
			}
		}
		return result;
	}

	@Override
	public float bufferPercent() {
		// The player's integer percentage widened to float, so the result never has a fractional
		// part.
		return mMediaPlayer.bufferedPercent();
	}

	@Override
	public int bufferSize() {
		return mMediaPlayer.getBufferSize();
	}

	@Override
	public int getCurrentFreqAndWave(short[] wave, short[] freq, int lineSize) {
		// Arguments reach the player in the order received, wave first and then freq.
		return mMediaPlayer.getCurFreqAndWave(wave, freq, lineSize);
	}

	@Override
	public void setAudioEffectLowDelay(boolean isInLowDelay) {
		mMediaPlayer.setAudioEffectLowDelay(isInLowDelay);
	}

	@Override
	public void setEqualizer(TTEqualizer.Settings settings) {
		mMediaPlayer.setEqualizer(settings);
	}

	@Override
	public void setEqualizerEnabled(boolean enabled) {
		mMediaPlayer.setEqualizerEnabled(enabled);
	}

	@Override
	public void setBassBoost(int strength) {
		mMediaPlayer.setBassBoost(strength);
	}

	@Override
	public void setBassBoostEnabled(boolean enabled) {
		mMediaPlayer.setBassBoostEnabled(enabled);
	}

	@Override
	public void setVirtualizer(int strength) {
		mMediaPlayer.setVirtualizer(strength);
	}

	@Override
	public void setVirtualizerEnabled(boolean enabled) {
		mMediaPlayer.setVirtualizerEnabled(enabled);
	}

	@Override
	public void setReverb(int preset) {
		mMediaPlayer.setReverb(preset);
	}

	@Override
	public void setReverbEnabled(boolean enabled) {
		mMediaPlayer.setReverbEnabled(enabled);
	}

	@Override
	public void setTrebleBoost(int strength) {
		mMediaPlayer.setTrebleBoost(strength);
	}

	@Override
	public void setTrebleBoostEnabled(boolean enabled) {
		mMediaPlayer.setTrebleBoostEnabled(enabled);
	}

	public void setProxyServerConfig(String address, int port,
			String userAgent, boolean isRangeNeeded) {
		// Ignore.
	}
}
