/*
 * Checks two settings pages, each reached from the home screen through settingsPage. In the net
 * page, picking the superior quality for wifi online play must change the URL that the next online
 * play requests, which the WithServer rule records. In the feedback page, committing an empty form
 * must show a toast and send nothing, and a filled form must reach the server exactly once. The
 * first test fakes an active wifi network so the wifi quality setting is the one that applies.
 */
package com.lansabex.ttpod.hd.app.setting;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.Waits;
import com.lansabex.ttpod.hd.WithServer;
import com.lansabex.ttpod.hd.app.category.CategoryActivity;
import com.lansabex.ttpod.hd.app.onlinestore.OnlineStoreActivity;
import com.lansabex.ttpod.hd.media.service.PlayController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;


import static com.lansabex.ttpod.hd.Screens.front;
import static com.lansabex.ttpod.hd.Screens.home;
import static com.lansabex.ttpod.hd.Screens.shown;
import static com.lansabex.ttpod.hd.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final WithServer online = new WithServer();

    /** Opens a page of the settings from the home screen's "more" button; returns the drawer. */
    private static View settingsPage(Activity home, String item) throws Exception {
        ((ViewGroup) home.findViewById(R.id.item_layout).getParent()).getChildAt(2).performClick();
        // The click above takes the "more" button to be the third child of the search item's
        // parent; the settings screen must then be in front.
        Activity settings = front(SettingsMainActivity.class);
        tap(settings.findViewById(R.id.setting_main_grid), item);
        return settings.findViewById(R.id.relative_child_content);
    }

    @Test
    public void aQualityChosenInTheNetSettingsIsTheOneTheNextOnlinePlayAsksFor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Only the active network is set, which is the one this test's quality setting depends on.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);

        Activity home = home();
        View net = settingsPage(home, "Setting net");
        // The row is the parent of its label, and its select button opens a dialog of qualities.
        View row = (View) shown(net, "Setting net wifi online play tone quality").getParent();
        row.findViewById(R.id.setting_list_item_button_select).performClick();
        // The quality choice is tapped in the most recently shown dialog.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Superior high tone quality");
        // Settings is finished so that the category screen is in front again.
        front(SettingsMainActivity.class).finish();

        front(CategoryActivity.class).findViewById(R.id.category_online_media).performClick();
        View store = front(OnlineStoreActivity.class).getWindow().getDecorView();
        tap(store, "华语女歌手");
        tap(store, "白晓雨");
        tap(store, "2. 小雨");
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only when this exact URL, which the test ties to the chosen
                // quality, appears among the server's recorded requests.
                return PlayController.isPlaying() && online.server().getRequests().contains("media.music.example/song/7_1.wav?id=7");
            }
        });
    }

    @Test
    public void theFeedbackFormReachesTheServerAndAnEmptyFormIsRefused() throws Exception {
        View feedback = settingsPage(home(), "Setting feedback");
        View commit = shown(feedback, "Setting feedback commit");
        // An empty form is refused with the need-input toast.
        commit.performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.setting_feedback_need_input),
                ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.setting_feedback_edit_content)).setText("歌词慢了半秒");
        ((EditText) feedback.findViewById(R.id.setting_feedback_edit_contact)).setText("12345678");
        commit.performClick();
        // Waits for the filled form, recognised by its contact number sent as qqNum.
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String request : online.server().getRequests()) {
                    if (request.startsWith("feedback.example/m.do") && request.contains("qqNum=12345678")) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Counts every feedback request; exactly one means the empty commit sent nothing.
        int sent = 0;
        for (String request : online.server().getRequests()) {
            sent += request.startsWith("feedback.example/m.do") ? 1 : 0;
        }
        assertEquals("only the filled form is sent", 1, sent);
    }
}
