package com.lansabex.ttpod.hd.app.mediastore;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.Waits;
import com.lansabex.ttpod.hd.app.category.CategoryActivity;
import com.lansabex.ttpod.hd.app.mediascan.MediaScanProgressActivity;
import com.lansabex.ttpod.hd.host.Host;
import com.lansabex.ttpod.hd.media.service.PlayController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.Wav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreTest {
    private Activity front;

    @Before
    public void setUp() throws Exception {
        Waits.startUp();
        File root = new File(Environment.getExternalStorageDirectory(), "Music");
        write(new File(root, "pop/sunny.wav"), Wav.bytes("晴空", "周远", "远方", 65, 1000, 220));
        write(new File(root, "pop/rain.wav"), Wav.bytes("Rain", "周远", "远方", 70, 1000, 220));
        write(new File(root, "rock/harbor.wav"), Wav.bytes("Harbor", "The Harbor", "Lights", 62, 1000, 220));
    }

    private static void write(File file, byte[] data) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }

    /**
     * The shown text views under root; the drawer's, laid out while it slides in, whether shown or
     * not (the host draws no frames to move it).
     */
    private static List<TextView> texts(View root, List<TextView> found) {
        if (root instanceof TextView && (root.isShown() || inDrawer(root))) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), found);
            }
        }
        return found;
    }

    private static boolean inDrawer(View view) {
        return view != null && (view.getId() == R.id.relative_child_content
                || view.getParent() instanceof View && inDrawer((View) view.getParent()));
    }

    private static TextView shown(View root, String text) {
        return shown(root, 0, text);
    }

    private static TextView shown(View root, int id, String text) {
        for (TextView view : texts(root, new ArrayList<TextView>())) {
            if (view.getText().toString().equals(text) && (id == 0 || view.getId() == id)) {
                return view;
            }
        }
        return null;
    }

    private void waitFor(final Class<? extends Activity> type) throws Exception {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                front = Host.showActivities();
                return type.isInstance(front);
            }
        });
    }

    private void waitShown(final View root, final String... texts) throws Exception {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String text : texts) {
                    if (shown(root, text) == null) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private void openHome() throws Exception {
        Host.launch();
        waitFor(CategoryActivity.class);
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PlayController.isControllable();
            }
        });
    }

    @Test
    public void anEmptyLibrarySendsTheLocalTileToTheScanScreenWhichFillsIt() throws Exception {
        openHome();
        front.findViewById(R.id.category_local_media).performClick();
        waitFor(MediaScanProgressActivity.class);
        front.findViewById(R.id.btn_start_scan).performClick();
        final View finish = front.findViewById(R.id.btn_scan_finish);
        waitShown(front.getWindow().getDecorView(), "3 songs");
        assertTrue(finish.isShown());
        finish.performClick();
        waitFor(CategoryActivity.class);
        waitShown(front.findViewById(R.id.category_local_media), "3");
    }

    @Test
    public void theMediaStoreListsSongsArtistsAndAlbumsAnArtistOpensAndATapPlaysFromTheSong() throws Exception {
        openHome();
        front.findViewById(R.id.category_local_media).performClick();
        waitFor(MediaScanProgressActivity.class);
        front.findViewById(R.id.btn_start_scan).performClick();
        waitShown(front.getWindow().getDecorView(), "3 songs");
        front.findViewById(R.id.btn_scan_finish).performClick();
        waitFor(CategoryActivity.class);
        front.findViewById(R.id.category_local_media).performClick();
        waitFor(MediaStoreActivity.class);
        final View content = front.findViewById(R.id.view_pager_content);
        ViewPager pager = (ViewPager) content;

        waitShown(content, "3 songs");
        MediaFragment songs = null;
        for (Fragment fragment : ((FragmentActivity) front).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MediaFragment) {
                songs = (MediaFragment) fragment;
            }
        }
        View rain = null;
        int position = -1;
        for (int i = 0; i < songs.mListContent.getChildCount(); i++) {
            TextView title = (TextView) songs.mListContent.getChildAt(i).findViewById(R.id.text_title);
            if (title != null && title.getText().toString().endsWith(". Rain")) {
                rain = songs.mListContent.getChildAt(i);
                position = songs.mListContent.getFirstVisiblePosition() + i;
            }
        }
        songs.mListContent.performItemClick(rain, position, songs.mListContent.getItemIdAtPosition(position));
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PlayController.isPlaying() && "Rain".equals(PlayController.playingMedia().getDisplayName());
            }
        });

        pager.setCurrentItem(1);
        // 周远 has one album and two songs, The Harbor one of each.
        waitShown(content, "周远", "The Harbor");
        TextView artist = shown(content, R.id.item_title, "周远");
        ViewGroup cell = (ViewGroup) artist.getParent();
        assertEquals("1", ((TextView) cell.findViewById(R.id.item_album_num)).getText().toString());
        assertEquals("2", ((TextView) cell.findViewById(R.id.item_song_num)).getText().toString());

        pager.setCurrentItem(2);
        waitShown(content, "远方", "Lights");

        pager.setCurrentItem(1);
        waitShown(content, "周远");
        ((View) shown(content, R.id.item_title, "周远").getParent()).performClick();
        View drawer = front.findViewById(R.id.relative_child_content);
        waitShown(drawer, "2 songs", "1. 晴空", "远方");
    }
}
