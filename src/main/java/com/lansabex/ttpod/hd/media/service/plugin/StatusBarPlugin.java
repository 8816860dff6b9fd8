/*
 * Keeps the playback service in the foreground with an ongoing notification showing the current
 * track and its artist art. afterPrepare records the prepared media and asks MediaResourceLoader
 * for its art. The loader calls back onArtistArtSearched, which stores a new bitmap and rebuilds
 * the notification; afterPlay rebuilds it too. start and stop add and remove this plugin as an art
 * listener along with the player registration.
 */
package com.lansabex.ttpod.hd.media.service.plugin;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.media.service.player.MediaPlayerInterface;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.support.MediaResourceLoader;
import com.lansabex.ttpod.library.app.AutoCloseableService;

public class StatusBarPlugin extends Plugin implements MediaResourceLoader.ArtListener {

    /**
     * Fixed id, so every rebuild replaces the same notification instead of adding another.
     */
    private static final int SERVICE_ID = 226175;
    private AutoCloseableService mPlaybackService;

    private Bitmap mArtistArtBitmap;
    private Media mCurrentPlayingMedia;
    /**
     * Static, so the timestamp is set for the first notification in the process and kept for every
     * later one, including those from later plugin instances.
     */
    private static long mFirstAddNotificationTime = 0;

    public StatusBarPlugin(AutoCloseableService playbackService, final MediaPlayerInterface mediaPlayer) {
        super(playbackService, mediaPlayer);
        mPlaybackService = playbackService;

        mMediaResourceSearchController = new MediaResourceLoader(mPlaybackService);
    }

    private MediaResourceLoader mMediaResourceSearchController;

    @Override
    public void start() {
        super.start();
        mMediaResourceSearchController.addArtListener(this);

    }

    @Override
    public void stop() {
        super.stop();
        mMediaResourceSearchController.removeArtListener(this);
    }

    @Override
    public void afterPrepare(final MediaPlayerInterface mediaPlayer) {
        super.afterPrepare(mediaPlayer);
        mCurrentPlayingMedia = mediaPlayer.currentPlayingMedia();
        // Any search still running for this media is cancelled before a new art request is made.
        mMediaResourceSearchController.cancelSearch(mCurrentPlayingMedia);
        mMediaResourceSearchController.requestArt(mCurrentPlayingMedia);
    }

    @Override
    public void afterPlay(final MediaPlayerInterface mediaPlayer) {
        notifyStatusBar();
    }

    @Override
    public void afterPause(final MediaPlayerInterface mediaPlayer) {

    }

    @Override
    public void onArtistArtSearched(final Media searchedMedia, final Bitmap artistArtBitmap) {
        // An art result is used when it belongs to the current media or to one with the same
        // artist, and only if the bitmap is a different object, so the same image does not trigger
        // a rebuild.
        if (isSearchingArtist(searchedMedia) && mArtistArtBitmap != artistArtBitmap) {
            mArtistArtBitmap = artistArtBitmap;
            notifyStatusBar();
        }
    }

    private void notifyStatusBar() {
        //若当前播放的Media为空，直接返回
        final Media currentPlayingMedia = mCurrentPlayingMedia;
        // Before the first afterPrepare there is no media, so afterPlay posts nothing.
        if (currentPlayingMedia == null) {
            return;
        }
        // The art may still be null, or the previous track's image, until the new search answers.
        final Bitmap artist = mArtistArtBitmap;
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(mPlaybackService);
        if (mFirstAddNotificationTime <= 0) {
            mFirstAddNotificationTime = System.currentTimeMillis();
        }
        final Notification notification = builder.setSmallIcon(R.drawable.ttpod_image_logo)
                .setContentTitle(currentPlayingMedia.getDisplayName())
                .setContentText(currentPlayingMedia.getArtist()).setOngoing(true)
                .setWhen(mFirstAddNotificationTime)
                .setContentIntent(
                        PendingIntent.getActivity(getContext(), 1,
                                new Intent("ttpod.intent.action.MEDIA_CATEGORY").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                                PendingIntent.FLAG_UPDATE_CURRENT))
                .setLargeIcon(artist).getNotification();
        mPlaybackService.startForegroundWrapper(SERVICE_ID, notification);
    }

    private boolean isSearchingArtist(final Media media) {
        // Two media match if they are the same reference (including both null) or have equal
        // artist strings; TextUtils.equals treats two null artists as equal.
        return ((media == mCurrentPlayingMedia)
                || ((mCurrentPlayingMedia != null) && (media != null) && TextUtils
                .equals(mCurrentPlayingMedia.getArtist(), media.getArtist())));
    }
}
