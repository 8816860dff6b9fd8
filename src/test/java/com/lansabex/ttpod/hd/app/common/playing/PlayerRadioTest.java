/*
 * Checks the FM radio tile. From the home screen the test opens the radio list, taps a channel by
 * name and waits for playback. The play list path must name the FM list file, and the song must be
 * one of that channel's three. A second channel is then tapped, and the song must change to one of
 * the second channel's. The WithServer rule keeps the server up and runs start-up first.
 */
package com.lansabex.ttpod.hd.app.common.playing;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import com.lansabex.android.cloudapi.ttpod.data.RadioCategoryChannel;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.Screens;
import com.lansabex.ttpod.hd.Waits;
import com.lansabex.ttpod.hd.WithServer;
import com.lansabex.ttpod.hd.media.service.PlayController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;


import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayerRadioTest {
    private Activity home;
    private ExpandableListView radioList;

    @Rule
    public final WithServer online = new WithServer();

    @Test
    public void theFmTileListsTheServersChannelsAndEachTappedChannelPlaysItsOwnSongs() throws Exception {
        home = Screens.home();
        home.findViewById(R.id.category_fm).performClick();
        tapChannel("安静");

        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PlayController.isPlaying();
            }
        });
        // The list path must contain fm_list.xml, which shows playback came from the radio list
        // and not a local one.
        assertTrue(PlayController.listPath().contains("fm_list.xml"));
        final String first = PlayController.playingMedia().getDisplayName();
        assertTrue(Arrays.asList("月光", "灯塔", "彩虹").contains(first));

        // A second channel replaces the list: the song that plays is one of its own.
        tapChannel("欧美");
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The two channels share no titles, so a name different from the first song shows
                // the list was replaced.
                return PlayController.isPlaying() && !first.equals(PlayController.playingMedia().getDisplayName());
            }
        });
        assertTrue(Arrays.asList("Blue Morning", "Harbor Lights", "Night Ferry").contains(PlayController.playingMedia().getDisplayName()));
    }

    /**
     * Waits until the radio list is shown and one of its laid-out rows carries a
     * RadioCategoryChannel tag with the given name, then clicks that row as a real tap would. Only
     * rows currently laid out are searched, so the channel must be on screen without scrolling; if
     * several rows match, the last one is kept.
     */
    private void tapChannel(final String name) throws Exception {
        final View[] channel = new View[1];
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is looked up on every poll because it may not exist yet when the wait
                // begins.
                radioList = (ExpandableListView) home.findViewById(R.id.radio_list);
                for (int i = 0; radioList != null && i < radioList.getChildCount(); i++) {
                    Object tag = radioList.getChildAt(i).getTag();
                    if (tag instanceof RadioCategoryChannel && name.equals(((RadioCategoryChannel) tag).getCategoryChannelName())) {
                        channel[0] = radioList.getChildAt(i);
                    }
                }
                return channel[0] != null && radioList.isShown();
            }
        });
        // Position and id come from the list itself, so the item click listener gets the same
        // values a real tap would give.
        int position = radioList.getPositionForView(channel[0]);
        radioList.performItemClick(channel[0], position, radioList.getItemIdAtPosition(position));
    }
}
