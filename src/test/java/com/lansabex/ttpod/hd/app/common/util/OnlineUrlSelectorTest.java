/*
 * Checks that OnlineUrlSelector picks a song's download URL by the active network. With download
 * levels set per network type, WiFi yields the level 2 URL and mobile UMTS yields the level 1 URL.
 * An unknown song id yields an empty string. The server runs around each test, and connect sets
 * the active network that ConnectivityManager reports.
 */
package com.lansabex.ttpod.hd.app.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lansabex.ttpod.hd.app.common.preferences.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.OnlineServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineUrlSelectorTest {

    @Before
    public void setUp() throws Exception {
        OnlineServer.start();
    }

    @After
    public void tearDown() {
        OnlineServer.stop();
    }

    /**
     * Replaces the active network info with a connected one of the given type and subtype; WiFi is
     * passed subtype 0.
     */
    private static void connect(int type, int subType) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subType, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void theDownloadUrlFollowsTheQualityOfTheNetworkInUse() {
        AppPreferences.setWifiDownloadUrlLevel(2);
        AppPreferences.set3gDownloadUrlLevel(1);

        connect(ConnectivityManager.TYPE_WIFI, 0);
        // The _2 in the file name follows the WiFi level set above.
        assertEquals("http://media.music.example/song/6_2.wav?id=6", OnlineUrlSelector.getDownloadUrl(6));

        connect(ConnectivityManager.TYPE_MOBILE, android.telephony.TelephonyManager.NETWORK_TYPE_UMTS);
        // A mobile UMTS connection takes the 3G level, so the file name ends in _1.
        assertEquals("http://media.music.example/song/6_1.wav?id=6", OnlineUrlSelector.getDownloadUrl(6));
    }

    @Test
    public void anUnknownSongHasNoUrl() {
        // No known song has id 999, so the selector returns an empty string rather than null.
        assertEquals("", OnlineUrlSelector.getDownloadUrl(999));
    }
}
