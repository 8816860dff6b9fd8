/*
 * Finds lyrics and artist art for a media item, first in the local cache directories and otherwise
 * by asking CloudSupportService to download them, and delivers the decoded result to registered
 * listeners. Every outcome, whether a local hit or a download, travels as a
 * resource_item_downloaded broadcast; the shared ResourceResultReceiver decodes it once and passes
 * it to each listener. The receiver, the pending request markers and the single-entry caches are
 * static, so all loader instances share them. The receiver is registered when the first listener
 * is added and unregistered when the last one is removed, so results sent while no listener exists
 * reach no one.
 */
package com.lansabex.ttpod.hd.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.lansabex.android.sdk.lib.util.FileUtils;
import com.lansabex.ttpod.hd.app.common.view.lyric.Lyric;
import com.lansabex.ttpod.hd.app.common.view.lyric.LyricParser;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.support.resource.ArtSource;
import com.lansabex.ttpod.hd.support.LyricSource;
import com.lansabex.ttpod.library.cache.io.IntentSerializer;
import com.lansabex.ttpod.library.cache.BitmapDecoder;
import com.lansabex.ttpod.library.cache.CachePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MediaResourceLoader {

    /**
     * Resolved once when the class loads, so later changes to the cache directories are not seen
     * here.
     */
    private static final String lyricDir = CachePaths.getLyricDir();
    private static final String artDir = CachePaths.getArtistDir();

    /**
     * Each cache holds at most one entry, keyed by path.hashCode(), because onReceive clears it
     * before every insert; a repeat broadcast for the same path reuses that object instead of
     * decoding again.
     */
    private static SparseArrayCompat<Lyric> lyricCache = new SparseArrayCompat<Lyric>();
    private static SparseArrayCompat<Bitmap> artCache = new SparseArrayCompat<Bitmap>();

    private LyricSource lyricSource;
    private ArtSource artSource;
    private Context context;

    private static ResourceResultReceiver receiver;
    /**
     * Media whose download is in progress; a second request for an equal media only reports a miss
     * and sends no new command. Any item broadcast of the matching type clears it.
     */
    private static Media pendingLyricMedia;
    private static Media pendingArtMedia;

    public MediaResourceLoader(Context context) {
        lyricSource = new LyricSource();
        artSource = new ArtSource();
        // Keeps the application context, so registering the static receiver does not depend on the
        // caller's own context.
        this.context = context.getApplicationContext();
    }

    public final void requestLyric(Media media) {
        if (!isPendingLyric(media)) {
            LyricSource lyricSource = this.lyricSource;
            String lyricDir = MediaResourceLoader.lyricDir;
            final ArrayList<String> availablePaths = new ArrayList<String>();
            // Candidate names in priority order. For file Song.mp3, artist A and title B they are
            // Song.trc, Song.lrc, A-B.trc, A-B.lrc, A - B.trc and A - B.lrc, and the first one
            // that exists is used.
            String[] filePaths = new String[]{
                    FileUtils.getMainName(media.getFileName()) + ".trc",
                    FileUtils.getMainName(media.getFileName()) + ".lrc",
                    media.getArtist() + "-" + media.getDisplayName() + ".trc",
                    media.getArtist() + "-" + media.getDisplayName() + ".lrc",
                    media.getArtist() + " - " + media.getDisplayName() + ".trc",
                    media.getArtist() + " - " + media.getDisplayName() + ".lrc"
            };
            for (String filePath : filePaths) {
                File file = new File(lyricDir, filePath);
                if (file.exists()) {
                    availablePaths.add(file.getAbsolutePath());
                }
            }
            if (!availablePaths.isEmpty()) {
                // fake dispatch local result
                notifyLyricDownloaded(media, availablePaths.get(0));
            } else {
                if (!isPendingLyric(media)) {
                    // Order matters here: the null-path broadcast is delivered later, while
                    // dispatchLyricMiss at once sets every waiter to (media, null) and tells the
                    // listeners, so when that broadcast arrives the waiters already match it and
                    // skip it.
                    notifyLyricDownloaded(media, null);
                    dispatchLyricMiss(media);
                    pendingLyricMedia = media;
                    Intent intent = new Intent("ttpod.intent.action.download_resource_list");
                    media.serialize(new IntentSerializer(intent));
                    // Task id -1 keeps lyric downloads in their own slot of CloudSupportService's
                    // pendingTasks, separate from art at -2.
                    context.sendBroadcast(intent.putExtra("task_id", -1).putExtra("type", "lyric"));
                }
            }
        } else {
            dispatchLyricMiss(media);
        }
    }

    public final void requestArt(Media media) {
        // An equal media that is already downloading only reports a miss; otherwise local art
        // under artDir is tried before any download.
        if (!(pendingArtMedia != null && pendingArtMedia.equals(media))) {
            List<String> artistArt = artSource.findLocalArt(artDir, media);
            if (artistArt != null && !artistArt.isEmpty()) {
                // fake dispatch local result
                notifyArtDownloaded(media, artistArt.get(0));
            } else {
                notifyArtDownloaded(media, null);
                dispatchArtMiss(media);
                pendingArtMedia = media;
                Intent intent = new Intent("ttpod.intent.action.download_resource_list");
                media.serialize(new IntentSerializer(intent));
                context.sendBroadcast(intent.putExtra("task_id", -2).putExtra("type", "art"));
            }
        } else {
            dispatchArtMiss(media);
        }
    }

    /**
     * Forgets the art request pending for media, so that the next requestArt for it searches
     * again.
     */
    public final void cancelSearch(Media media) {
        // Only the pending art marker is cleared; pending lyric requests are unaffected, and no
        // command is sent to stop a running download.
        if (media != null && media.equals(pendingArtMedia)) {
            pendingArtMedia = null;
        }
    }

    public final void addLyricListener(LyricListener listener) {
        ensureReceiver();
        receiver.addLyricWaiter(listener);
    }

    public final void addArtListener(ArtListener listener) {
        ensureReceiver();
        receiver.addArtWaiter(listener);
    }

    /**
     * Unregisters the shared receiver once neither lyric nor art listeners remain, so the next add
     * registers a new one.
     */
    public final void removeLyricListener(LyricListener listener) {
        if (receiver != null) {
            receiver.removeLyricWaiter(listener);
            if (receiver.isIdle()) {
                releaseReceiver();
            }
        }
    }

    public final void removeArtListener(ArtListener listener) {
        if (receiver != null) {
            receiver.removeArtWaiter(listener);
            if (receiver.isIdle()) {
                releaseReceiver();
            }
        }
    }

    /**
     * Sends the same action CloudSupportService sends after a download, but without a task id, so
     * local hits and downloads take one path through the receiver; a null path delivers a null
     * lyric.
     */
    private void notifyLyricDownloaded(Media media, String path) {
        Intent intent = new Intent("ttpod.intent.action.resource_item_downloaded")
                .putExtra("type", "lyric").putExtra("path", path);
        media.serialize(new IntentSerializer(intent));
        context.sendBroadcast(intent);
    }

    private void notifyArtDownloaded(Media media, String path) {
        Intent intent = new Intent("ttpod.intent.action.resource_item_downloaded")
                .putExtra("type", "art").putExtra("path", path);
        media.serialize(new IntentSerializer(intent));
        context.sendBroadcast(intent);
    }

    /**
     * Listens for both item and list broadcasts; only item broadcasts carry results.
     */
    private void ensureReceiver() {
        if (receiver == null) {
            receiver = new ResourceResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ttpod.intent.action.resource_item_downloaded");
            intentFilter.addAction("ttpod.intent.action.resource_list_downloaded");
            context.registerReceiver(receiver, intentFilter);
        }
    }

    private void releaseReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Calls the listeners directly on the caller's thread without waiting for a broadcast, and
     * does nothing while no listener is registered.
     */
    private static void dispatchLyricMiss(final Media media) {
        if (receiver != null) {
            receiver.notifyLyricWaiters(media);
        }
    }

    private static void dispatchArtMiss(final Media media) {
        if (receiver != null) {
            receiver.notifyArtWaiters(media);
        }
    }

    private static boolean isPendingLyric(Media media) {
        return pendingLyricMedia != null && pendingLyricMedia.equals(media);
    }

    /**
     * The method is called on request2, the incoming media, so request1, a waiter's stored media,
     * may be null before the waiter's first update.
     */
    private static boolean isSameRequest(Media request1, String hint1, Media request2, String hint2) {
        return request2.equals(request1) && TextUtils.equals(hint2, hint1);
    }

    private static final class ResourceResultReceiver extends BroadcastReceiver {

        /**
         * Keyed by listener, so adding the same listener twice keeps a single waiter along with
         * its last delivered request.
         */
        private HashMap<LyricListener, LyricWaiter> lyricWaiters
                = new HashMap<LyricListener, LyricWaiter>();
        private HashMap<ArtListener, ArtWaiter> artWaiters
                = new HashMap<ArtListener, ArtWaiter>();

        /**
         * Remembers the last media and path delivered to one listener, so the same result is not
         * delivered to it twice.
         */
        private static final class LyricWaiter {

            private LyricListener listener;
            private Media media;
            private String path;

            LyricWaiter(LyricListener listener) {
                this.listener = listener;
            }

            final boolean matches(Media media, String path) {
                return isSameRequest(this.media, this.path, media, path);
            }

            final void update(Media media, String path) {
                this.media = media;
                this.path = path;
            }
        }

        private static final class ArtWaiter {

            private ArtListener listener;
            private Media media;
            private String path;

            ArtWaiter(ArtListener listener) {
                this.listener = listener;
            }

            final boolean matches(Media media, String path) {
                return isSameRequest(this.media, this.path, media, path);
            }

            final void update(Media media, String path) {
                this.media = media;
                this.path = path;
            }
        }

        final boolean isIdle() {
            return lyricWaiters.isEmpty() && artWaiters.isEmpty();
        }

        final void addLyricWaiter(LyricListener listener) {
            if (!lyricWaiters.containsKey(listener)) {
                lyricWaiters.put(listener, new LyricWaiter(listener));
            }
        }

        final void addArtWaiter(ArtListener listener) {
            if (!artWaiters.containsKey(listener)) {
                artWaiters.put(listener, new ArtWaiter(listener));
            }
        }

        final void removeLyricWaiter(LyricListener listener) {
            lyricWaiters.remove(listener);
        }

        final void removeArtWaiter(ArtListener listener) {
            artWaiters.remove(listener);
        }

        /**
         * Each waiter is set to (media, null), so a later broadcast with a real path for that
         * media counts as new, while a null-path broadcast for it is skipped.
         */
        final void notifyArtWaiters(Media media) {
            for (ArtWaiter waiter : artWaiters.values()) {
                waiter.update(media, null);
                waiter.listener.onArtistArtSearched(media, null);
            }
        }

        final void notifyLyricWaiters(Media media) {
            for (LyricWaiter waiter : lyricWaiters.values()) {
                waiter.update(media, null);
                waiter.listener.onLyricFound(media, null);
            }
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                IntentSerializer serializer = new IntentSerializer(intent);
                Media media = new Media();
                media.parse(serializer);
                String path = intent.getStringExtra("path");
                String type = intent.getStringExtra("type");
                if ("ttpod.intent.action.resource_list_downloaded".equals(action)) {

                } else if ("ttpod.intent.action.resource_item_downloaded".equals(action)) {

                    if ("art".equals(type)) {
                        // Any art result clears the pending marker, whichever media it is for.
                        pendingArtMedia = null;
                        if (artWaiters.size() > 0) {
                            // only decode once
                            Bitmap bitmap = null;
                            boolean decoded = false;
                            for (ArtWaiter waiter : artWaiters.values()) {
                                // Waiters that already received this media and path are skipped.
                                // The first remaining waiter triggers the decode, and that bitmap,
                                // or null for an empty path, goes to every other remaining waiter.
                                if (!waiter.matches(media, path)) {
                                    waiter.update(media, path);
                                    if (!decoded) {
                                        if (!TextUtils.isEmpty(path)) {
                                            // A hit only when this path was the last one decoded;
                                            // otherwise the previous entry is discarded, so only
                                            // the new bitmap stays cached.
                                            bitmap = artCache.get(path.hashCode());
                                            if (bitmap == null) {
                                                if (!TextUtils.isEmpty(path)) {
                                                    bitmap = new BitmapDecoder().decodeBitmap(path);
                                                    artCache.clear();
                                                    artCache.put(path.hashCode(), bitmap);
                                                }
                                            }
                                        }
                                        decoded = true;
                                    }
                                    waiter.listener.onArtistArtSearched(media, bitmap);
                                }
                            }
                        }
                    } else if ("lyric".equals(type)) {
                        // Same flow as art: the pending marker is cleared, matching waiters are
                        // skipped, and the file is parsed at most once per broadcast through the
                        // one-entry lyricCache.
                        pendingLyricMedia = null;
                        if (lyricWaiters.size() > 0) {
                            // only decode once
                            Lyric lyric = null;
                            boolean decoded = false;
                            for (LyricWaiter waiter : lyricWaiters.values()) {
                                if (!waiter.matches(media, path)) {
                                    waiter.update(media, path);
                                    if (!decoded) {
                                        if (!TextUtils.isEmpty(path)) {
                                            lyric = lyricCache.get(path.hashCode());
                                            if (lyric == null) {
                                                if (!TextUtils.isEmpty(path)) {
                                                    lyric = LyricParser.parse(path);
                                                    lyricCache.clear();
                                                    lyricCache.put(path.hashCode(), lyric);
                                                }
                                            }
                                        }
                                        decoded = true;
                                    }
                                    waiter.listener.onLyricFound(media, lyric);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the decoded bitmap, or null when nothing was found or a download has just been
     * requested.
     */
    public interface ArtListener {
        void onArtistArtSearched(Media media, Bitmap artist);
    }

    /**
     * Receives the parsed lyric, or null on a miss or while a download is pending.
     */
    public interface LyricListener {
        void onLyricFound(Media media, Lyric lyric);
    }
}
