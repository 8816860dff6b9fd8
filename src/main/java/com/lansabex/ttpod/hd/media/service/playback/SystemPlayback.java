/*
 * Plays audio through Android's MediaPlayer and attaches the platform Visualizer and the
 * equalizer, bass boost, virtualizer and reverb effects to the player's audio session. Player
 * callbacks update mPlayStatus and mPrepared and pass events on to the listeners kept by
 * AbstractPlayback. A play() that arrives before preparation is remembered in
 * mResumeAfterPrepared, and the prepared callback carries it out. Spectrum and waveform reads
 * share one byte buffer, mRawVizData, which setVisualizerCaptureSize resizes before each capture.
 * onSetDataSourceAsync loads a source by resetting the player and preparing it asynchronously;
 * seeking, position and duration stay inert until the prepared callback runs.
 */
package com.lansabex.ttpod.hd.media.service.playback;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;

import com.lansabex.android.ttpod.media.audiofx.TTEqualizer;
import com.lansabex.ttpod.library.c.g;

/**
 * 针对系统的实现
 */
public class SystemPlayback extends AbstractPlayback {
	private final MediaPlayer mMediaPlayer;
	/**
	 * Set by play() when the player is not ready yet; the prepared callback consumes and clears
	 * it, and pause(), stop() and a failed source load also clear it.
	 */
	private boolean mResumeAfterPrepared = false;
	/**
	 * Capture buffer shared by getCurrentFreq and getCurrentWave; its length is the visualizer
	 * capture size in bytes, and it is reallocated only when that size changes.
	 */
	private byte[] mRawVizData;
	/**
	 * True from the prepared callback until the next onSetDataSourceAsync, since stop() leaves it
	 * alone; it gates pause, seeks, position, duration and the isPlaying check.
	 */
	private boolean mPrepared = false;
	/**
	 * Status read by play() and getPlayStatus(): 1 while a source loads, 5 once prepared, 2 after
	 * start, 3 after pause, and 4 at first, after stop and after a failed load.
	 */
	private int mPlayStatus = 4;
	/**
	 * Each effect field stays null when its creation in the constructor throws, and every user of
	 * it checks for null first.
	 */
	private Visualizer mVisualizer;
	private Equalizer mEqualizer;
	private BassBoost mBassBoost;
	private Virtualizer mVirtualizer;
	private PresetReverb mReverb;

