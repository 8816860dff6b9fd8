/*
 * Exposes the service's playback controls through the IPlaybackService binder interface by
 * forwarding each call unchanged to the matching method of PlaybackService, adding no logic of its
 * own. PlaybackService.onBind creates a new stub on each call, and the stub reaches the service
 * only through a soft reference.
 */
package com.lansabex.ttpod.hd.media.service;

import android.content.ContentValues;
import android.os.RemoteException;

import java.lang.ref.SoftReference;

/**
 * The implementation of {@link com.lansabex.ttpod.hd.media.service.IPlaybackService} aidl.
 *
 */
public class PlaybackServiceStub extends IPlaybackService.Stub {

    /**
     * Held softly rather than strongly, so the stub itself does not keep the service reachable.
     * Every method dereferences it with get() on each call.
     */
    private SoftReference<PlaybackService> mPlaybackService;

    PlaybackServiceStub(PlaybackService service) {
        mPlaybackService = new SoftReference<PlaybackService>(service);
    }

    @Override
    public int duration() throws RemoteException {
        return mPlaybackService.get().duration();
    }

    @Override
    public int position() throws RemoteException {
        return mPlaybackService.get().position();
    }

    @Override
    public int playMode() throws RemoteException {
        return mPlaybackService.get().playMode();
    }

    @Override
    public int positionInList() throws RemoteException {
        return mPlaybackService.get().positionInList();
    }

    @Override
    public String listPath() throws RemoteException {
        return mPlaybackService.get().listPath();
    }

    @Override
    public ContentValues playingMedia() throws RemoteException {
        // Returns the ContentValues snapshot of the current track, or null when none is playing.
        return mPlaybackService.get().playingMedia();
    }

    @Override
    public String equalizer() throws RemoteException {
        return mPlaybackService.get().equalizer();
    }

    @Override
    public String currentEffect() throws RemoteException {
        return mPlaybackService.get().currentEffect();
    }

    @Override
    public void play() throws RemoteException {
        mPlaybackService.get().play();
    }

    @Override
    public void pause() throws RemoteException {
        mPlaybackService.get().pause();
    }

    @Override
    public void stop() throws RemoteException {
        mPlaybackService.get().stop();
    }

    @Override
    public void next() throws RemoteException {
        mPlaybackService.get().next();
    }

    @Override
    public void previous() throws RemoteException {
        mPlaybackService.get().previous();
    }

    @Override
    public void seek(int msec) throws RemoteException {
        mPlaybackService.get().seek(msec);
    }

    @Override
    public void setPlayMode(int playMode) throws RemoteException {
        mPlaybackService.get().setPlayMode(playMode);
    }

    @Override
    public void openList(String path) throws RemoteException {
        // Makes the service load the playlist file at this path and give its list to the player.
        mPlaybackService.get().openList(path);
    }

    @Override
    public void playListPosition(int position) throws RemoteException {
        mPlaybackService.get().playListPosition(position);
    }

    @Override
    public boolean isPlaying() throws RemoteException {
        return mPlaybackService.get().isPlaying();
    }

    @Override
    public void loadCloudEffect() throws RemoteException {
        mPlaybackService.get().loadCloudEffect();
    }

    @Override
    public void loadLocalEffect() throws RemoteException {
        mPlaybackService.get().loadLocalEffect();
    }

    @Override
    public void applyCloudAudioEffect(String json, boolean isEnable) throws RemoteException {
        mPlaybackService.get().applyCloudAudioEffect(json, isEnable);
    }

    @Override
    public void setAudioEffectTryMode(boolean activate) throws RemoteException {
        mPlaybackService.get().setAudioEffectTryMode(activate);
    }

    @Override
    public int bufferedPercent() throws RemoteException {
        return mPlaybackService.get().bufferedPercent();
    }

    @Override
    public boolean getFreq(int[] freqs, int len) throws RemoteException {
        // Passes the caller's buffer and length through unchanged to PlaybackService.getFreq,
        // which hands them to the player.
        return mPlaybackService.get().getFreq(freqs, len);
    }

    @Override
    public boolean getWave(int[] wave, int len) throws RemoteException {
        return mPlaybackService.get().getWave(wave, len);
    }


}
