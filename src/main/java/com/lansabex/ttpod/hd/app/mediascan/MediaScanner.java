package com.lansabex.ttpod.hd.app.mediascan;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import com.lansabex.android.sdk.lib.util.FileUtils;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.sdk.lib.util.StringUtils;
import com.lansabex.android.sdk.lib.util.storage.StorageUtils;
import com.lansabex.android.ttpod.media.FileMatcher;
import com.lansabex.android.ttpod.media.MediaTag;
import com.lansabex.ttpod.hd.app.mediascan.cue.CueReader;
import com.lansabex.ttpod.hd.app.mediascan.model.ScanRecord;
import com.lansabex.ttpod.hd.app.mediastore.MediaArtworkHelper;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.database.MediaDatabaseController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The local media file related operation container
 * 
 */
public final class MediaScanner {
    /** Audio count queried from the media store, at least 1 */
    private int cachedMediaCount = 0;

    /** MediaDatabaseController instance */
    private MediaDatabaseController mediaDatabase;

    /** The scan operations inside */
    private volatile ScanTask scanTask;
    private boolean manuallyStopped;
    private volatile boolean scanRequested;
    /** Whether the next scan task ends by deleting the records whose files it did not find. */
    private volatile boolean forceClean = true;

    /** The context context */
    private Context context;

    /** The listener for this scanner */
    private ScanListener listener;

    public interface ScanListener {
        void onScanFinished();
    }

    /**
     * Create a new media scanner with specified context
     */
    public MediaScanner(Context context) {
        this.context = context;
        mediaDatabase = new MediaDatabaseController();
        if (cachedMediaCount == 0) {
            final int queriedCount = queryMediaCount();
            // The query already maps 0 to 1, so after construction cachedMediaCount is at least 1.
            cachedMediaCount = queriedCount == 0 ? 1 : queriedCount;
        }
    }

    /**
     * Set the scan listener
     */
    public final void setListener(ScanListener listener) {
        this.listener = listener;
    }

    /**
     * @brief Scan the sdcard to find all the available medias and save them
     *        into the media database if they don't exist in medias database. This
     *        method finds the individual mp3, ogg, etc files. Any
     *        corresponding, invalid medias will automatically be deleted.
     * @param scanPaths The list of scan file paths.
     */
    public final void startScan(String[] scanPaths, String groupId) {
        LogUtils.debug("MediaScanner", "MediaScanner start scanPaths=" + scanPaths);
        final List<String> paths;
        if (scanPaths == null || scanPaths.length == 0) {
            paths = Arrays.asList(getDefaultScanPaths());
        } else {
            paths = Arrays.asList(scanPaths);
        }
        // The running task is cancelled as not manual; being cancelled, it keeps its unmatched records.
        // The new task then takes its place.
        if (scanTask != null) {
            stopScan(false);
            LogUtils.warning("MediaScanner", "is scanning, canceled!");
        }
        scanTask = new ScanTask(paths, groupId);
        scanTask.execute();
    }

    /**
     * forceClean is a full scan: at its end the records whose files it did not find are deleted;
     * without it the records of other folders stay.
     */
    public final void startScan(String[] scanPaths, String groupId, boolean forceClean) {
        this.forceClean = forceClean;
        startScan(scanPaths, groupId);
        scanRequested = false;
    }

    /**
     * true stops the running scan as a manual stop, which keeps the records it has not matched;
     * false clears that flag before a new scan, which counts as running from then on.
     */
    public final void setStopped(boolean stopped) {
        scanRequested = !stopped;
        if (stopped) {
            stopScan(true);
        } else {
            manuallyStopped = false;
        }
    }

    public final boolean isRunning() {
        return scanRequested || scanTask != null && !scanTask.isDone();
    }

    public final int getScannedCount() {
        return getMediaCount();
    }

    /**
     * Stop the scan, this operation is forcible.
     */
    public final void stopScan(boolean isManually) {
        LogUtils.debug("MediaScanner", "MediaScanner stop isManually=" + isManually);
        if (scanTask != null) {
            // Set before cancelling so that doInBackground sees it when it decides whether to
            // delete unmatched records.
            manuallyStopped = isManually;
            scanTask.cancelScan();
        }
    }

