/*
 * Checks that AppPreferences reads its defaults, writes typed values and reads them back, all
 * stored as strings in the shared preference file named preference. A second test checks that text
 * which is no number reads as the default. It also checks how PreferenceAccessHelper splits a
 * stored set.
 */
package com.lansabex.ttpod.hd.app.common.preferences;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void valuesGoThroughTheProviderIntoOnePreferenceFile() {
        // Defaults before any write: level 3, start-to-play off, empty listen origin.
        assertEquals(3, AppPreferences.getAudition3gUrlLevel());
        assertFalse(AppPreferences.getStartToPlay());
        assertEquals("", AppPreferences.getListenOrigin());

        AppPreferences.setAudition3gUrlLevel(1);
        AppPreferences.setStartToPlay(true);
        AppPreferences.setValidStartupTime(1700000000000L);
        AppPreferences.setListenOrigin("online_rank_detail");

        assertEquals(1, AppPreferences.getAudition3gUrlLevel());
        // Setting the 3G level leaves the WiFi level at its own default of 3.
        assertEquals(3, AppPreferences.getAuditionWifiUrlLevel());
        assertTrue(AppPreferences.getStartToPlay());
        assertEquals(Long.valueOf(1700000000000L), AppPreferences.getValidStartupTime());
        assertEquals("online_rank_detail", AppPreferences.getListenOrigin());
        // Every value is kept as text in the provider's own file.
        assertEquals("1", RuntimeEnvironment.getApplication()
                .getSharedPreferences("preference", Context.MODE_PRIVATE).getString("audition_3g_url_level", null));
    }

    @Test
    public void textThatIsNoNumberReadsAsTheDefault() {
        // Writes text straight through the helper under the provider's URI prefix, skipping the
        // typed setter, so the getter must parse bright and fall back to 1.
        PreferenceAccessHelper.putString(EnvironmentContentProvider.uriPrefix, "play_ui_light", "bright");
        assertEquals(1, AppPreferences.getPlayUiLight());
        // An empty string gives an empty set; a=_=b=_=a splits on =_= into three items, and the
        // duplicate a is dropped, leaving 2.
        assertEquals(0, PreferenceAccessHelper.parseStringSet("").size());
        assertEquals(2, PreferenceAccessHelper.parseStringSet("a=_=b=_=a").size());
    }
}
