/*
 * Checks the home screen's poster gallery when the online service can't be reached at launch. The
 * server is started and stopped before launch, so the app's requests get no answer. The loading
 * view must then show its retry child. Tapping that child once the server runs must fill the
 * gallery with three posters and hide the loading view.
 */
package com.lansabex.ttpod.hd.app.category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.Screens;
import com.lansabex.ttpod.hd.Waits;
import com.lansabex.ttpod.hd.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import it.sephiroth.android.library.widget.AnimationGallery;
import standin.OnlineServer;


@RunWith(RobolectricTestRunner.class)
public class HomeOfflineTest {
    private Activity home;

    @After
    public void tearDown() {
        OnlineServer.stop();
    }

    private void startHome() throws Exception {
        Host.launch();
        home = Screens.front(CategoryActivity.class);
    }

    @Test
    public void withTheServerDownTheGalleryOffersARetryThatLoadsIt() throws Exception {
        // The app's requests go to this machine, where no server answers.
        OnlineServer.start();
        OnlineServer.stop();
        startHome();
        final AnimationGallery gallery = (AnimationGallery) home.findViewById(R.id.poster_gallery);
        final View retry = home.findViewById(R.id.loading_view);
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Child 1 of the loading view is the retry control; the wait ends only when both
                // it and its parent are on screen, which means the failed first load has finished.
                return retry.isShown() && ((ViewGroup) retry).getChildAt(1).isShown();
            }
        });
        // The server has to be up before the tap, or the retry would fail the same way.
        OnlineServer.start();
        ((ViewGroup) retry).getChildAt(1).performClick();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: all three posters loaded and the loading view gone.
                return gallery.getPosterCount() == 3 && !retry.isShown();
            }
        });
    }
}
