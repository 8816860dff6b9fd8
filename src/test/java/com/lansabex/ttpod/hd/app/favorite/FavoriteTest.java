/*
 * Checks the favourites flow on the Robolectric app, with the WithServer rule answering its
 * requests: a song favourited in the online store appears on the favourites screen, and ticking
 * the wifi auto-download box queues and downloads it exactly once. The test fakes a connected wifi
 * network through the connectivity shadow and walks the screens with the Screens helpers. It reads
 * queued tasks straight from DownloadDatabase through tasksFor. setUp calls Host.insertSdCard
 * before any screen opens.
 */
package com.lansabex.ttpod.hd.app.favorite;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.Waits;
import com.lansabex.ttpod.hd.WithServer;
import com.lansabex.ttpod.hd.host.Host;
import com.lansabex.ttpod.hd.app.category.CategoryActivity;
import com.lansabex.ttpod.hd.app.download.DownloadDatabase;
import com.lansabex.ttpod.hd.app.onlinestore.OnlineStoreActivity;
import com.lansabex.ttpod.library.cache.CachePaths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.concurrent.Callable;


import static com.lansabex.ttpod.hd.Screens.front;
import static com.lansabex.ttpod.hd.Screens.home;
import static com.lansabex.ttpod.hd.Screens.shown;
import static com.lansabex.ttpod.hd.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final WithServer online = new WithServer();

    @Before
    public void setUp() throws Exception {
        Host.insertSdCard();
    }

    /**
     * Counts download tasks whose file path column exactly equals path. A new DownloadDatabase is
     * made and closed on every call, so each poll reads the current rows.
     */
    private int tasksFor(String path) {
        DownloadDatabase database = new DownloadDatabase(context);
        int count = database.queryTasks(DownloadDatabase.getFilePathColumn() + "=?", new String[]{path}).size();
        database.close();
        return count;
    }

    @Test
    public void aFavouritedSongShowsInFavouritesAndWithWifiAutoDownloadQueuesItOnce() throws Exception {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the per-type entry and the active network are set, so a lookup by type and a lookup
        // of the active network both see wifi.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);

        home().findViewById(R.id.category_online_media).performClick();
        Activity store = front(OnlineStoreActivity.class);
        View screen = store.getWindow().getDecorView();
        tap(screen, "华语女歌手");
        tap(screen, "白晓雨");
        ((View) shown(screen, "2. 小雨").getParent().getParent()).findViewById(R.id.image_favorite).performClick();
        store.finish();

        front(CategoryActivity.class).findViewById(R.id.category_favorite).performClick();
        Activity favorites = front(FavoriteActivity.class);
        // The favourites list numbers the song 1, because it is the only favourite, while the
        // singer's list showed it as 2.
        shown(favorites.findViewById(R.id.view_pager_content), "1. 小雨");

        // The download target is named "artist - title.wav" in the song directory; both the task
        // query and the file check use this exact path.
        final String path = new File(CachePaths.getSongDir(), "白晓雨 - 小雨.wav").getPath();
        CheckBox autoDownload = (CheckBox) favorites.findViewById(R.id.auto_download_in_wifi);
        autoDownload.performClick();
        // First waits until at least one task row for the path exists.
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tasksFor(path) > 0;
            }
        });
        // Once the service has queued (a second after the start), the song stays queued once.
        final long settled = SystemClock.uptimeMillis() + 1500;
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for both the time mark and the finished file gives any second queueing
                // time to add a row before the count is taken.
                return SystemClock.uptimeMillis() >= settled && new File(path).exists();
            }
        });
        // More than one row here would mean the song was queued twice.
        assertEquals(1, tasksFor(path));
    }
}
