/*
 * Follows the online store from the home tile through a singer category and a singer to one of
 * that singer's songs, with WithServer answering the app's requests, and waits until
 * PlayController reports that song playing. Each tap targets visible text, so the previous level
 * must have loaded before the next tap can find its target.
 */
package com.lansabex.ttpod.hd.app.onlinestore;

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
public class OnlineStoreTest {

    @Rule
    public final WithServer online = new WithServer();

    @Test
    public void categoriesLeadToSingersAndASingersSongsThatPlay() throws Exception {
        home().findViewById(R.id.category_online_media).performClick();
        View screen = front(OnlineStoreActivity.class).getWindow().getDecorView();
        tap(screen, "华语女歌手");
        shown(screen, "白晓雨", "陈静");
        tap(screen, "白晓雨");
        // The song list numbers its entries from 1 in the order the server gives.
        shown(screen, "1. 雨季", "2. 小雨", "3. 彩虹");
        tap(screen, "2. 小雨");
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both playing and the title are checked, so a different song playing does not end
                // the wait.
                return PlayController.isPlaying() && "小雨".equals(PlayController.playingMedia().getDisplayName());
            }
        });
    }
}
