/*
 * Checks that a playlist saved through one controller from
 * PlaylistFactory.defaultPlaylistController() can be read back through the factory in the same
 * order. The reader is forced to reload on every poll until it holds all three items. Then its
 * positions and fields are compared with what was saved.
 */
package com.lansabex.ttpod.hd.media.storage.playlist;

import com.lansabex.ttpod.hd.Waits;
import com.lansabex.ttpod.hd.media.storage.data.DataArrayList;
import com.lansabex.ttpod.hd.media.storage.data.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlaylistControllerTest {

    /**
     * Every item gets the same artist and duration, so the order checks below depend only on
     * title, cloud id and path.
     */
    private static Media media(int cloudId, String title, String path) {
        Media media = new Media();
        media.setCloudId(cloudId);
        media.setDisplayName(title);
        media.setArtist("周远");
        media.setDataSource(path);
        media.setDuration(61000);
        return media;
    }

    @Test
    public void aSavedPlaylistReloadsInItsOrder() throws Exception {
        DataArrayList<Media> list = new DataArrayList<Media>();
        // The order C, A, B is not sorted by title or by cloud id (0, 12, 0), so a list that comes
        // back sorted fails the position checks. Local paths are mixed with a web path.
        list.add(media(0, "C", "/sdcard/c.mp3"));
        list.add(media(12, "A", "http://media.music.example/song/12_3.wav?id=12"));
        list.add(media(0, "B", "/sdcard/b.mp3"));
        PlaylistFactory.defaultPlaylistController().updateList(list);

        final PlaylistController reader = PlaylistFactory.defaultPlaylistController();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // tryUpdateForce() is called on every poll, so the reader keeps reloading until
                // the saved list is visible and its size reaches 3.
                reader.tryUpdateForce();
                return reader.mediaList().size() == 3;
            }
        });
        assertEquals("C", reader.mediaList().get(0).getDisplayName());
        assertEquals(12, reader.mediaList().get(1).getCloudId());
        assertEquals("/sdcard/b.mp3", reader.mediaList().get(2).getDataSource());
        assertEquals("周远", reader.mediaList().get(2).getArtist());
        // The reader must still recognise the item with the web path and cloud id 12, taken from
        // the list that was saved.
        assertTrue(reader.containMedia(list.get(1)));
    }
}
