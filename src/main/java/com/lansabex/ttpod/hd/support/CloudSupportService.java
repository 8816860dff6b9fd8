/*
 * Receives lyric and artist-art download commands by broadcast and runs them on a single worker
 * thread that has its own Looper. onCreate registers the receiver and starts that thread; run()
 * creates the Handler, and handleCommand waits for the Handler before it posts anything. A list
 * command searches the matching source and downloads the first item of the first result; an item
 * command downloads the specific item carried in the intent. pendingTasks holds at most one task
 * per task id, so a newer request replaces an older one. Each finished download is announced by a
 * resource_item_downloaded broadcast that carries the saved path.
 */
package com.lansabex.ttpod.hd.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.lansabex.android.sdk.core.download.TaskInfo;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.support.resource.ArtSource;
import com.lansabex.ttpod.hd.support.LyricSource;
import com.lansabex.ttpod.hd.support.resource.ResourceSource;
import com.lansabex.ttpod.hd.support.remote.LyricItem;
import com.lansabex.ttpod.hd.support.remote.NamedResultList;
import com.lansabex.ttpod.hd.support.remote.PictureItem;
import com.lansabex.ttpod.hd.support.remote.ResourceItem;
import com.lansabex.ttpod.hd.support.remote.ResultList;
import com.lansabex.ttpod.library.app.AutoCloseableService;
import com.lansabex.ttpod.library.cache.io.IntentSerializer;
import com.lansabex.ttpod.library.cache.CachePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CloudSupportService extends AutoCloseableService implements Runnable {

    /**
     * Written on the worker thread in run() and read on the main thread, hence volatile; both stay
     * null until the worker loop has started, and handleCommand and onDestroy poll for that.
     */
    private volatile Looper workerLooper;
    private volatile Handler workerHandler;

    private com.lansabex.android.sdk.core.download.DownloadManager downloadManager;
    private LyricSource lyricSource;
    private ArtSource artSource;
    private BroadcastReceiver commandReceiver;
    private IntentFilter commandFilter = new IntentFilter();

    /**
     * Last task posted for each task id; a running task compares itself with this entry to learn
     * whether it was replaced, and removes the entry when it is done.
     */
    private SparseArrayCompat<DownloadTask> pendingTasks;

    /**
     * The actions go into the filter here so it is complete before onCreate registers the
     * receiver.
     */
    public CloudSupportService() {
        commandFilter.addAction("ttpod.intent.action.download_resource_list");
        commandFilter.addAction("ttpod.intent.action.download_resource_item");
        pendingTasks = new SparseArrayCompat<DownloadTask>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadManager = new com.lansabex.android.sdk.core.download.DownloadManager();
        artSource = new ArtSource();
        lyricSource = new LyricSource();

        commandReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleCommand(intent);
            }
        };

        registerReceiver(commandReceiver, commandFilter);

        // The worker thread runs this service's run(); its handler does not exist until that
        // thread starts, so commands that arrive early block in handleCommand.
        new Thread(null, this, "cloud_support_thread").start();
    }

    @Override
    protected boolean isServiceInUse() {
        // always in use
        return true;
    }

    @Override
    protected void handleCommand(Intent intent) {
        // Polls every 100 ms until the worker thread has created workerHandler, so a command
        // delivered right after onCreate is not posted to a null handler.
        while (workerHandler == null) {
            synchronized (this) {
                try {
                    wait(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // The id defaults to 0 when absent and selects the slot in pendingTasks, so requests with
        // the same id compete while different ids run independently.
        final int taskId = intent.getIntExtra("task_id", 0);
        IntentSerializer serializer = new IntentSerializer(intent);
        final String type = intent.getStringExtra("type");

        final Media media = new Media();
        media.parse(serializer);
        if ("ttpod.intent.action.download_resource_list".equals(action)) {
            boolean ignoreCurrent = false;
            DownloadTask task = pendingTasks.get(taskId);
            if (task != null) {
                if (task.matches(media)) {
                    // the pending task of the same media is kept
                    ignoreCurrent = true;
                } else {
                    // cancel the pending task of a different media
                    pendingTasks.remove(taskId);
                    workerHandler.removeCallbacks(task);
                }
            }
            if (!ignoreCurrent) {
                final ResourceSource source;
                // An unknown type returns here, after any older task for a different media under
                // this id has already been cancelled.
                if ("lyric".equals(type)) {
                    source = lyricSource;
                } else if ("art".equals(type)) {
                    source = artSource;
                } else {
                    return;
                }
                // The search runs on the worker thread; on success, the download built by
                // createTask runs inline within this same task instead of being posted again.
                postTask(taskId, new DownloadTask(media) {
                    @Override
                    public void run() {
                        ArrayList<ResultList> resultLists = source.search(media);
                        // If another command replaced this task while source.search was running,
                        // the result is discarded and the newer entry is left untouched.
                        if (pendingTasks.get(taskId) == this) {
                            // task not replaced
                            if (resultLists != null && !resultLists.isEmpty()) {
                                // Only the first result list and its first item are used; a null
                                // or empty search result downloads nothing but still clears the
                                // slot.
                                ResultList resultList = resultLists.get(0);
                                if (!resultList.isEmpty()) {
                                    ResourceItem item = resultList.get(0);
                                    DownloadTask downloadTask = createTask(taskId, media, source, resultList, item);
                                    if (downloadTask != null) {
                                        downloadTask.run();
                                    }
                                }
                            }
                            // clear pending media
                            pendingTasks.remove(taskId);
                        }
                    }
                });
            }
        } else if ("ttpod.intent.action.download_resource_item".equals(action)) {
            final ResourceSource source;
            ResourceItem item;
            ResultList resultList;
            if ("lyric".equals(type)) {
                source = lyricSource;
                item = new LyricItem();
                resultList = new ResultList();
            } else if ("art".equals(type)) {
                source = artSource;
                item = new PictureItem();
                resultList = new NamedResultList();
            } else {
                return;
            }
            // The item and the result list are rebuilt from the same intent extras that the media
            // was parsed from.
            item.parseFrom(serializer);
            resultList.parseFrom(serializer);
            // Posted without the media match of the list action, so it replaces whatever task was
            // stored under this id.
            DownloadTask task = createTask(taskId, media, source, resultList, item);
            if (task != null) {
                postTask(taskId, task);
            }
        }
    }

    private void postTask(int taskId, DownloadTask task) {
        // Posting at the front makes the newest command run before older queued ones; put
        // overwrites any earlier entry for the same id.
        workerHandler.postAtFrontOfQueue(task);
        pendingTasks.put(taskId, task);
    }

    private DownloadTask createTask(final int taskId, final Media media, final ResourceSource source,
                                    final ResultList resultList, final ResourceItem item) {
        final String savePath;
        final String type;
        final String baseDir;
        // Lyrics are saved as lyric dir/artist-title.type, so artist A, title B and item type lrc
        // give A-B.lrc; art goes to artist dir/artist/item id. A null source yields no task.
        if (source instanceof LyricSource) {
            // lyric
            baseDir = CachePaths.getLyricDir();
            savePath = baseDir + File.separator + resultList.getArtist()
                    + "-" + resultList.getTitle() + "." + item.getType();
            type = "lyric";
        } else if (source != null) {
            // art
            baseDir = CachePaths.getArtistDir();
            savePath = baseDir + File.separator + resultList.getArtist()
                    + File.separator + item.getId();
            type = "art";
        } else {
            return null;
        }
        // Artist, title and item id come from search results, so a value such as ../x could
        // resolve outside the cache directory; in that case no task is created.
        if (!isWithinDirectory(baseDir, savePath)) {
            return null;
        }
        // The callback runs when the download finishes and broadcasts the media, type, saved path
        // and task id, which is the action MediaResourceLoader's receiver listens for.
        final com.lansabex.android.sdk.core.download.DownloadRunner downloadTask = new com.lansabex.android.sdk.core.download.DownloadRunner(
                new TaskInfo(source.getDownloadUrl(resultList, item), savePath, false),
                new com.lansabex.android.sdk.core.download.DownloadRunner.Callback() {
                    @Override
                    public void onFinished(TaskInfo info) {
                        Intent intent = new Intent("ttpod.intent.action.resource_item_downloaded");
                        media.serialize(new IntentSerializer(intent));
                        sendBroadcast(intent.putExtra("type", type).putExtra("path", info.getSavePath())
                                .putExtra("task_id", taskId));
                    }
                }
        );

        return new DownloadTask(media) {
            @Override
            public void run() {
                // An existing file is deleted first. If the delete fails, or the parent folder
                // cannot be created, nothing is downloaded, but the pending entry is still
                // removed.
                File file = new File(savePath);
                if (!file.exists() || file.delete()) {
                    File folder = file.getParentFile();
                    if (folder != null) {
                        if (!folder.exists()) {
                            if (folder.mkdirs()) {
                                // create folder success
                                downloadTask.run();
                            }
                        } else {
                            downloadTask.run();
                        }
                    } else {
                        downloadTask.run();
                    }
                }
                pendingTasks.remove(taskId);
            }
        };
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links; the trailing
     * separator stops a sibling such as /cache/lyric2 from counting as inside /cache/lyric. An
     * IOException counts as outside.
     */
    private static boolean isWithinDirectory(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void run() {
        // A nice value of 11 is above the default of 0, so downloads run at a lower priority than
        // the UI thread.
        Process.setThreadPriority(11);
        Looper.prepare();
        workerLooper = Looper.myLooper();
        workerHandler = new Handler();
        // Processes posted tasks until onDestroy quits the looper.
        Looper.loop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Waits for the looper for the same reason handleCommand waits for the handler; quitting
        // it ends run() and drops any tasks still queued.
        while (workerLooper == null) {
            synchronized (this) {
                try {
                    wait(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        workerLooper.quit();

        downloadManager.shutdown();

        unregisterReceiver(commandReceiver);
    }

    /**
     * Base for queued work; it remembers the media it was created for, so a later list command can
     * tell whether it asks for the same thing.
     */
    private static abstract class DownloadTask implements Runnable {

        private Media media;

        DownloadTask(Media media) {
            this.media = media;
        }

        // rough match
        final boolean matches(Media media) {
            // The same instance, or a null argument, always matches. Otherwise, when the stored
            // media has neither an id nor a cloud id, the data sources must be equal; if it has
            // one, either id must agree. In both cases artist, display name and album must also be
            // equal. For example, a stored media with id 0, cloud id 0 and source /a.mp3 matches
            // another media with source /a.mp3 and the same three tags.
            return media == this.media || media == null
                    || ((this.media.getId() == 0 && this.media.getCloudId() == 0)
                    ? TextUtils.equals(this.media.getDataSource(), media.getDataSource())
                    : (this.media.getId() == media.getId() || this.media.getCloudId() == media.getCloudId()))
                    && TextUtils.equals(this.media.getArtist(), media.getArtist())
                    && TextUtils.equals(this.media.getDisplayName(), media.getDisplayName())
                    && TextUtils.equals(this.media.getAlbum(), media.getAlbum());
        }

    }
}
