/*
 * Walks the local media screens. With three generated songs on storage and an empty library, the
 * home screen's local tile leads to the scan screen, and after a scan the media store lists songs,
 * artists and albums. scanFromHome runs the scan through the UI and returns the category screen,
 * which both tests build on. Pager pages are switched with setCurrentItem and checked by their
 * shown text.
 */
package com.lansabex.ttpod.hd.app.mediastore;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.AudioFiles;
import com.lansabex.ttpod.hd.Waits;
import com.lansabex.ttpod.hd.app.category.CategoryActivity;
import com.lansabex.ttpod.hd.app.mediascan.MediaScanProgressActivity;
import com.lansabex.ttpod.hd.media.service.PlayController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;


import static com.lansabex.ttpod.hd.Screens.find;
import static com.lansabex.ttpod.hd.Screens.front;
import static com.lansabex.ttpod.hd.Screens.home;
import static com.lansabex.ttpod.hd.Screens.shown;
import static com.lansabex.ttpod.hd.Screens.tap;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreTest {

    @Before
    public void setUp() throws Exception {
        Waits.startUp();
        // The titles, artists and albums expected below come from the files written here.
        AudioFiles.threeSongs();
    }


    /** From an empty library the home tile opens the scan screen; a scan there fills the library. */
    private static Activity scanFromHome() throws Exception {
        home().findViewById(R.id.category_local_media).performClick();
        Activity scan = front(MediaScanProgressActivity.class);
        scan.findViewById(R.id.btn_start_scan).performClick();
        // "3 songs" must be shown before finish is tapped, so the scan has ended by then.
        shown(scan.getWindow().getDecorView(), "3 songs");
        scan.findViewById(R.id.btn_scan_finish).performClick();
        return front(CategoryActivity.class);
    }

    @Test
    public void anEmptyLibrarySendsTheLocalTileToTheScanScreenWhichFillsIt() throws Exception {
        Activity home = scanFromHome();
        // After the scan, the local tile shows the library count, 3.
        shown(home.findViewById(R.id.category_local_media), "3");
    }

    @Test
    public void theMediaStoreListsSongsArtistsAndAlbumsAnArtistOpensAndATapPlaysFromTheSong() throws Exception {
        scanFromHome().findViewById(R.id.category_local_media).performClick();
        Activity store = front(MediaStoreActivity.class);
        View content = store.findViewById(R.id.view_pager_content);
        ViewPager pager = (ViewPager) content;

        // The songs list orders Harbor first, then 晴空, then Rain.
        shown(content, "3 songs", "1. Harbor", "2. 晴空", "3. Rain");
        tap(content, "3. Rain");
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PlayController.isPlaying() && "Rain".equals(PlayController.playingMedia().getDisplayName());
            }
        });

        pager.setCurrentItem(1);
        // 周远 has one album and two songs, The Harbor one of each.
        shown(content, "周远", "The Harbor");
        // The count fields sit in the same cell as the title, one level above it.
        View cell = (View) find(content, R.id.item_title, "周远").getParent();
        assertEquals("1", ((TextView) cell.findViewById(R.id.item_album_num)).getText().toString());
        assertEquals("2", ((TextView) cell.findViewById(R.id.item_song_num)).getText().toString());

        pager.setCurrentItem(2);
        shown(content, "远方", "Lights");

        // Goes back to the artists page so that the saved cell is on screen again before it is
        // clicked.
        pager.setCurrentItem(1);
        shown(content, "周远");
        cell.performClick();
        View drawer = store.findViewById(R.id.relative_child_content);
        // The artist's drawer lists only that artist's two songs, numbered from 1.
        shown(drawer, "2 songs", "1. 晴空", "2. Rain");
        // The album tab in the drawer switches to the artist's albums.
        store.findViewById(R.id.text_album).performClick();
        shown(drawer, "远方");
    }
}
