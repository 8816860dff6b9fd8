/*
 * Checks that a channel balance set on AutoDetectedPlayback reaches the MediaPlayer it creates,
 * captured through Robolectric's shadow create listener.
 */
package com.lansabex.ttpod.hd.media.service.playback;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AutoDetectedPlaybackTest {
    /**
     * Holds the shadow of the MediaPlayer most recently created; only the create listener assigns
     * it.
     */
    private ShadowMediaPlayer engine;

    @Test
    public void theChannelBalanceReachesTheInnerPlayerAtTheSavedVolume() {
        // Registered before the playback is constructed so the inner player's creation is seen;
        // otherwise engine stays null and the assertions throw.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                engine = shadow;
            }
        });
        AutoDetectedPlayback playback = new AutoDetectedPlayback(RuntimeEnvironment.getApplication(),
                PlaybackCategory.PLAYBACK_SYSTEM);
        // The volume is set before the balance, so the asserted values are those for a saved
        // volume of 0.5.
        playback.setVolume(0.5f, 0.5f);
        playback.setChannelBalance(0.25f);
        // With volume 0.5 and balance 0.25, the player must end at left 0.25 and right 0.75.
        assertEquals(0.25f, engine.getLeftVolume(), 0.001f);
        assertEquals(0.75f, engine.getRightVolume(), 0.001f);
    }
}
