/*
 * Plays a local song from the player panel and checks that its lyric follows the play position.
 * The test writes a tagged WAV file into external storage, puts it in the default playlist and
 * waits for the list to hold it. It presses the panel's play button and waits for the title. It
 * then expands the sliding panel, seeks to 95 s, and waits until the lyric view has a loaded
 * lyric, the lyric file is cached and the play time has reached the seek point. Finally it checks
 * the lyric line at that time.
 */
package com.lansabex.ttpod.hd.app.common.playing;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansabex.ttpod.hd.Screens;
import com.lansabex.ttpod.hd.AudioFiles;
import com.lansabex.ttpod.hd.Waits;
import com.lansabex.ttpod.hd.WithServer;
import com.lansabex.ttpod.hd.app.common.view.LyricView;
import com.lansabex.ttpod.hd.app.common.view.lyric.Lyric;
import com.lansabex.ttpod.hd.app.common.view.lyric.LyricLayout;
import com.lansabex.ttpod.hd.media.service.PlayController;
import com.lansabex.ttpod.hd.media.storage.data.DataArrayList;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;
import com.lansabex.ttpod.library.cache.CachePaths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.Wav;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlayerPanelTest {
    private Activity home;
    private LyricView lyricView;

    @Rule
    public final WithServer online = new WithServer();

    /**
     * Finds the first view, depth first, whose tag equals the text and which is on screen; a
     * hidden match is passed over but its children are still searched, and null means no visible
     * match.
     */
    private static View tagged(View view, String tag) {
        if (tag.equals(view.getTag()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tagged(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads a private field by reflection, always looking it up on LyricView itself, so owner must
     * be a LyricView and fields declared in a superclass are not found.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = LyricView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void thePanelsPlayButtonPlaysTheListAndItsLyricFollowsThePosition() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/evening.wav");
        AudioFiles.write(file, Wav.bytes("晚风", "林远", "远方", 185, 1000, 300));
        Media media = new Media();
        // The media's tags and data source come from the file just written.
        media.parseFromDataSource(file.getPath());
        DataArrayList<Media> list = new DataArrayList<Media>();
        list.add(media);
        PlaylistFactory.defaultPlaylistController().updateList(list);
        final PlaylistController check = PlaylistFactory.defaultPlaylistController();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The forced update is retried on every poll until the controller's list holds
                // exactly the one song.
                check.tryUpdateForce();
                return check.mediaList().size() == 1;
            }
        });

        home = Screens.home();
        // PlayButton is a view tag, not an id; tagged picks the visible one.
        tagged(home.getWindow().getDecorView(), "PlayButton").performClick();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View title = tagged(home.getWindow().getDecorView(), "TitleText");
                return PlayController.isPlaying() && "晚风".equals(((TextView) title).getText().toString());
            }
        });

        // The user slides the player up: its playing and lyric pages come up with the song on.
        ((PlayerActivity) home).mSlidingUpPanelContainer.expandPane();
        // The test expects the lyric to be cached under the artist and title written into the WAV,
        // joined by a hyphen.
        final File lyricFile = new File(CachePaths.getLyricDir(), "林远-晚风.lrc");
        // The seek comes before the wait, so the wait can see the lyric view's play time reach
        // 95000 ms.
        PlayController.seek(95000);
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The lyric view exists only once the panel's pages are up, so it is looked up on
                // every poll; the && order makes sure field is never read from a null view.
                lyricView = (LyricView) home.getWindow().getDecorView().findViewWithTag("LyricShow");
                return lyricView != null && lyricFile.isFile() && field(lyricView, "mLyric") != null
                        && (Integer) field(lyricView, "mPlayingTime") >= 95000;
            }
        });
        Lyric lyric = (Lyric) field(lyricView, "mLyric");
        // locateLine turns the lyric view's current play time into a line index, and the line at
        // about 95 s must carry the expected text.
        LyricLayout layout = lyric.createLayout(2, 800, lyricView);
        assertEquals("城市的灯", layout.getLine(layout.locateLine((Integer) field(lyricView, "mPlayingTime"))).getText());
    }
}
