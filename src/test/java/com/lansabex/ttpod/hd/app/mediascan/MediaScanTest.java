/*
 * Tests the media scanner through MediaScanLauncher and MediaScanService, using generated WAV
 * files on external storage and checking the results in MediaDatabaseController. setUp registers a
 * receiver for the scan-complete broadcast that bumps the completed counter. scanAndWait and
 * scanAndStop read the counter before starting and wait until it rises, so every scan, stopped or
 * not, must broadcast once when it ends. The first test covers filtering, tags, cue sheets, artist
 * and album rows, dropping deleted files on a full rescan, and a single-folder scan; the second
 * covers stopping mid-scan.
 */
package com.lansabex.ttpod.hd.app.mediascan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.lansabex.ttpod.hd.AudioFiles;
import com.lansabex.ttpod.hd.Waits;
import com.lansabex.ttpod.hd.host.Host;
import com.lansabex.ttpod.hd.media.storage.data.Album;
import com.lansabex.ttpod.hd.media.storage.data.Artist;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.database.MediaDatabaseController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Wav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediaScanTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * An atomic counter because the receiver and the polling callbacks may run on different
     * threads. It only grows, so each wait compares it with a value read before its scan started.
     */
    private final AtomicInteger completed = new AtomicInteger();
    private File root;

    @Before
    public void setUp() throws Exception {
        Waits.startUp();
        // All test files go under Music/scan on external storage, and the full scans run over this
        // folder.
        root = new File(Environment.getExternalStorageDirectory(), "Music/scan");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                completed.incrementAndGet();
            }
        }, new IntentFilter("ttpod.mediasacncompleted"));
    }


    private static byte[] song(String title, String artist, String album, int seconds) throws IOException {
        // The last two Wav.bytes arguments are the same for every song; only the title, artist,
        // album and length in seconds vary.
        return Wav.bytes(title, artist, album, seconds, 1000, 220);
    }

    private void scanAndWait(File folder, boolean forceClean) throws Exception {
        // Read before starting, so the broadcast from an earlier scan cannot satisfy this wait.
        final int before = completed.get();
        // The test passes true for whole-root scans and false for the one-folder scan.
        MediaScanLauncher.startScan(context, new String[]{folder.getPath()}, null, forceClean);
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return completed.get() > before;
            }
        });
    }

    @Test
    public void aFullScanFillsTheLibraryAndDropsDeletedFilesAFolderScanKeepsTheRest() throws Exception {
        AudioFiles.write(new File(root, "pop/sunny.wav"), song("晴空", "周远", "远方", 65));
        AudioFiles.write(new File(root, "pop/old/rain.wav"), song("Rain", "周远", "远方", 70));
        AudioFiles.write(new File(root, "rock/harbor.wav"), song("Harbor", "The Harbor", "Lights", 62));
        // All tags are empty; the test expects the file name to become the display name.
        AudioFiles.write(new File(root, "rock/untitled.wav"), song("", "", "", 61));
        // At 20 seconds this file is under the one-minute rule and must not be added.
        AudioFiles.write(new File(root, "rock/short.wav"), song("Jingle", "Ad", "", 20));
        AudioFiles.write(new File(root, "notes.txt"), "not music".getBytes("UTF-8"));
        AudioFiles.write(new File(root, "live/concert.wav"), song("Concert", "Live", "", 150));
        // The cue sheet is encoded as GBK, not UTF-8. In cue time mm:ss:ff, track 2 starts at 1
        // minute 10 seconds, or 70 seconds, which matches the 70000 duration asserted for the
        // track that keeps the file.
        AudioFiles.write(new File(root, "live/concert.cue"), ("PERFORMER \"陈静\"\nFILE \"concert.wav\" WAVE\n"
                + "  TRACK 01 AUDIO\n    TITLE \"月光\"\n    INDEX 01 00:00:00\n"
                + "  TRACK 02 AUDIO\n    TITLE \"远行\"\n    INDEX 01 01:10:00\n").getBytes("GBK"));

        scanAndWait(root, true);

        MediaDatabaseController db = new MediaDatabaseController();
        // The short file fails the one-minute rule and the text file is no audio. The cue sheet's
        // first track takes the concert file; the library keeps one row per file.
        assertEquals(5, db.mediaCount());
        // sunny.wav is looked up by its full path; the library rows are keyed by path here.
        Media sunny = db.media(new File(root, "pop/sunny.wav").getPath());
        assertEquals("晴空", sunny.getDisplayName());
        assertEquals("周远", sunny.getArtist());
        assertEquals("远方", sunny.getAlbum());
        assertEquals("untitled.wav", db.media(new File(root, "rock/untitled.wav").getPath()).getDisplayName());
        Media concert = db.media(new File(root, "live/concert.wav").getPath());
        assertEquals("月光", concert.getDisplayName());
        assertEquals("陈静", concert.getArtist());
        assertEquals(70000, concert.getDuration());

        // One artist row per name, counting its songs; the Chinese name sorts by its pinyin.
        Artist zhou = null;
        for (Artist artist : db.artistList()) {
            if ("周远".equals(artist.getDisplayName())) {
                zhou = artist;
            }
        }
        // The two songs are sunny.wav and rain.wav; harbor.wav belongs to another artist.
        assertEquals(2, zhou.getNumberOfMedias());
        assertTrue(zhou.getDisplayNameKey().startsWith("ZHOUYUAN"));
        int albums = 0;
        for (Album album : db.albumList()) {
            if ("远方".equals(album.getDisplayName())) {
                albums++;
                assertEquals(2, album.getNumberOfMedias());
            }
        }
        // Exactly one album row may carry this name, and it holds both of 周远's songs.
        assertEquals(1, albums);

        // rain.wav is deleted and wind.wav is added, so after a forced rescan the count stays at 5
        // only if the missing row is dropped and the new one added.
        assertTrue(new File(root, "pop/old/rain.wav").delete());
        AudioFiles.write(new File(root, "pop/wind.wav"), song("Wind", "周远", "远方", 66));
        scanAndWait(root, true);
        assertEquals(5, db.mediaCount());
        assertNull(db.media(new File(root, "pop/old/rain.wav").getPath()));
        assertEquals("Wind", db.media(new File(root, "pop/wind.wav").getPath()).getDisplayName());

        // A scan of one folder, as for a newly mounted card, keeps the songs of the others.
        scanAndWait(new File(root, "rock"), false);
        // The rock-only scan with forceClean false must leave the pop and live rows in place.
        assertEquals(5, db.mediaCount());
    }

    /** Starts a full scan and stops it from the service once a file is in. */
    private void scanAndStop() throws Exception {
        // Read before starting, so only this scan's completion ends the second wait.
        final int before = completed.get();
        MediaScanLauncher.startScan(context, new String[]{root.getPath()}, null, true);
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check covers the time before the service exists; a scanned count above
                // zero means the stop arrives mid-scan.
                MediaScanService service = Host.service(MediaScanService.class);
                return service != null && service.getScannedCount() > 0;
            }
        });
        // The stop is a start command carrying a command extra. A completed broadcast must still
        // follow it for the wait below to end.
        context.startService(new Intent(context, MediaScanService.class)
                .putExtra("com.lansabex.android.ttpod.command", "stop"));
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return completed.get() > before;
            }
        });
        assertFalse(Host.service(MediaScanService.class).isScanRunning());
    }

    @Test
    public void aStopEndsTheScanAndAStoppedRescanKeepsTheLibrary() throws Exception {
        // 60 files named 00 to 59, each 61 seconds long and just over the one-minute rule, give
        // the scan enough work to be stopped part way.
        for (int i = 0; i < 60; i++) {
            AudioFiles.write(new File(root, String.format("many/%02d.wav", i)), song("Song " + i, "Many", "", 61));
        }
        MediaDatabaseController db = new MediaDatabaseController();
        scanAndStop();
        // Fewer than 60 rows show that the stop cut the scan short.
        assertTrue(db.mediaCount() < 60);
        scanAndWait(root, true);
        assertEquals(60, db.mediaCount());
        // The library already holds 60 rows. A stopped forced rescan must leave them all, not
        // clear them before it is cut short.
        scanAndStop();
        assertEquals(60, db.mediaCount());
    }
}
