/*
 * Runs the playback service through the app's own controllers. setUp writes two generated songs to
 * external storage, stores them in the default playlist, and waits until a second controller reads
 * them back; it then acquires play control and registers a listener that logs events as strings.
 * The tests drive playback through PlayController, the playlists and the widget broadcast, and use
 * until to poll for the state or event each step expects. tearDown releases control and, through
 * Host.endProcess, destroys the service, so the next test starts without it.
 */
package com.lansabex.ttpod.hd.media.service;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.lansabex.ttpod.hd.AudioFiles;
import com.lansabex.ttpod.hd.Waits;
import com.lansabex.ttpod.hd.app.common.preferences.AppPreferences;
import com.lansabex.ttpod.hd.app.widget.TTPodWidget;
import com.lansabex.ttpod.hd.host.Host;
import com.lansabex.ttpod.hd.media.storage.data.DataArrayList;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.OnlineServer;
import standin.Wav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Appended by the listener and read by the polling conditions; a copy-on-write list lets
     * contains run while events are being added.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();
    /**
     * Logs "media <name> <position>", "playing", "paused" and "mode <mode>"; duration updates are
     * not logged.
     */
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
    /**
     * Set once control is acquired; setUp waits on it before adding the listener.
     */
    private final AtomicBoolean acquired = new AtomicBoolean();
    private final PlayController.PlayControlAcquireListener acquirer = new PlayController.PlayControlAcquireListener() {
        @Override
        public void onPlayControlAcquired() {
            acquired.set(true);
        }

        @Override
        public void onPlayControlLost() {
        }
    };

    /**
     * Writes Music/<name>.wav under external storage with the given length in seconds; the Media
     * holds only the display name and that path.
     */
    private static Media song(String name, int seconds) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + name + ".wav");
        AudioFiles.write(file, Wav.bytes(name, "Tester", "Tests", seconds, 1000, 330));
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
        // First lasts 70 s and Second 80 s, so the seek to 30000 ms below stays within First.
        list.add(song("First", 70));
        list.add(song("Second", 80));
        playlist = PlaylistFactory.defaultPlaylistController();
        playlist.updateList(list);
        // A second controller reads the list back with tryUpdateForce; seeing 2 entries shows the
        // write is visible to another reader.
        final PlaylistController check = PlaylistFactory.defaultPlaylistController();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                check.tryUpdateForce();
                return check.mediaList().size() == 2;
            }
        });
        PlayController.acquireControl(acquirer);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return acquired.get();
            }
        });
        PlayController.addPlayEventListener(listener);
    }

    @After
    public void tearDown() {
        // Releases both the acquirer and the listener.
        PlayController.releaseControl(acquirer, listener, null);
        Host.endProcess();
        // Called after every test, including the first test, which never starts the server.
        OnlineServer.stop();
    }

    /**
     * Plays the given medias through the fm playlist, not the default one, starting from the
     * first.
     */
    private void play(Media... medias) throws Exception {
        DataArrayList<Media> list = new DataArrayList<Media>();
        for (Media media : medias) {
            list.add(media);
        }
        final PlaylistController controller = PlaylistFactory.fmPlaylistController();
        controller.updateList(list);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                controller.tryUpdateForce();
                // Waits until the stored list reads back with exactly as many entries as were
                // given.
                return controller.mediaList().size() == medias.length;
            }
        });
        // The service hears of the written list a moment later; the user taps a song after that.
        final long settled = System.currentTimeMillis() + 500;
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() >= settled;
            }
        });
        controller.play(0);
    }

    private static void untilPlaying(final String title) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Media media = PlayController.playingMedia();
                // Both the playing flag and the title must match; a song that is loaded but paused
                // does not count.
                return PlayController.isPlaying() && media != null && title.equals(media.getDisplayName());
            }
        });
    }

    @Test
    public void theServicePlaysTheListAsTheControllerAndTheWidgetDriveIt() throws Exception {
        // Plays the first song of the default playlist written in setUp.
        playlist.play(0);
        untilPlaying("First");
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The service's foreground notification must carry the title of the playing song.
                Notification notification = shadowOf(Host.service(PlaybackService.class)).getLastForegroundNotification();
                return notification != null
                        && "First".equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
            }
        });

        PlayController.next();
        untilPlaying("Second");
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Position 1 is Second's index in the two-song list.
                return events.contains("media Second 1");
            }
        });
        PlayController.previous();
        untilPlaying("First");

        // Repeating the list wraps round from the last song to the first.
        PlayController.setPlayMode(PlayController.PLAY_MODE_REPEAT);
        // Position 1 is the last song, so the next step has to wrap.
        PlayController.playListPosition(1);
        untilPlaying("Second");
        PlayController.next();
        untilPlaying("First");
        // The mode set above is still in force after the wrap.
        assertEquals(PlayController.PLAY_MODE_REPEAT, PlayController.getPlayMode());

        PlayController.seek(30000);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // lapse reaches the seek target once the seek has taken effect.
                return PlayController.lapse() >= 30000;
            }
        });
        // The widget's play/pause action, broadcast while a song plays, pauses it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TTPodWidget.ACTION_PLAY_PAUSE));
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains("paused") && !PlayController.isPlaying();
            }
        });
    }

    @Test
    public void aFailingSourceGivesWayToAnOnlineSongOfTheChosenQuality() throws Exception {
        OnlineServer server = OnlineServer.start();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a connected Wi-Fi network the active one before the Wi-Fi level is set below.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppPreferences.setAuditionWifiUrlLevel(2);
        Media missing = new Media();
        missing.setDisplayName("Missing");
        // This file is never written, so the first source cannot be played.
        missing.setDataSource(new File(Environment.getExternalStorageDirectory(), "Music/none.wav").getPath());
        Media online = new Media();
        // This media has no data source, only cloud id 6.
        online.setCloudId(6);
        online.setDisplayName("雨季");
        play(missing, online);
        untilPlaying("雨季");
        // The expected request names cloud id 6 and, after the underscore, the level 2 set above.
        assertTrue(server.getRequests().contains("media.music.example/song/6_2.wav?id=6"));
    }
}
