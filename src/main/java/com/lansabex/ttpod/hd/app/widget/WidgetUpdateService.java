/*
 * Background service that carries out widget button actions on the player and sends player events
 * back to the widget. An action arriving in onStartCommand runs at once if this service holds play
 * control. Otherwise it is stored in pendingAction and runs when onPlayControlAcquired fires, and
 * only the latest unhandled action is kept. Once registered, the service forwards play state,
 * mode, media, progress and artist art events to the matching TTPodWidget static update. An update
 * broadcast that finds the media database empty also starts a scan of a fixed folder. The scanning
 * flag then blocks the play-from-library path until the scan-complete broadcast clears it.
 */
package com.lansabex.ttpod.hd.app.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.lansabex.ttpod.hd.TTPodApplication;
import com.lansabex.ttpod.hd.app.mediascan.MediaScanLauncher;
import com.lansabex.ttpod.hd.media.service.PlayController;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.database.MediaDatabaseController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;
import com.lansabex.ttpod.hd.support.MediaResourceLoader;

/**
 * 提供小窗口的更新服务
 */
public class WidgetUpdateService extends Service implements PlayController.LapseRefreshListener,
        PlayController.PlayControlAcquireListener, PlayController.PlayEventListener, MediaResourceLoader.ArtListener {

    /**
     * Set and cleared only by the onPlayControlAcquired and onPlayControlLost callbacks.
     */
    private boolean controlAcquired = false;
    private MediaResourceLoader searcher;

    /**
     * Overwritten by each start that arrives without control, so an earlier unhandled tap is
     * dropped.
     */
    private String pendingAction;

    private boolean scanning;

    private final BroadcastReceiver scanCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ttpod.mediasacncompleted".equals(action)) {
                // The receiver unregisters itself only while scanning is set, so the unregister is
                // paired with the register in onStartCommand.
                if (scanning) {
                    scanning = false;
                    unregisterReceiver(this);
                }
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = null;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                action = bundle.getString(TTPodWidget.EXTRA_WIDGET_CONTROL_ACTION);
                // An empty extra is treated the same as having no action.
                if (TextUtils.isEmpty(action)) {
                    action = null;
                }
            }
        }


        if (action != null) {
            // Holding control clears any stored action and handles the new one immediately;
            // without control, the new action replaces the stored one.
            pendingAction = controlAcquired ? null : action;
            if (controlAcquired) {//已获得播放控制权时立即处理
                handleAction(action);
            }
            //扫描
            if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE) && new MediaDatabaseController().mediaCount() <= 0) {
                scanning = true;
                final IntentFilter scanCompleteFilter = new IntentFilter();
                scanCompleteFilter.addAction("ttpod.mediasacncompleted");
                registerReceiver(scanCompleteReceiver, scanCompleteFilter);

                MediaScanLauncher.startScan(this, new String[]{"/mnt/sdcard/Music"}, null, true);
            }
        }
        // Registration repeats on every start until control arrives. The art loader is created
        // only once and then reused.
        if (!controlAcquired) {
            PlayController.acquireControl(this);
            PlayController.addPlayEventListener(this);
            PlayController.startLapseRefresh(this);
            if (searcher == null) {
                searcher = new MediaResourceLoader(TTPodApplication.getInstance());
            }
            searcher.addArtListener(this);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service is passed in for all three listener roles it registered with PlayController.
        PlayController.releaseControl(this, this, this);
        if (searcher != null) {
            searcher.removeArtListener(this);
            searcher = null;
        }
    }

    private void handleAction(String action) {
        if (action.equals(TTPodWidget.ACTION_PLAY_MODE)) {
            // Cycles the mode through 0 to 3; for example, mode 3 gives (3 + 1) % 4 = 0.
            PlayController.setPlayMode((PlayController.getPlayMode() + 1) % 4);
            return;
        }
        if (action.equals(TTPodWidget.ACTION_PREVIOUS_MEDIA)) {
            PlayController.previous();
            return;
        }
        if (action.equals(TTPodWidget.ACTION_PLAY_PAUSE)) {
            if (PlayController.isPlaying()) {
                PlayController.pause();
            } else if (PlayController.playingMedia() != null) {
                // When media is loaded but paused, the current playlist is refreshed and reopened.
                // After a one-second delay on this thread's looper, playback starts and mode 2 is
                // set.
                PlaylistController controller = PlaylistFactory.playlistControllerFromPath(PlayController.listPath());
                controller.tryUpdate();
                PlayController.openList(controller.filePath());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlayController.play();
                        PlayController.setPlayMode(2);
                    }
                }, 1000);

            } else if (!scanning) {
                MediaDatabaseController dbController = new MediaDatabaseController();
                if (dbController.mediaCount() > 0) {
                    final PlaylistController controller = PlaylistFactory.localMediaPlaylistController();
                    controller.updateList(dbController.mediaList());
                    controller.registerPlaylistChangeListener(new PlaylistController.PlaylistChangeListener() {
                        @Override
                        public void onPlaylistContentChanged(PlaylistController changedController) {
                            PlayController.openList(controller.filePath());
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PlayController.playListPosition(0);
                                    PlayController.setPlayMode(2);
                                }
                            }, 1000);
                            // The listener removes itself so the playlist opens and starts only on
                            // the first content change.
                            controller.unregisterPlaylistChangeListener(this);
                        }
                    });

                }
            }
            return;
        }
        if (action.equals(TTPodWidget.ACTION_NEXT_MEDIA)) {
            PlayController.next();
            return;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change redraws every instance in full.
        TTPodWidget.updateAllWidgetViews();
    }

    @Override
    public void onPlayControlAcquired() {
        controlAcquired = true;
        // The widget is redrawn before the stored action runs, so it shows the state as of the
        // moment control was gained.
        TTPodWidget.updateAllWidgetViews();
        if (pendingAction != null) {
            handleAction(pendingAction);
            pendingAction = null;
        }
    }

    @Override
    public void onPlayControlLost() {
        // Actions arriving after this are queued in pendingAction until control returns.
        controlAcquired = false;
    }

    @Override
    public void onPlayStateChange(boolean playing) {
        TTPodWidget.updatePlay(playing);
    }

    @Override
    public void onPlayModeChange(int playMode) {
        TTPodWidget.updatePlayMode(playMode);
    }

    @Override
    public void onMediaChange(Media playingMedia, int index) {
        TTPodWidget.updateArtistName(playingMedia.getArtist());
        TTPodWidget.updateSongName(playingMedia.getDisplayName());
        // updateLapse ignores its argument, so this causes a full redraw that reads progress from
        // PlayController.
        TTPodWidget.updateLapse(0);
    }

    @Override
    public void onDurationUpdate(int duration) {
        TTPodWidget.updateLapse(0);
    }

    @Override
    public int onLapseRefresh(int lapse) {
        TTPodWidget.updateLapse(lapse);
        // Each refresh redraws every instance in full through updateLapse. All three refresh
        // callbacks return the same value, 100.
        return 100;
    }

    @Override
    public int onLapseLyricRefresh(int lapse) {
        return 100;
    }

    @Override
    public int onBufferedPercentRefresh(float bufferedPercent) {
        return 100;
    }

    @Override
    public void onArtistArtSearched(Media media, Bitmap artistArt) {
        // Art found for a media other than the one playing is replaced with null, so the widget
        // shows the default image instead of a stale artist.
        TTPodWidget.updateArtistImage(media.isDifferent(PlayController.playingMedia()) ? null : artistArt);
    }
}
