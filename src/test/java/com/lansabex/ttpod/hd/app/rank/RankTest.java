/*
 * Checks the rank screen against WithServer data. The grid shows each rank with its top three
 * songs, a rank's play button starts its first song, and a click on the cell opens the full rank
 * in the drawer, where a tap plays a song. cell climbs from a title to the grid cell holding the
 * play button, and waitPlaying polls PlayController for the expected title.
 */
package com.lansabex.ttpod.hd.app.rank;

import android.view.View;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.Waits;
import com.lansabex.ttpod.hd.WithServer;
import com.lansabex.ttpod.hd.media.service.PlayController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;


import static com.lansabex.ttpod.hd.Screens.front;
import static com.lansabex.ttpod.hd.Screens.home;
import static com.lansabex.ttpod.hd.Screens.shown;
import static com.lansabex.ttpod.hd.Screens.tap;

@RunWith(RobolectricTestRunner.class)
public class RankTest {

    @Rule
    public final WithServer online = new WithServer();

    private static void waitPlaying(final String title) throws Exception {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PlayController.isPlaying() && title.equals(PlayController.playingMedia().getDisplayName());
            }
        });
    }

    /** The grid cell of a rank: the view with the rank's play button around its title. */
    private static View cell(View title) {
        // Climbs parent by parent until a view contains the play button; the title must sit inside
        // such a cell.
        View view = title;
        while (view.findViewById(R.id.rank_grid_item_play) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void theRankGridShowsTopSongsItsButtonPlaysARankAndARankOpensItsSongs() throws Exception {
        home().findViewById(R.id.category_rank_media).performClick();
        View screen = front(RankActivity.class).getWindow().getDecorView();
        // Every rank in the grid shows its first three songs, written "1.title" with no space.
        shown(screen, "华语新歌榜", "1.远方的路", "2.山海", "3.雨季", "华语热歌榜", "1.晴天的风", "2.灯塔", "3.彩虹");

        cell(shown(screen, "华语热歌榜")).findViewById(R.id.rank_grid_item_play).performClick();
        // The play button starts the rank from its first song.
        waitPlaying("晴天的风");

        // A click on the cell itself, not on its button, opens the full list of six songs in the
        // drawer.
        cell(shown(screen, "华语新歌榜")).performClick();
        View drawer = screen.findViewById(R.id.relative_child_content);
        // The drawer writes numbers as "1. title", with a space, unlike the grid.
        shown(drawer, "1. 远方的路", "2. 山海", "3. 雨季", "4. 月光", "5. 晚风", "6. 小雨");
        tap(drawer, "4. 月光");
        waitPlaying("月光");
    }
}
