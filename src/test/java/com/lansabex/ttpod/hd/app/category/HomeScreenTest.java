/*
 * Drives the home screen through to playback. With the server up, the test launches the app and
 * waits for the gallery to hold three posters. It taps the first poster and checks the post screen
 * that opens: its post id extra, its title and three numbered songs. It then taps the second song
 * and waits until the player reports that song playing. tearDown stops the server after each test.
 */
package com.lansabex.ttpod.hd.app.category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.Screens;
import com.lansabex.ttpod.hd.Waits;
import com.lansabex.ttpod.hd.app.onlinestore.PostDetailsActivity;
import com.lansabex.ttpod.hd.host.Host;
import com.lansabex.ttpod.hd.media.service.PlayController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import it.sephiroth.android.library.widget.AnimationGallery;
import standin.OnlineServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Activity home;

    @After
    public void tearDown() {
        OnlineServer.stop();
    }

    private void startHome() throws Exception {
        Host.launch();
        home = Screens.front(CategoryActivity.class);
    }

    /** The first view under the gallery's pages that is a poster. */
    private static View firstPoster(View view) {
        // A view counts as a poster when it carries a value under R.id.poster_tag; the search goes
        // depth first in child order, so the first poster laid out wins, and null means none is
        // attached yet.
        if (view.getTag(R.id.poster_tag) != null) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstPoster(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPosterTapOpensItsPostWhoseSongsPlay() throws Exception {
        OnlineServer.start();
        startHome();
        final AnimationGallery gallery = (AnimationGallery) home.findViewById(R.id.poster_gallery);
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // firstPoster would return null before the posters arrive, so the click waits
                // until all three are there.
                return gallery.getPosterCount() == 3;
            }
        });
        firstPoster(gallery).performClick();
        Activity post = Screens.front(PostDetailsActivity.class);
        // The first poster must open post 9001; the 0 fallback for a missing extra would fail the
        // check.
        assertEquals(9001L, post.getIntent().getLongExtra("extra_post_id", 0));
        View screen = post.getWindow().getDecorView();
        Screens.shown(screen, "本周新歌推荐：远方与雨季", "1. 远方的路", "2. 晚风", "3. 雨季");
        Screens.tap(screen, "2. 晚风");
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tapped row text carries a number prefix, while the playing media's display
                // name is the bare title.
                return PlayController.isPlaying() && "晚风".equals(PlayController.playingMedia().getDisplayName());
            }
        });
    }
}
