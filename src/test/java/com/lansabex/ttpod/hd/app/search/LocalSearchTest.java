/*
 * Searches the local library from the home screen's search box and checks the Local tab of the
 * results. setUp writes three songs, starts a scan without forced cleaning and waits until the
 * library holds all three. searchLocally walks from the category screen to the results and returns
 * the Local page, and waitForResults polls that page until its song titles and album names match
 * exactly. texts walks the view tree to collect visible texts by id. The front field carries the
 * current activity between steps.
 */
package com.lansabex.ttpod.hd.app.search;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.Screens;
import com.lansabex.ttpod.hd.AudioFiles;
import com.lansabex.ttpod.hd.Waits;
import com.lansabex.ttpod.hd.app.category.CategoryActivity;
import com.lansabex.ttpod.hd.app.mediascan.MediaScanLauncher;
import com.lansabex.ttpod.hd.host.Host;
import com.lansabex.ttpod.hd.media.storage.database.MediaDatabaseController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;


import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LocalSearchTest {
    /**
     * The activity in front, set by waitFor and then read by searchLocally.
     */
    private Activity front;

    @Before
    public void setUp() throws Exception {
        Waits.startUp();
        File root = AudioFiles.threeSongs();
        Context context = RuntimeEnvironment.getApplication();
        // forceClean is false, as the library starts empty.
        MediaScanLauncher.startScan(context, new String[]{root.getPath()}, null, false);
        final MediaDatabaseController library = new MediaDatabaseController();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Host.showActivities is called on each poll while the library fills to three
                // songs.
                Host.showActivities();
                return library.mediaCount() == 3;
            }
        });
    }


    /**
     * A depth-first walk that adds the text of visible TextViews with the given id to found and
     * returns the same list, so a second call can add to it. Visibility is checked only on the
     * TextView itself, so a visible one inside a hidden parent still counts.
     */
    private static List<String> texts(View root, int id, List<String> found) {
        if (root instanceof TextView && root.getId() == id && root.getVisibility() == View.VISIBLE) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), id, found);
            }
        }
        return found;
    }

    private void waitFor(Class<? extends Activity> type) throws Exception {
        front = Screens.front(type);
    }

    /** Types the key into the home screen's search box and opens the Local tab of the results. */
    private View searchLocally(String key) throws Exception {
        Host.launch();
        waitFor(CategoryActivity.class);
        front.findViewById(R.id.item_layout).performClick();
        waitFor(SearchViewActivity.class);
        EditText box = (EditText) front.findViewById(R.id.search_view_edit);
        box.setText(key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(SearchActivity.class);
        ViewPager tabs = (ViewPager) front.findViewById(R.id.view_pager_content);
        // Page 1 of the pager is the Local tab; the test takes the pager's second child view as
        // that page.
        tabs.setCurrentItem(1);
        final View local = tabs.getChildAt(1);
        return local;
    }

    private void waitForResults(final View page, final String... expected) throws Exception {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> shown = texts(page, R.id.text_title, new ArrayList<String>());
                texts(page, R.id.search_album_name, shown);
                // An exact count is required, so an extra or missing match keeps the wait polling.
                if (shown.size() != expected.length) {
                    return false;
                }
                for (String text : expected) {
                    if (!shown.contains(text)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    @Test
    public void aTitlePartFindsItsSongAndAlbum() throws Exception {
        // "har" matches Harbor by part of its title, and brings up its album Lights.
        waitForResults(searchLocally("har"), "1. Harbor", "Lights");
    }

    @Test
    public void anArtistsPinyinInitialsFindTheSongsAndAlbum() throws Exception {
        View page = searchLocally("zy");
        // "zy" are the initials of 周远's pinyin, so both of that artist's songs and the album 远方
        // are expected.
        waitForResults(page, "1. 晴空", "2. Rain", "远方");
        // Harbor, by another artist, must not appear.
        assertFalse(texts(page, R.id.text_title, new ArrayList<String>()).contains("1. Harbor"));
    }
}
