/*
 * Tests downloading a song from the online store and removing it from the download manager, and
 * holds helpers the other download tests share. downloadFromStore taps through the store to a
 * singer's song row and presses its download button. downloadAndWait then waits until the media
 * library lists the song's file. downloadToCompleted closes the store, opens the download manager
 * from the home action bar and shows the Completed tab. The test removes the completed task
 * together with its file and waits until both the file and its row are gone.
 */
package com.lansabex.ttpod.hd.app.download;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.Waits;
import com.lansabex.ttpod.hd.WithServer;
import com.lansabex.ttpod.hd.host.Host;
import com.lansabex.ttpod.hd.app.category.CategoryActivity;
import com.lansabex.ttpod.hd.app.onlinestore.OnlineStoreActivity;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.database.MediaDatabaseController;
import com.lansabex.ttpod.library.cache.CachePaths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;


import static com.lansabex.ttpod.hd.Screens.find;
import static com.lansabex.ttpod.hd.Screens.front;
import static com.lansabex.ttpod.hd.Screens.home;
import static com.lansabex.ttpod.hd.Screens.shown;
import static com.lansabex.ttpod.hd.Screens.tap;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Same path as song() gives, set when the test instance is built.
     */
    private final File song = song();

    @Rule
    public final WithServer online = new WithServer();

    @Before
    public void setUp() throws Exception {
        Host.insertSdCard();
    }

    /** The home screen's action bar button at the index: search, downloads, more. */
    static void action(Activity home, int index) {
        ((ViewGroup) home.findViewById(R.id.item_layout).getParent()).getChildAt(index).performClick();
    }

    /** Taps the download button of a singer's song row in the online store. */
    static void downloadFromStore(Activity home) throws Exception {
        home.findViewById(R.id.category_online_media).performClick();
        View screen = front(OnlineStoreActivity.class).getWindow().getDecorView();
        tap(screen, "华语女歌手");
        tap(screen, "白晓雨");
        // The download button lives in the row two parents above the row's title text.
        View row = (View) shown(screen, "2. 小雨").getParent().getParent();
        row.findViewById(R.id.action_download).performClick();
    }

    /**
     * Returns the first DownloadCompletedFragment the support fragment manager holds, or null; the
     * activity must be a FragmentActivity, or the cast fails.
     */
    private static Fragment completed(Activity downloads) {
        for (Fragment fragment : ((FragmentActivity) downloads).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DownloadCompletedFragment) {
                return fragment;
            }
        }
        return null;
    }

    /** The file the downloads of 小雨 go to. */
    static File song() {
        return new File(CachePaths.getSongDir(), "白晓雨 - 小雨.wav");
    }

    /** Downloads a song from its singer's page in the online store, to its end. */
    static void downloadAndWait() throws Exception {
        final File song = song();
        downloadFromStore(home());
        // The song counts as downloaded once some media in the database has the song's path as its
        // data source; mediaList is called on every poll.
        final MediaDatabaseController library = new MediaDatabaseController();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Media media : library.mediaList()) {
                    if (song.getPath().equals(media.getDataSource())) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Beyond being listed, the file must also hold data.
        assertTrue(song.length() > 0);
    }

    /** Downloads a song from its row and opens the download manager's Completed tab. */
    private Activity downloadToCompleted() throws Exception {
        downloadAndWait();
        // Closing the store brings the category home screen back to the front, where the action
        // bar is.
        front(OnlineStoreActivity.class).finish();
        action(front(CategoryActivity.class), 1);
        Activity downloads = front(DownloadManagerActivity.class);
        // Tapping the Completed title switches the pager to that tab.
        shown(downloads.getWindow().getDecorView(), "Download completed title").performClick();
        return downloads;
    }

    @Test
    public void aRowsDownloadEndsUnderCompletedAndRemovingItWithItsFileDeletesTheFile() throws Exception {
        final View page = completed(downloadToCompleted()).getView();
        // The row must show both the song and its 264 kB size before its menu is opened.
        View row = (View) shown(page, "1.白晓雨 - 小雨.wav", "264 kB").getParent().getParent();
        row.findViewById(R.id.menu_view).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Download remove task");
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Ticking check_state marks the file for deletion along with the task; pressing
        // negative_button is what goes ahead here, as the wait that follows expects the file gone.
        confirm.findViewById(R.id.check_state).performClick();
        confirm.findViewById(R.id.negative_button).performClick();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: the file is deleted and no row with that text remains on the
                // page.
                return !song.exists() && find(page, 0, "1.白晓雨 - 小雨.wav") == null;
            }
        });
    }
}
