package com.lansabex.ttpod.hd.app.category;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.Waits;
import com.lansabex.ttpod.hd.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import it.sephiroth.android.library.widget.AnimationGallery;
import standin.OnlineServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Activity home;

    @After
    public void tearDown() {
        OnlineServer.stop();
    }

    private void startHome() throws Exception {
        Host.launch();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                home = Host.showActivities();
                return home instanceof CategoryActivity;
            }
        });
    }

    /** The first view under the gallery's pages that is a poster. */
    private static View firstPoster(View view) {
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
    public void aPosterTapOpensItsPost() throws Exception {
        OnlineServer.start();
        startHome();
        final AnimationGallery gallery = (AnimationGallery) home.findViewById(R.id.poster_gallery);
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gallery.getPosterCount() == 3;
            }
        });
        firstPoster(gallery).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("ttpod.intent.action.POSTER_DETAILS", opened.getAction());
        assertEquals(9001L, opened.getLongExtra("extra_post_id", 0));
    }
}
