/*
 * Runs favorite-song auto-download on a background HandlerThread, driven by start and stop
 * commands and by changes to the favorites playlist. Commands and playlist changes are handled on
 * the main thread, which snapshots the favorites list into a message. The handler thread then
 * drops songs without a cloud id or already in the local media database and queues the rest as
 * auto-download tasks. A stop message removes every queued auto-download task through the download
 * service. Pending messages of each kind are replaced, so bursts of changes lead to one run.
 */
package com.lansabex.ttpod.hd.app.favorite;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.ttpod.hd.TTPodApplication;
import com.lansabex.ttpod.hd.app.common.util.OnlineUrlSelector;
import com.lansabex.ttpod.hd.app.common.preferences.AppPreferences;
import com.lansabex.ttpod.hd.app.download.DownloadTaskData;
import com.lansabex.ttpod.hd.app.download.DownloadDatabase;
import com.lansabex.ttpod.hd.app.download.DownloadType;
import com.lansabex.ttpod.hd.app.download.SongDownloader;
import com.lansabex.ttpod.hd.media.storage.data.DataArrayList;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.database.MediaDatabaseController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;
import com.lansabex.ttpod.library.app.AutoCloseableService;

import java.util.HashSet;

/**
 * download all favorite songs to sdcard
 */
public class FavoriteDownloadService extends AutoCloseableService implements PlaylistController.PlaylistChangeListener {

    private static final String LOG_TAG = FavoriteDownloadService.class.getSimpleName();

    /**
     * Read on the handler thread to find cloud ids that are already present locally.
     */
    private final MediaDatabaseController database = new MediaDatabaseController();

    private HandlerThread handlerThread;
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.debug(LOG_TAG, "onCreate");

        handlerThread = new HandlerThread("FavoriteAutoDownload");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        LogUtils.debug(LOG_TAG, "handleMessage start");
                        // The list is a copy made on the main thread in scheduleDownload, so
                        // changes to the playlist do not affect this pass.
                        DataArrayList<Media> favoriteList = (DataArrayList<Media>) msg.obj;
                        DataArrayList<Media> mediaList = new DataArrayList<Media>();

                        HashSet<Integer> cloudIds = new HashSet<Integer>();
                        //cloudIds in media database
                        for (Media media : database.mediaList()) {
                            if (media.getCloudId() > 0) { //available cloudId
                                cloudIds.add(media.getCloudId());
                            }
                        }

