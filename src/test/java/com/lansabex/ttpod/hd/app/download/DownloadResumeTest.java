/*
 * Checks that a paused download continues from the bytes already saved. The server is slowed, so
 * the 264106-byte song takes several seconds. The test starts the download from the store, opens
 * the download manager and waits until the .tmp part file has data. It pauses through the row's
 * menu and waits until the part stops growing. It then continues the download and waits for the
 * full file. The last ranged request must start at or after the kept length and before the end.
 */
package com.lansabex.ttpod.hd.app.download;

import android.app.Activity;
import android.view.View;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.Waits;
import com.lansabex.ttpod.hd.WithServer;
import com.lansabex.ttpod.hd.app.category.CategoryActivity;
import com.lansabex.ttpod.hd.app.onlinestore.OnlineStoreActivity;
import com.lansabex.ttpod.hd.host.Host;
import com.lansabex.ttpod.library.cache.CachePaths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;


import static com.lansabex.ttpod.hd.Screens.front;
import static com.lansabex.ttpod.hd.Screens.home;
import static com.lansabex.ttpod.hd.Screens.shown;
import static com.lansabex.ttpod.hd.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadResumeTest {
    /**
     * The finished song; its in-progress part is the same path with .tmp added.
     */
    private final File song = new File(CachePaths.getSongDir(), "白晓雨 - 小雨.wav");
    private final File part = new File(song.getPath() + ".tmp");

    @Rule
    public final WithServer online = new WithServer();

    @Before
    public void setUp() throws Exception {
        Host.insertSdCard();
    }

    /**
     * Opens a download row's menu and taps one item: the menu button is in the row two parents
     * above the row's text, and the menu comes up as the latest dialog.
     */
    private static void menu(View page, String row, String item) throws Exception {
        ((View) shown(page, row).getParent().getParent()).findViewById(R.id.menu_view).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
    }

    @Test
    public void aPausedDownloadContinuesFromTheBytesAlreadyThere() throws Exception {
        // 264 KB at 64 KB a second: time to pause it half way.
        online.server().setSpeed(64 * 1024);
        Activity home = home();
        DownloadTest.downloadFromStore(home);
        front(OnlineStoreActivity.class).finish();
        DownloadTest.action(front(CategoryActivity.class), 1);
        View page = front(DownloadManagerActivity.class).findViewById(R.id.view_pager_content);
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return part.length() > 0;
            }
        });
        menu(page, "1.白晓雨 - 小雨.wav", "Download pause");
        // Once paused, the row must read Download waiting.
        shown(page, "Download waiting");
        // The part stops growing once the paused download has let go of it.
        final long[] last = {-1};
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                long before = last[0];
                // Each poll sleeps 300 ms and compares the length with the previous poll's; the
                // first poll compares with -1, so it never ends the wait.
                Thread.sleep(300);
                last[0] = part.length();
                return before == last[0];
            }
        });
        long kept = part.length();
        // The kept part must be neither empty nor the whole file, or resuming would prove nothing.
        assertTrue(kept > 0 && kept < 264106);

        menu(page, "1.白晓雨 - 小雨.wav", "Download continue");
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return song.length() == 264106;
            }
        }, 20000);
        // The second request asks for the rest only, from where the kept part ends.
        long from = -1;
        for (String request : online.server().getRequests()) {
            if (request.startsWith("/song/7_3.wav bytes=")) {
                // Takes the range start from an entry such as /song/7_3.wav bytes=131072-, which
                // gives 131072 once the final dash is cut; the last matching entry wins.
                from = Long.parseLong(request.substring(request.indexOf('=') + 1, request.length() - 1));
            }
        }
        // Resuming may start at or past the kept length but must stay below the full size.
        assertTrue("resumed from " + from, from >= kept && from < 264106);
        assertEquals(264106, song.length());
    }
}
