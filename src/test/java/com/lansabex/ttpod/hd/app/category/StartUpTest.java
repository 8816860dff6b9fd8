/*
 * Launches the app from its splash with the server up and waits until the front activity is the
 * category home screen. It then checks that the song count reads 0 and that the poster gallery
 * exists. The server runs from setUp to tearDown around each test.
 */
package com.lansabex.ttpod.hd.app.category;

import android.app.Activity;
import android.widget.TextView;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.Waits;
import com.lansabex.ttpod.hd.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.OnlineServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private Activity front;

    @Before
    public void setUp() throws Exception {
        OnlineServer.start();
    }

    @After
    public void tearDown() {
        OnlineServer.stop();
    }

    @Test
    public void theSplashGoesOnToTheHomeScreenWithItsPostersAndTheSongCount() throws Exception {
        front = Host.launch();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // front is read again on every poll because the splash hands over to a new
                // activity, and the looper pumping in Waits.until is what lets that switch happen.
                front = Host.showActivities();
                return front instanceof CategoryActivity;
            }
        });
        // The test adds no songs, so the count must still read 0.
        assertEquals("0", ((TextView) front.findViewById(R.id.text_number)).getText().toString());
        assertTrue(front.findViewById(R.id.poster_gallery) != null);
    }
}
