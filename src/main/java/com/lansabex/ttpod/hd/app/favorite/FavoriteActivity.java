/*
 * Shows the favorites screen: a tabbed pager of favorite content whose tab strip and auto-download
 * checkbox live in a custom title view added to the action bar's content frame. Toggling the
 * checkbox stores the setting and sends a start or stop command to FavoriteDownloadService.
 */
package com.lansabex.ttpod.hd.app.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.astuetz.PagerSlidingTabStrip;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.playing.PlayerActivity;
import com.lansabex.ttpod.hd.app.common.preferences.AppPreferences;
import com.lansabex.ttpod.hd.app.common.view.SlowDrawerLayout;

public class FavoriteActivity extends PlayerActivity {

    public static final String EXTRA_KEY_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager_content);

        ViewGroup contentView = getActionBarController().getContentFrame();
        // Inflated with the content frame as parent but not attached (false), so its layout params
        // are resolved before it is added at the end of onCreate.
        View customView = getLayoutInflater().inflate(R.layout.activity_favorite_custom_title, contentView, false);

        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) customView.findViewById(R.id.sliding_tab);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager_content);
        viewPager.setAdapter(new FavoriteTabsAdapter(this, getSupportFragmentManager()));
        // The tab strip must be bound after the pager has its adapter, since it reads the pages
        // from that adapter.
        pagerSlidingTabStrip.setViewPager(viewPager);

        CheckBox autoDownloadCheckBox = (CheckBox) customView.findViewById(R.id.auto_download_in_wifi);
        // The box starts from the stored preference so it matches the current setting before the
        // listener is attached, and setting it here does not fire a command.
        autoDownloadCheckBox.setChecked(AppPreferences.getFavoriteAutoDownload());
        autoDownloadCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.debug(TAG, "autoDownloadFavorite onCheckedChanged " + isChecked);
                // The preference is saved before the command goes out, because the service
                // re-reads it when a start command is scheduled and skips the download if it is
                // off.
                AppPreferences.setFavoriteAutoDownload(isChecked);
                Intent intent = FavoriteDownloadService.createCommandIntent(isChecked ?
                        "start" : "stop");
                startService(intent);
            }
        });

        contentView.addView(customView);
        ((SlowDrawerLayout) findViewById(R.id.drawer_content)).setDrawerLockMode(1);

        getActionBarController().setTitleResource(R.string.title_my_favorite);
    }
}
