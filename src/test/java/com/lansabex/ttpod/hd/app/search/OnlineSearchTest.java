/*
 * Checks online search against WithServer: suggestions under the search box change as the text
 * changes, the last search is kept in history across Host.endProcess, results load in pages and
 * play, the album tab opens an album's songs, and a search with no match shows the empty prompt.
 * searchBox opens the box from the home screen; search types a key, fires the search editor action
 * and returns the results screen.
 */
package com.lansabex.ttpod.hd.app.search;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.Waits;
import com.lansabex.ttpod.hd.WithServer;
import com.lansabex.ttpod.hd.host.Host;
import com.lansabex.ttpod.hd.media.service.PlayController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;


import static com.lansabex.ttpod.hd.Screens.find;
import static com.lansabex.ttpod.hd.Screens.front;
import static com.lansabex.ttpod.hd.Screens.home;
import static com.lansabex.ttpod.hd.Screens.shown;
import static com.lansabex.ttpod.hd.Screens.tap;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class OnlineSearchTest {

    @Rule
    public final WithServer online = new WithServer();

    /** The home screen's search box, open. */
    private static Activity searchBox() throws Exception {
        home().findViewById(R.id.item_layout).performClick();
        return front(SearchViewActivity.class);
    }

    /** Searches for the key and returns the results screen, on its Online tab. */
    private static View search(Activity box, String key) throws Exception {
        EditText edit = (EditText) box.findViewById(R.id.search_view_edit);
        edit.setText(key);
        // The search runs through the editor's IME search action, not through a button.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return front(SearchActivity.class).getWindow().getDecorView();
    }

    @Test
    public void suggestionsFollowTheTypedTextAndHistoryKeepsTheLastSearchAcrossARestart() throws Exception {
        Activity box = searchBox();
        View list = box.findViewById(R.id.search_list);
        EditText edit = (EditText) box.findViewById(R.id.search_view_edit);
        edit.setText("远");
        shown(list, "远方的路", "远行", "林远");
        edit.setText("Har");
        shown(list, "Harbor Lights", "The Harbor");
        // After the text changes to Har, the earlier suggestion 远行 must no longer be listed.
        assertNull(find(list, 0, "远行"));
        search(box, "Har");

        // After Host.endProcess and a fresh opening of the box, the last search key must still be
        // listed.
        Host.endProcess();
        box = searchBox();
        shown(box.findViewById(R.id.search_list), "Har");
    }

    @Test
    public void aWordsSongsComeInPagesAndPlayAndItsAlbumOpensItsSongs() throws Exception {
        // With three results a page, the fourth result exists only if the next page was requested.
        online.server().setPageLimit(3);
        View results = search(searchBox(), "远");
        // Three a page: the fourth comes with the next page, as the list nears its end.
        shown(results, "1. 远方的路", "2. 晚风", "3. 灯塔", "4. 远行");
        tap(results, "4. 远行");
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PlayController.isPlaying() && "远行".equals(PlayController.playingMedia().getDisplayName());
            }
        });

        // The "Search album" text is clicked to switch the results to albums.
        shown(results, "Search album").performClick();
        tap(results, "远方");
        // The album's drawer lists its three songs, numbered from 1.
        shown(results.findViewById(R.id.relative_child_content), "1. 远方的路", "2. 晚风", "3. 灯塔");
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyState() throws Exception {
        View results = search(searchBox(), "无此歌");
        // A key with no match shows the empty-list prompt instead of results.
        shown(results, "List empty prompt");
    }
}
