/*
 * Screen for local media: an action bar with a more button and a tab strip above a swipeable pager
 * of the song, artist and album fragments, and a drop-down menu whose single item opens the media
 * scan screen.
 */
package com.lansabex.ttpod.hd.app.mediastore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.playing.PlayerActivity;
import com.lansabex.ttpod.hd.app.common.view.SlowDrawerLayout;
import com.lansabex.ttpod.library.app.DialogHeader;
import com.lansabex.ttpod.library.menu.PopupMenuItem;

import java.util.ArrayList;
import java.util.Collection;

public class MediaStoreActivity extends PlayerActivity {


    /**
     * Menu item id that onCreateDropDownMenu assigns and onPopupMenuClicked matches.
     */
    private static final int ID_SCAN_MEDIA = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.media_local));

        //更多
        getActionBarController().addItem(R.drawable.icon_action_more).setActionCallback(new DialogHeader.ActionCallback() {
            @Override
            public final void onAction() {
                onToggleMenuView(true);
            }
        });
        //加个分页条
        ViewGroup content = getActionBarController().getContentFrame();
        // The tab strip is inflated against the action bar's content frame for its layout
        // parameters and then added there, so it sits outside the page layout set below.
        PagerSlidingTabStrip pagerTabItem = (PagerSlidingTabStrip) getLayoutInflater().inflate(R.layout.action_bar_pager_tab, content, false);
        content.addView(pagerTabItem);

        setContentView(R.layout.view_pager_content);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager_content);
        viewPager.setAdapter(new MediaPagerAdapter(this, getSupportFragmentManager()));
        // PagerSlidingTabStrip builds its tabs from the pager's adapter, so setViewPager must come
        // after setAdapter.
        pagerTabItem.setViewPager(viewPager);

        SlowDrawerLayout drawerLayout = (SlowDrawerLayout) findViewById(R.id.drawer_content);
        // Locked closed so the drawer cannot be swiped open over the pager.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }


    //下拉菜单事件
    @Override
    protected Collection<PopupMenuItem> onCreateDropDownMenu() {
        ArrayList<PopupMenuItem> buffer = new ArrayList<PopupMenuItem>();
        buffer.add(new PopupMenuItem(ID_SCAN_MEDIA, R.string.media_scan, this));
        return buffer;
    }

    //下拉菜单项点击
    @Override
    public void onPopupMenuClicked(int menuItemId, PopupMenuItem popupMenuItem) {
        switch (menuItemId) {
            case ID_SCAN_MEDIA: {
                // Opens the scan screen through an implicit intent action and slides it in from
                // the right.
                startActivity(new Intent("ttpod.intent.action.MEDIASCAN"));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                break;
            }
            default:
                break;
        }
    }

}
