package com.lansabex.ttpod.hd.media.service;

import android.os.Environment;

import com.lansabex.ttpod.hd.Waits;
import com.lansabex.ttpod.hd.media.storage.data.DataArrayList;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Wav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private final List<String> events = new CopyOnWriteArrayList<String>();
    private final PlayController.PlayEventListener listener = new PlayController.PlayEventListener() {
        @Override
        public void onMediaChange(Media media, int positionInList) {
            events.add("media " + media.getDisplayName() + " " + positionInList);
        }

        @Override
        public void onDurationUpdate(int duration) {
        }

        @Override
        public void onPlayStateChange(boolean isPlaying) {
            events.add(isPlaying ? "playing" : "paused");
        }

        @Override
        public void onPlayModeChange(int playMode) {
            events.add("mode " + playMode);
        }
    };
    private PlaylistController playlist;

    private static Media song(String name, int seconds) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + name + ".wav");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(Wav.bytes(name, "Tester", "Tests", seconds, 1000, 330));
        out.close();
        Media media = new Media();
        media.setDisplayName(name);
        media.setDataSource(file.getPath());
        return media;
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        Waits.until(condition);
    }

    @Before
    public void setUp() throws Exception {
        Waits.startUp();
        DataArrayList<Media> list = new DataArrayList<Media>();
        list.add(song("First", 70));
        list.add(song("Second", 80));
        playlist = PlaylistFactory.defaultPlaylistController();
        playlist.updateList(list);
        final PlaylistController check = PlaylistFactory.defaultPlaylistController();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                check.tryUpdateForce();
                return check.mediaList().size() == 2;
            }
        });
        final boolean[] acquired = {false};
        PlayController.acquireControl(new PlayController.PlayControlAcquireListener() {
            @Override
            public void onPlayControlAcquired() {
                acquired[0] = true;
            }

            @Override
            public void onPlayControlLost() {
            }
        });
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return acquired[0];
            }
        });
        PlayController.addPlayEventListener(listener);
    }

    @After
    public void tearDown() {
        PlayController.removePlayEventListener(listener);
    }

    private static void untilPlaying(final String title) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Media media = PlayController.playingMedia();
                return PlayController.isPlaying() && media != null && title.equals(media.getDisplayName());
            }
        });
    }

    @Test
    public void aListPlaysAndMovesAsThePlayModeSays() throws Exception {
        playlist.play(0);
        untilPlaying("First");
        assertTrue(events.contains("media First 0"));

        PlayController.next();
        untilPlaying("Second");
        PlayController.previous();
        untilPlaying("First");

        // In list order the last song has no next; repeating the list wraps round.
        PlayController.setPlayMode(PlayController.PLAY_MODE_REPEAT);
        PlayController.playListPosition(1);
        untilPlaying("Second");
        PlayController.next();
        untilPlaying("First");
        assertEquals(PlayController.PLAY_MODE_REPEAT, PlayController.getPlayMode());
    }

    @Test
    public void seekAndPauseReachTheListener() throws Exception {
        playlist.play(1);
        untilPlaying("Second");
        PlayController.seek(30000);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PlayController.lapse() >= 30000;
            }
        });
        PlayController.pause();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains("paused");
            }
        });
        assertFalse(PlayController.isPlaying());
    }
}