                        for (Media media : favoriteList) {
                            // Only favorites with a usable cloud id missing from the local
                            // database are kept; for example, favorites with ids 5, 7 and 0
                            // against a database holding 7 leave only 5.
                            if (media.getCloudId() > 0 && !cloudIds.contains(media.getCloudId())) {
                                mediaList.add(media);
                            }
                        }
                        //download all Favorite Tasks
                        FavoriteTaskRunner.downloadFavorites(mediaList);
                        break;
                    case 2:
                        LogUtils.debug(LOG_TAG, "handleMessage stop");
                        FavoriteTaskRunner.stopAll(true);
                        gotoIdleState();
                        break;
                    default:
                        break;
                }
            }
        };

        // The value is 2 * 60 * 60 * 1000 = 7,200,000 ms, two hours.
        gotoIdleState(2 * 60 * 60 * 1000);
        // register playlist change listener
        PlaylistFactory.favoritePlaylistController().registerPlaylistChangeListener(this);
    }

    @Override
    protected void handleCommand(Intent intent) {
        // A null or unknown command reaches the else branch and throws.
        String action = intent.getStringExtra("command");
        LogUtils.debug(LOG_TAG, "command is " + action);
        if ("start".equals(action)) {
            scheduleDownload(1000);
        } else if ("stop".equals(action)) {
            // Any pending stop is dropped so repeated stop commands within a second produce a
            // single stop.
            handler.removeMessages(2);
            Message message = handler.obtainMessage(2);
            handler.sendMessageDelayed(message, 1000);
        } else {
            throw new IllegalArgumentException("not support action " + action);
        }
    }

    private void scheduleDownload(long delay) {
        // Reading the favorites playlist and the preference is only allowed on the main thread;
        // handleCommand and the playlist callback must arrive there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must invoke this method on Main thread!");
        }
        // Both the user setting and FavoriteDownloadChecker must allow it; otherwise nothing is
        // queued and earlier queued tasks are kept.
        boolean available = AppPreferences.getFavoriteAutoDownload()
                && FavoriteDownloadChecker.isDownloadAvailable();
        if (!available) {
            LogUtils.warning(LOG_TAG, "Favorite AutoDownload is not available");
            return;
        }

        DataArrayList<Media> mediaList = new DataArrayList<Media>();
        for (Media media : PlaylistFactory.favoritePlaylistController().mediaList()) {
            mediaList.add(media);
        }
        Message favoriteStartMessage = handler.obtainMessage(1);
        favoriteStartMessage.obj = mediaList;
        // Removing the older start message makes the newest snapshot the only one handled, so
        // rapid playlist edits trigger one download pass.
        handler.removeMessages(1);
        handler.sendMessageDelayed(favoriteStartMessage, delay);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug(LOG_TAG, "onDestroy");
        PlaylistFactory.favoritePlaylistController()
                .unregisterPlaylistChangeListener(this);
        //kill the thread
        if (handlerThread != null) {
            // Quitting the looper ends the thread and discards any start or stop message still
            // pending.
            handlerThread.quit();
        }
    }

    public static Intent createCommandIntent(String action) {
        Intent intent = new Intent("ttpod.intent.action.FAVORITE_DOWNLOAD_SERVICE");
        intent.putExtra("command", action);
        return intent;
    }

    @Override
    public void onPlaylistContentChanged(PlaylistController controller) {
        LogUtils.debug(LOG_TAG, "onPlaylistContentChanged");
        //schedule download all available favorite tasks
        scheduleDownload(0);
    }

    /**
     * Queues downloads of favorite songs and stops queued favorite downloads.
     */
    private static final class FavoriteTaskRunner {

        public static void downloadFavorites(DataArrayList<Media> favoriteList) {
            //firstly stop all favorite tasks
            stopAll(false);
            LogUtils.debug(LOG_TAG, "download size=" + favoriteList.size());
            final SongDownloader songDownloader = new SongDownloader(TTPodApplication.getInstance());
            for (Media media : favoriteList) {
                final int cloudId = media.getCloudId();
                // A blocking lookup of the download URL, safe here only because this runs on the
                // handler thread.
                final String downloadUrl = OnlineUrlSelector.getDownloadUrl(cloudId);
                final String songName = media.getDisplayName();
                final String singerName = media.getArtist();
                // The result is false only when the URL's file name is not an audio type; a task
                // that already exists for the same target file is skipped yet still reported as
                // true.
                final boolean result = songDownloader.downloadIfNotQueued(downloadUrl, songName, singerName, cloudId);
                LogUtils.debug(LOG_TAG, "download task, result=" + result + ", info:" + songName + downloadUrl);
            }
        }

        public static void stopAll(boolean stopData) {
            Cursor favoriteTasksCursor = null;
            LogUtils.debug(LOG_TAG, "stopAll fromCommand=" + stopData);
            Context context = TTPodApplication.getInstance();
            DownloadDatabase downloadTaskDatabase = null;
            try {
                downloadTaskDatabase = new DownloadDatabase(context);
                final SQLiteDatabase db = downloadTaskDatabase.getReadableDatabase();
                // Selects every task row whose type column equals the favorite auto-download code.
                favoriteTasksCursor = db.rawQuery(favoriteTasksQuery, null);

                if (favoriteTasksCursor != null) {
                    LogUtils.debug(LOG_TAG, "stopAll favoriteTasksCursor size = " + favoriteTasksCursor.getCount());
                    while (favoriteTasksCursor.moveToNext()) {
                        DownloadTaskData taskData = DownloadDatabase.cursorToTask(favoriteTasksCursor);
                        Intent intent = new Intent("ttpod.intent.action.DOWNLOAD_SERVICE");
                        intent.putExtra("com.lansabex.android.ttpod.command", "remove");
                        // Each removal is a separate command to the download service, keyed by the
                        // task id read from the row.
                        intent.putExtra("com.lansabex.android.ttpod.id", taskData.getTaskId());

                        context.startService(intent);
                        LogUtils.debug(LOG_TAG, "stop task " + taskData.getTaskId() + " " + taskData.getFilePath());
                    }
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (downloadTaskDatabase != null) {
                        downloadTaskDatabase.close();
                    }
                    if (favoriteTasksCursor != null) {
                        favoriteTasksCursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Built once from the type column name and the enum code, so it always matches the type
         * that downloadIfNotQueued writes.
         */
        private static final String favoriteTasksQuery =
                "SELECT * from tasks WHERE "
                        + DownloadDatabase.getTypeColumn() + "=" + DownloadType.FAVORITE_MEDIA_AUTO_DOWNLOAD.getCode();

    }
}