	public SystemPlayback() {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returns true only when a listener took the error; with false, MediaPlayer goes
				// on to call its completion listener, so an unhandled error shows up as
				// completion.
				boolean handled = false;
				OnErrorListener onErrorListener = getOnErrorListener();
				if (onErrorListener != null) {
					onErrorListener.onPlaybackError(SystemPlayback.this, what,
							extra);
					handled = true;
				}
				return handled;
			}
		});

		mMediaPlayer
				.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// Status and flag are set before the listeners run, so a play() or
						// duration() call made from a listener already sees a prepared player.
						mPlayStatus = 5;
						mPrepared = true;
						OnPreparedListener onPrepareListener = getOnPreparedListener();
						if (onPrepareListener != null) {
							onPrepareListener.onPlaybackPrepared(SystemPlayback.this);
						}
						OnDurationUpdatedListener onDurationUpdatedListener = getOnDurationUpdatedListener();
						if (onDurationUpdatedListener != null) {
							onDurationUpdatedListener
									.onPlaybackDurationUpdated(SystemPlayback.this);
						}
						// A play() that arrived during preparation starts playback now; the flag
						// is cleared first so that it fires once.
						if (mResumeAfterPrepared) {
							mResumeAfterPrepared = false;
							startInner();
						}
					}
				});
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				OnCompletionListener onCompletionListener = getOnCompletionListener();
				if (onCompletionListener != null) {
					onCompletionListener
							.onPlaybackCompletion(SystemPlayback.this);
				}
			}
		});

		// Effects attach to the player's session with priority 0, in order; if one constructor
		// throws, that effect and all later ones stay null while earlier ones remain, e.g. a
		// failing Equalizer leaves only mVisualizer set.
		try {
			int id = mMediaPlayer.getAudioSessionId();
			mVisualizer = new Visualizer(id);
			mEqualizer = new Equalizer(0, id);
			mBassBoost = new BassBoost(0, id);
			mVirtualizer = new Virtualizer(0, id);
			mReverb = new PresetReverb(0, id);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Doubles a sample count into a byte capture size, clamps it to the device range when that is
	 * known, and leaves the visualizer enabled. For example, 256 gives 512 bytes; with a device
	 * range of 128 to 1024, a request of 600 gives 1200, which is clamped to 1024.
	 */
	void setVisualizerCaptureSize(int size) {
		size = size * 2;
		if (VISUALIZER_CAPTURE_SIZE_RANGE != null) {
			if (size < VISUALIZER_CAPTURE_SIZE_RANGE[0]) {
				size = VISUALIZER_CAPTURE_SIZE_RANGE[0];
			}
			if (size > VISUALIZER_CAPTURE_SIZE_RANGE[1]) {
				size = VISUALIZER_CAPTURE_SIZE_RANGE[1];
			}
		}
		if (mRawVizData == null || size != mRawVizData.length) {
			// A Visualizer rejects setCaptureSize while it is enabled, so an enabled one is
			// switched off around the change and switched back on afterwards.
			if (mVisualizer != null) {
				try {
					boolean isEnabled = mVisualizer.getEnabled();
					if (isEnabled) {
						mVisualizer.setEnabled(false);
					}
					mVisualizer.setCaptureSize(size);
					if (isEnabled) {
						mVisualizer.setEnabled(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The buffer takes the new size even when setCaptureSize failed, so later captures use
			// this length.
			mRawVizData = new byte[size];
		}
		// Each call leaves the visualizer enabled, including the first call, where a new
		// Visualizer starts out disabled.
		if (mVisualizer != null && !mVisualizer.getEnabled()) {
			mVisualizer.setEnabled(true);
		}
	}

	/**
	 * Scale factor for each bin's magnitude; every bin after the first uses twice this value.
	 */
	private static final float KCOFF = 0.22813341f;
	private static final int BYTE_MAX_VALUE = 0xff;
	private static final int LSB_8_MASK = 0xff;// 获取低8位

	@Override
	public int getCurrentFreq(short[] freq, int size) {
		// A size above 512 samples is refused with -1 before any capture takes place.
		if (size > MAX_KFFT_DATA_SIZE) {
			return -1;
		}
		if (mVisualizer == null) {
			return -1;
		}
		setVisualizerCaptureSize(size);

		int result = mVisualizer.getFft(mRawVizData);
		if (result == Visualizer.SUCCESS) {
			// Each bin takes two bytes, so at most half the buffer length is converted, and never
			// more than freq can hold.
			int n = Math.min(mRawVizData.length >> 1, freq.length);

			int i;
			// the first bin is read unsigned, the others signed
			int rfk = mRawVizData[0] & LSB_8_MASK;
			int ifk = mRawVizData[1] & LSB_8_MASK;
			// The magnitude is truncated toward zero: bytes 3 and 4 give sqrt(25) = 5, and 5 times
			// KCOFF is 1.14, stored as 1.
			int dbValue = (int) (KCOFF * Math.sqrt(rfk * rfk + ifk * ifk));
			freq[0] = (short) dbValue;
			for (i = 1; i < n; i++) {
				rfk = mRawVizData[i * 2];
				ifk = mRawVizData[i * 2 + 1];
				// Later bins use signed bytes and 2*KCOFF: the same 3 and 4 give 2.28, stored as
				// 2, and -3 and -4 give the same result.
				dbValue = (int) (2 * KCOFF * Math.sqrt(rfk * rfk + ifk * ifk));
				freq[i] = (short) dbValue;
			}
			return 0;
		}
		// -1 also covers any getFft status other than SUCCESS.
		return -1;
	}

	@Override
	public int getCurrentWave(short[] wave, int size) {
		if (mVisualizer == null) {
			return -1;
		}
		// Requests twice the byte count of getCurrentFreq, e.g. 256 becomes 1024 bytes after doubling
		// twice.
		setVisualizerCaptureSize(size << 1);
		if (mVisualizer != null) {
			if (mVisualizer.getWaveForm(mRawVizData) == Visualizer.SUCCESS) {
				for (int i = 0; i < wave.length; i++) {
					// Waveform bytes are unsigned 8-bit samples; subtracting 127 maps 0..255 to
					// -127..128, so 127 becomes 0 and 255 becomes 128.
					wave[i] = (short) ((mRawVizData[i] & LSB_8_MASK) - 127);
				}
				return 0;
			}
		}
		return -1;
	}

	private static final int[] VISUALIZER_CAPTURE_SIZE_RANGE;
	private static final int MAX_KFFT_DATA_SIZE = 512;

	static {
		// The range stays null when the query throws, and setVisualizerCaptureSize then skips
		// clamping; assigning in finally gives the final field exactly one value on both paths.
		int[] range = null;
		try {
			range = Visualizer.getCaptureSizeRange();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			VISUALIZER_CAPTURE_SIZE_RANGE = range;
		}
	}

	@Override
	public void pause() {
		// Before preparation a pause is ignored, and no listener is told.
		if (mPrepared) {
			mMediaPlayer.pause();
			mPlayStatus = 3;
			mResumeAfterPrepared = false;
			OnPauseListener onPauseListener = getOnPauseListener();
			if (onPauseListener != null) {
				onPauseListener.onPlaybackPause(this);
			}
		}
	}

	@Override
	public int play() {
		int result = 0;
		// Only a prepared or paused player starts now; in every other status, such as loading or
		// stopped, the start waits for the next prepared callback. The return is always 0.
		if (mPlayStatus == 5
				|| mPlayStatus == 3) {
			startInner();
		} else {
			mResumeAfterPrepared = true;
		}
		return result;
	}

	private void startInner() {
		mMediaPlayer.start();
		mPlayStatus = 2;
		OnPlayListener onPlayListener = getOnPlayListener();
		if (onPlayListener != null) {
			onPlayListener.onPlaybackPlay(this);
		}
	}

	@Override
	public void release() {
		// Effects are released before the player whose session they use. The stop() inside
		// releaseMediaPlayer does nothing here, because this stop() has already set status 4.
		stop();
		releaseReverb();
		releaseVirtualizer();
		releaseBassBoost();
		releaseEqualizer();
		releaseVisualizer();
		releaseMediaPlayer();
	}

	// The effects are applied when they could be created; a setting that throws is only logged.

	@Override
	public void setEqualizer(TTEqualizer.Settings settings) {
		try {
			if (mEqualizer != null && settings != null && settings.bandLevels != null) {
				// Levels beyond the device's band count are ignored; e.g. ten levels on a
				// five-band equalizer set only bands 0 to 4.
				for (short band = 0; band < settings.bandLevels.length && band < mEqualizer.getNumberOfBands(); band++) {
					mEqualizer.setBandLevel(band, settings.bandLevels[band]);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setEqualizerEnabled(boolean enabled) {
		setEnabled(mEqualizer, enabled);
	}

	@Override
	public void setBassBoost(int strength) {
		try {
			if (mBassBoost != null) {
				// The int is narrowed to short, so values outside the short range wrap; 40000
				// becomes -25536.
				mBassBoost.setStrength((short) strength);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setBassBoostEnabled(boolean enabled) {
		setEnabled(mBassBoost, enabled);
	}

	@Override
	public void setVirtualizer(int strength) {
		try {
			if (mVirtualizer != null) {
				mVirtualizer.setStrength((short) strength);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setVirtualizerEnabled(boolean enabled) {
		setEnabled(mVirtualizer, enabled);
	}

	@Override
	public void setReverb(int preset) {
		try {
			if (mReverb != null) {
				mReverb.setPreset((short) preset);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setReverbEnabled(boolean enabled) {
		setEnabled(mReverb, enabled);
	}

	/** Android has no treble effect; the setting is kept by AutoDetectedPlayback only. */
	@Override
	public void setTrebleBoost(int strength) {
	}

	@Override
	public void setTrebleBoostEnabled(boolean enabled) {
	}

	/**
	 * Shared by all four effect toggles; a null effect or a thrown error leaves the effect's
	 * enabled state as it was.
	 */
	private static void setEnabled(android.media.audiofx.AudioEffect effect, boolean enabled) {
		try {
			if (effect != null) {
				effect.setEnabled(enabled);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void releaseVisualizer() {
		if (mVisualizer != null) {
			mVisualizer.release();
		}
	}

	private void releaseEqualizer() {
		if (mEqualizer != null) {
			mEqualizer.release();
		}
	}

	private void releaseBassBoost() {
		if (mBassBoost != null) {
			mBassBoost.release();
		}
	}

	private void releaseVirtualizer() {
		if (mVirtualizer != null) {
			mVirtualizer.release();
		}
	}

	private void releaseReverb() {
		if (mReverb != null) {
			mReverb.release();
		}
	}

	private void releaseMediaPlayer() {
		stop();
		mMediaPlayer.release();
	}

	@Override
	public void stop() {
		mResumeAfterPrepared = false;
		// Status 4 means the player is already stopped, so repeated calls tell the close listener
		// only once. The position is read before MediaPlayer.stop() and handed to the listener,
		// with 0 as the third argument.
		if (mPlayStatus != 4) {
			int position = getPosition();
			mMediaPlayer.stop();
			mPlayStatus = 4;
			OnCloseListener onCloseListener = getOnCloseListener();
			if (onCloseListener != null) {
				onCloseListener.onPlaybackClosed(this, position, 0);
			}
		}
	}


	@Override
	protected void onSetDataSourceAsync(String path) {
		try {
			// Clearing mPrepared first makes getPosition and duration return 0 and blocks seeks
			// until the new source's prepared callback runs.
			mPrepared = false;
			mPlayStatus = 1;
			// reset() puts a reused player back to idle, where setDataSource is allowed. On
			// failure the status returns to 4 and the error listener is told.
			mMediaPlayer.reset();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			mPlayStatus = 4;
			mResumeAfterPrepared = false;
			OnErrorListener onErrorListener = getOnErrorListener();
			if (onErrorListener != null) {
				onErrorListener.onPlaybackError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	@Override
	public boolean getNormalizedFreq(short[] freq, int[] output, int count) {
		// The capture length follows freq.length, so a freq longer than 512 makes this return
		// false. Only the first count bins are copied, so count must not exceed freq.length or
		// output.length.
		boolean result = getCurrentFreq(freq, freq.length) == 0;
		if (result) {
			for(int i = 0; i < count; i++){
				output[i] = freq[i];
			}
			g.a(output, count);
			g.a(output, count);
			g.a(output, count);
			g.a(output, count);
		}
		return result;
	}

	@Override
	public boolean getNormalizedWave(short[] wave, int[] output, int count) {
		boolean result = getCurrentWave(wave, wave.length) == 0;
		if (result) {
			for (int i = 0; i < count; i++) {
				output[i] = wave[i];
			}
		}
		return result;
	}

	@Override
	public int getPlayStatus() {
		if (!mPrepared) {
			return mPlayStatus;
		}
		int status = mPlayStatus;
		try {
			// Once the player is prepared, an isPlaying report overrides the stored status with 2;
			// if isPlaying throws, the stored status is returned.
			if (mMediaPlayer.isPlaying()) {
				status = 2;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	@Override
	public void setVolume(float l, float r) {
		try {
			// The channel balance is taken from the left volume and added to the right, so 1.0 and
			// 1.0 with a balance of 0.25 become 0.75 and 1.25.
			mMediaPlayer.setVolume(l - getChannelBalance(),
					r + getChannelBalance());
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setActiveNetWorkType(int networkType) {
		// NOOP
	}

	@Override
	public void resume() {
		play();
	}

	@Override
	public void setPosition(int position) {
		// Seeks made before preparation are dropped, not queued.
		if (mPrepared) {
			mMediaPlayer.seekTo(position);
		}
	}

	@Override
	public int getPosition() {
		return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public float bufferPercent() {
		return 0;
	}

	@Override
	public int bufferSize() {
		return 0;
	}

	@Override
	public int fileSize() {
		return 0;
	}

	@Override
	public int duration() {
		return mPrepared ? mMediaPlayer.getDuration() : 0;
	}

	@Override
	public int bufferedPercent() {
		return 0;
	}

	@Override
	public int getCurrentFreqAndWave(short[] freq, short[] wave, int size) {
		return 0;
	}

	@Override
	public void setAudioEffectLowDelay(boolean isInLowDelay) {
		// NOOP
	}

	short[] normalizeLevels(short[] freq, short levelSize) {
		// Averages adjacent pairs of freq into levelSize slots, adding 1 before halving, and
		// leaves extra slots at zero. For example, {3, 4, 10, 11} with levelSize 3 gives {4, 11,
		// 0}, since (3+4+1)/2 is 4 and (10+11+1)/2 is 11; an odd last element is ignored.
		int n = freq.length / 2;
		int on = levelSize;
		short[] out = new short[on];
		for (int i = 0; i < on; i++) {
			out[i] = 0;
		}
		if (n > on) {
			n = on;
		}
		for (int i = 0; i < n; i++) {
			out[i] = (short) ((freq[i * 2] + freq[i * 2 + 1] + 1) / 2);
		}
		return out;
	}

	public void setProxyServerConfig(String host, int port, String realUrl,
			boolean isMultiThread) {
	}
}