    /**
     * Drop the reference to the current scan task.
     */
    public final void clearScanTask() {
        scanTask = null;
    }

    /**
     * Get the path currently being scanned.
     * 
     * @return The current scan path.
     */
    public final String getCurrentPath() {
        return scanTask != null ? scanTask.getCurrentPath() : null;
    }

    /**
     * Get the scanned file count.
     * 
     * @return Scanned file count
     */
    public final Integer getMediaCount() {
        // Returns the files counted by the current task, not cachedMediaCount. With no task the
        // result is 0.
        return scanTask != null ? scanTask.getScannedFileCount() : 0;
    }

    /**
     * Query the audio count from the media store.
     * 
     * @return The required media count.
     */
    private int queryMediaCount() {
        int mediaCount = 0;
        try {
            final Cursor count =
                    context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                                       new String[] { "count(*)" }, null, null, null);
            if (count != null) {
                final boolean moveToNext = count.moveToNext();
                mediaCount = moveToNext ? count.getInt(0) : 0;
                count.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never returns 0: an empty store, a missing cursor or an exception all give 1.
        return mediaCount == 0 ? 1 : mediaCount;
    }

    /**
     * Computes the the default(root) scan paths to sdcard(s) in android.
     * 
     * @return The default scan paths in android system.
     */
    private static String[] getDefaultScanPaths() {
        LogUtils.info("MediaScanner", "getDefaultScanPaths");
        final String externalStoragePath = StorageUtils.getExternalStoragePath();
        String[] scanFileRoot = null;
        final String externalLP = externalStoragePath.toLowerCase(Locale.US);
        if (externalLP.startsWith("/mnt")) {
            scanFileRoot = new String[] { "/mnt", "/Removable" };
        } else if (externalLP.startsWith("/storage")) {
            boolean hasEmulated = false;
            if (Build.VERSION.SDK_INT >= 17) {
                scanFileRoot = new File("/storage").list();
                for (int i = 0, count = scanFileRoot.length; i < count; ++i) {
                    LogUtils.debug("MediaScanner", "MediaScanner getDefaultScanPaths i=" + i + " path="
                            + scanFileRoot[i]);
                    // On API 17 and later the "emulated" entry under /storage becomes "/Removable"
                    // and every other entry gets the "/storage/" prefix. If no "emulated" entry
                    // exists, the fixed pair below is used instead.
                    if (StringUtils.isEqual(scanFileRoot[i], "emulated")) {
                        scanFileRoot[i] = "/Removable";
                        hasEmulated = true;
                    } else {
                        scanFileRoot[i] = "/storage/" + scanFileRoot[i];
                    }
                }
                if (!hasEmulated) {
                    scanFileRoot = new String[] { "/storage", "/Removable" };
                }
            } else {
                scanFileRoot = new String[] { "/storage", "/Removable" };
            }
        }
        // A path under neither /mnt nor /storage is scanned as it is, together with "/Removable".
        if (scanFileRoot == null) {
            scanFileRoot = new String[] { externalStoragePath, "/Removable" };
        }
        return scanFileRoot;
    }

    /**
     * Check whether there is no scan task or the current one has not finished.
     * 
     * @return <code>true</code> if there is no task or it has not finished,
     *         <code>false</code> otherwise.
     */
    public final boolean isIdle() {
        return scanTask == null || !scanTask.isDone();
    }

    /**
     * Implementation of the asynchronous scan task
     * 
     */
    private final class ScanTask extends AsyncTask<Object, Void, Object> {
        private boolean running;
        private boolean scanAllLocal;
        private boolean done;
        /** Canonical paths to scan */
        private final Collection<String> scanPaths = new HashSet<String>();
        /** The file or folder being scanned */
        private volatile String currentPath;
        private AtomicInteger scannedFileCount = new AtomicInteger(0);
        private FileMatcher matcher;
        /** Medias already in the database that the scan has not matched yet */
        private List<Media> existingMedias = new ArrayList<Media>();
        private final boolean removeUnmatched = forceClean;

        public ScanTask(Collection<String> scanPaths, String groupId) {
            for (String path : scanPaths) {
                try {
                    // Canonical paths in a set collapse entries that lead to the same folder
                    // through links or "..". A path that cannot be resolved is kept as given.
                    this.scanPaths.add(new File(path).getCanonicalPath());
                } catch (IOException e) {
                    this.scanPaths.add(path);
                }
            }
            // groupId must not be null. Only the all-local group gets the fallback scan of
            // external storage.
            scanAllLocal = groupId.equals("group_id_all_local");
            matcher = new FileMatcher(new FileMatcher.CallBack() {
                @Override
                public void onFileMatched(final String filePath) {
                    // Files reported after done is set, by cancellation or completion, are not
                    // added.
                    if (!done) {
                        scanFile(filePath);
                    }
                }

                @Override
                public void onFolderMatched(String folderPath) {
                    currentPath = folderPath;
                }
            });
        }

        final String getCurrentPath() {
            return currentPath;
        }

        final Integer getScannedFileCount() {
            return scannedFileCount.get();
        }

        final void cancelScan() {
            cancel(true);
            matcher.stop();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            LogUtils.debug("MediaScanner", "onCancelled");
            LogUtils.debug("MediaScanner",
                    "sendScanFinishedBroadcast " + MediaScanner.this.getMediaCount());
            // A cancelled task broadcasts the same completion intent as a finished one, with the
            // count reached so far.
            final Intent intent = new Intent("ttpod.mediasacncompleted");
            intent.putExtra("media_count", getMediaCount());
            context.sendBroadcast(intent);

            // Marks the task finished so that late matcher callbacks are ignored and isDone()
            // turns true.
            done = true;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Extensions are separated by '|' with a bar at both ends, so every entry, the first
            // and last included, is bounded on both sides.
            final String extensionString = "|mp3|wma|aac|m4a|ape|flac|ogg|wma|cue|wav|";
            // A single "|" stands for an empty exclusion list in the same '|' format.
            final StringBuilder excludeFolder = new StringBuilder().append("|");
            running = true;
            done = false;

            // The database list is loaded before any path is scanned, so every file found can
            // strike its record off and only records with no file on disk remain for deletion.
            existingMedias.clear();
            existingMedias.addAll(mediaDatabase.mediaList());
            LogUtils.debug("MediaScanner", "doInBackground mUnderFolderMediaIDList.size="
                    + existingMedias.size());
            for (String scanPath : scanPaths) {
                LogUtils.debug("MediaScanner", "doInBackground path=" + scanPath);
                scanPath(scanPath, excludeFolder, extensionString);
            }
            // If none of the given paths yielded a file and external storage was not among them,
            // external storage is scanned once more. excludeFolder and the count carry over from
            // the first pass.
            if (scanAllLocal && !scanPaths.contains(StorageUtils.getExternalStoragePath())) {
                // If no file found after scanning scanPaths, use defaultPath to re-scan.
                if (scannedFileCount.get() == 0) {
                    scanPath(StorageUtils.getExternalStoragePath(), excludeFolder, extensionString);
                }
            }

            // Remove mismatched media items from database.
            if (removeUnmatched && existingMedias.size() > 0 && !manuallyStopped && !isCancelled()) {
                deleteMedias(existingMedias);
                existingMedias.clear();
            }

            done = true;
            return null;
        }

        public final boolean isDone() {
            return done;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The matcher is released only here, after the background work has returned.
            matcher.release();
            LogUtils.debug("MediaScanner", "onPostExecute getScannedFileCount=" + getScannedFileCount());

            // Only the task still held by the scanner notifies the listener, so a task that was
            // replaced by a newer startScan stays silent.
            if (!isCancelled() && listener != null
                    && (scanTask == null || scanTask == this)) {
                listener.onScanFinished();
            }

            LogUtils.debug("MediaScanner",
                    "sendScanFinishedBroadcast " + MediaScanner.this.getMediaCount());
            final Intent intent = new Intent("ttpod.mediasacncompleted");
            intent.putExtra("media_count", getMediaCount());
            context.sendBroadcast(intent);
        }

        /**
         * Scan all media files in designated filepath.
         * 
         * @param filePath The specified file path.
         * @param excludeFolders An excluded folder string in '|' interleaving.
         * @param extensionString The media file type.
         */
        private void scanPath(final String filePath, final StringBuilder excludeFolders,
                final String extensionString) {
            LogUtils.info("MediaScanner", "scanPath path=" + filePath + " excludeFolder="
                    + excludeFolders + " scanMediaExt=" + extensionString);
            if (!isCancelled()) {
                if (FileUtils.isDirectory(filePath)) {
                    // Strips one trailing slash: "/mnt/sdcard/" becomes "/mnt/sdcard".
                    final String temp = filePath.endsWith("/") ? filePath.substring(0,
                            filePath.length() - 1) : filePath;
                    matcher.start(excludeFolders.toString(), extensionString, true, temp);
                } else if (FileUtils.isFile(filePath)) {
                    scanFile(filePath);
                }
            }
        }

        /**
         * Scan single media file. Save metadata to media databases.
         * 
         * @param filePath The absolute path of the designated media.
         */
        private void scanFile(final String filePath) {
            currentPath = filePath;
            final String extension = FileUtils.getExtension(filePath);
            if (!StringUtils.isEmpty(extension)) {
                if (extension.equalsIgnoreCase("cue")) {
                    CueReader cueReader = null;
                    try {
                        cueReader = new CueReader(filePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (cueReader != null) {
                        if (cueReader.hasNext()) {
                            final String source = cueReader.getAudioFilePath();
                            MediaTag tag = new MediaTag();
                            if (tag.openFile(source, true)) {
                                // tag.duration() is in milliseconds and is truncated here to whole
                                // seconds to match the cue indexes.
                                final int duration =
                                        (int) TimeUnit.MILLISECONDS.toSeconds(tag.duration());
                                ScanRecord current = cueReader.nextTrack();
                                while (true) {
                                    final ScanRecord next;
                                    final int mediaLength;
                                    // Track starts and the total duration are in seconds. With a
                                    // 300 s file and a last track starting at 240, that track is
                                    // 60 s long and fails the one-minute check.
                                    final int currentFileStartIndex = current.getFirstIndex();
                                    if (cueReader.hasNext()) {
                                        next = cueReader.nextTrack();
                                        mediaLength = next.getFirstIndex() - currentFileStartIndex;
                                    } else {
                                        mediaLength = duration - currentFileStartIndex;
                                        next = null;
                                    }

                                    // Convert seconds to milliseconds for isLongEnough.
                                    if (isLongEnough(mediaLength * 1000)) {
                                        Media media = new Media();
                                        media.parseFromMediaTag(tag);
                                        media.setDataSource(source);
                                        if (!StringUtils.isEmpty(current.getFilePath())) {
                                            media.setDisplayName(current.getFilePath());
                                        }
                                        if (!StringUtils.isEmpty(current.getTitle())) {
                                            media.setArtist(current.getTitle());
                                        }
                                        media.setDuration(mediaLength * 1000);
                                        media.setTrack(current.getStartIndex());
                                        long time = System.currentTimeMillis();
                                        media.setDateAddedInMillis(time);
                                        media.setDateModifiedInMillis(time);
                                        addMediaItem(media);
                                        if (next != null) {
                                            increaseScannedFileCount();
                                        }
                                    }
                                    // The cover is saved once for the whole cue file, after its
                                    // last track.
                                    if (next == null) {
                                        saveCover(tag.getArtist(), tag.getAlbum(), tag.cover());
                                        break;
                                    } else {
                                        current = next;
                                    }
                                }
                            }
                            tag.close();
                        }
                        cueReader.close();
                    }
                } else if (extension.equalsIgnoreCase("mid")
                        || extension.equalsIgnoreCase("midi")
                        || extension.equalsIgnoreCase("amr")) {
                    // These types are added without reading tags and without the length check.
                    String dataSource = FileUtils.toDataSource(filePath);
                    addTagMedia(null, dataSource);
                    increaseScannedFileCount();
                } else {
                    currentPath = filePath;
                    MediaTag tag = new MediaTag();
                    if (tag.openFile(filePath, true)) {
                        // The cover is saved even when the file is too short to be added.
                        if (isLongEnough(tag.duration())) {
                            addTagMedia(tag, filePath);
                            increaseScannedFileCount();
                        }
                        saveCover(tag.getArtist(), tag.getAlbum(), tag.cover());
                    } else {
                        // A file whose tags cannot be read is still added, and the length check is
                        // skipped.
                        addTagMedia(null, filePath);
                        increaseScannedFileCount();
                    }
                    tag.close();
                }
            }
        }

        /**
         * Save the cover image under the artist and album cache paths.
         * 
         * @param artist The singer of this media.
         * @param album The album of this media file.
         * @param cover The cover image data.
         */
        private void saveCover(String artist, String album, byte[] cover) {
            // The same cover bytes are stored under both the artist path and the album path. An
            // empty artist or album name skips that path.
            if (cover != null && cover.length > 0) {
                if (!StringUtils.isEmpty(artist)) {
                    writeFile(MediaArtworkHelper.artistCachePath(artist), cover);
                }
                if (!StringUtils.isEmpty(album)) {
                    writeFile(MediaArtworkHelper.albumCachePath(album), cover);
                }
            }
        }

        /**
         * Write data into a file that does not exist yet.
         * 
         * @param file The expected file to write.
         * @param data The data to write.
         */
        private void writeFile(String file, byte[] data) {
            // An existing cover file is never overwritten, so the first cover written for an
            // artist or album is kept.
            if (!StringUtils.isEmpty(file) && !FileUtils.exists(file)) {
                FileOutputStream fileStream = null;
                try {
                    fileStream = new FileOutputStream(new File(file));
                    fileStream.write(data);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fileStream != null) {
                        try {
                            fileStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * @brief Increase the scanned file count.
         */
        private void increaseScannedFileCount() {
            scannedFileCount.set(scannedFileCount.get() + 1);
            LogUtils.debug("MediaScanner", "increaseScannedFileCount " + scannedFileCount.get());
        }

        /**
         * Add tag media into system related fields.
         * 
         * @param mediaTag The MediaTag instance.
         * @param dataSource The filepath.
         */
        private void addTagMedia(MediaTag mediaTag, String dataSource) {
            Media media = new Media();
            media.parseFromMediaTag(mediaTag);
            media.setDataSource(dataSource);
            long time = System.currentTimeMillis();
            media.setDateAddedInMillis(time);
            media.setDateModifiedInMillis(time);
            addMediaItem(media);
        }

        /**
         * Add a media into database; if the media is already in database, then
         * skip this file.
         * 
         * @param item The Media instance.
         */
        private void addMediaItem(Media item) {
            // Each match is removed from existingMedias, so whatever is left at the end of the
            // scan is deleted. Removing inside the for-each only works because the method returns
            // straight after; going on with the loop would throw ConcurrentModificationException.
            for (Media oldItem : existingMedias) {
                if (StringUtils.isEqual(oldItem.getDataSource(), item.getDataSource())) {
                    LogUtils.debug("MediaScanner", "addMediaItem name=" + oldItem.getDisplayName());
                    existingMedias.remove(oldItem);
                    return;
                }
            }
            mediaDatabase.insertMedia(item);
        }

        /**
         * Delete the given medias from the database.
         * 
         * @param medias The Media collection to delete.
         */
        private void deleteMedias(List<Media> medias) {
            for (Media media : medias) {
                LogUtils.info("MediaScanner", "deleteMedias title=" + media.getDisplayName());
                mediaDatabase.deleteMedia(media.getId());
            }
        }

        /**
         * Check whether the media length is acceptable.
         * 
         * @param length The length of the media
         * @return <code>true</code> if it is valid, <code>false</code>
         *         otherwise.
         */
        private boolean isLongEnough(long length) {
            // Inside a running scan a media must be longer than one minute, with the length given
            // in milliseconds: 61000 passes, 60000 does not. Before doInBackground sets running,
            // every length passes.
            return !running || length > 1000 * 60;
        }
    }
}
