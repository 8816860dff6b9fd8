/*
 * Checks that downloading an already downloaded song asks first: Cancel must queue nothing, and OK
 * must queue one new download. The song is downloaded once. The test then counts the server's
 * requests for that song's files, cancels one prompt and accepts a second. It expects exactly one
 * more request, with no second one in the following second. The SD card is inserted before each
 * test.
 */
package com.lansabex.ttpod.hd.app.download;

import android.app.Dialog;
import android.view.View;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.Waits;
import com.lansabex.ttpod.hd.WithServer;
import com.lansabex.ttpod.hd.app.onlinestore.OnlineStoreActivity;
import com.lansabex.ttpod.hd.host.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.lansabex.ttpod.hd.Screens.front;
import static com.lansabex.ttpod.hd.Screens.shown;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DownloadAgainTest {

    @Rule
    public final WithServer online = new WithServer();

    @Before
    public void setUp() throws Exception {
        Host.insertSdCard();
    }

    /**
     * Counts logged requests whose text starts with the media path for song 7, at any quality.
     */
    private int songRequests() {
        int count = 0;
        for (String request : online.server().getRequests()) {
            if (request.startsWith("media.music.example/song/7_")) {
                count++;
            }
        }
        return count;
    }

    /** Taps the download button and returns the dialog that comes once the song's address is in. */
    private static View askAgain(View download) throws Exception {
        // The dialog shown before the tap is remembered, so only a newer dialog ends the wait, not
        // an earlier prompt.
        final Dialog last = ShadowDialog.getLatestDialog();
        download.performClick();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != last;
            }
        });
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void aDownloadedSongAsksBeforeDownloadingAgainAndOnlyOkQueuesIt() throws Exception {
        DownloadTest.downloadAndWait();
        final int before = songRequests();
        View screen = front(OnlineStoreActivity.class).getWindow().getDecorView();
        // The download button lives in the row two parents above the row's title text.
        View download = ((View) shown(screen, "2. 小雨").getParent().getParent()).findViewById(R.id.action_download);
        shown(askAgain(download), "Cancel").performClick();
        View ask = askAgain(download);
        shown(ask, "This song is already downloaded. Download it again?");
        shown(ask, "OK").performClick();
        // The toast names the file the new download writes.
        assertEquals("Downloading: 白晓雨 - 小雨.wav", ShadowToast.getTextOfLatestToast());
        // Cancel queued nothing: one more request comes, and no second within a second after it.
        final long[] first = {0};
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first poll that sees the count rise records the time; the wait then goes on
                // at least one more second, so a late second request would still be counted.
                if (first[0] == 0 && songRequests() > before) {
                    first[0] = System.currentTimeMillis();
                }
                return first[0] > 0 && System.currentTimeMillis() > first[0] + 1000;
            }
        });
        assertEquals(before + 1, songRequests());
    }
}
