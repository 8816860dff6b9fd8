/*
 * Entry screen for settings: a grid of six categories, each tile showing a title with its icon
 * above it. Tapping a tile instantiates that category's fragment class and puts it into the child
 * content container, replacing whatever page was there. mSettingItems feeds both the grid adapter
 * and the click handler, so its order decides each tile's position and which fragment that
 * position opens.
 */
package com.lansabex.ttpod.hd.app.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.playing.PlayerActivity;
import com.lansabex.ttpod.library.app.ActionBarFragment;

import java.util.ArrayList;

/**
 * 设置界面入口Activity
 */
public class SettingsMainActivity extends PlayerActivity {

    /**
     * Filled once in initSettingItems; list index equals grid position.
     */
    private ArrayList<SettingItem> mSettingItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_main);
        initViews();
    }

    private void initViews() {
        setTitle(R.string.title_setting);
        initSettingGrid();
    }

    private void initSettingGrid() {
        // Runs before the adapter is set, because getCount and getView read mSettingItems.
        initSettingItems();
        GridView settingGrid = (GridView) findViewById(R.id.setting_main_grid);
        settingGrid.setAdapter(new SettingItemAdapter());
        settingGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fresh empty Bundle on each tap, so the opened fragment starts with no
                // arguments carried over.
                showSubSetting(mSettingItems.get(position), new Bundle());
            }
        });
    }

    /**
     * 显示子页面
     */
    private void showSubSetting(SettingItem settingItem, Bundle bundle) {
        // replace drops the current child page, so only one sub-setting shows at a time;
        // commitAllowingStateLoss commits even after state is saved, at the cost that the change
        // may be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.relative_child_content,
                        Fragment.instantiate(this, settingItem.getFragmentClass().getName(), bundle))
                .commitAllowingStateLoss();
    }

    private void initSettingItems() {
        mSettingItems = new ArrayList<SettingItem>();
        mSettingItems.add(new SettingItem(getString(R.string.setting_display), getResources().getDrawable(R.drawable.icon_setting_display), SettingDisplayFragment.class));
        mSettingItems.add(new SettingItem(getString(R.string.setting_net), getResources().getDrawable(R.drawable.icon_setting_net), SettingNetFragment.class));
        mSettingItems.add(new SettingItem(getString(R.string.setting_about), getResources().getDrawable(R.drawable.icon_setting_about), SettingAboutFragment.class));
        mSettingItems.add(new SettingItem(getString(R.string.setting_control), getResources().getDrawable(R.drawable.icon_setting_control), SettingControlFragment.class));
        mSettingItems.add(new SettingItem(getString(R.string.setting_others), getResources().getDrawable(R.drawable.icon_setting_others), SettingOthersFragment.class));
        mSettingItems.add(new SettingItem(getString(R.string.setting_feedback), getResources().getDrawable(R.drawable.icon_setting_feedback), SettingFeedbackFragment.class));
    }

    private final class SettingItem {

        private String title;
        private Drawable icon;
        private Class<? extends SettingFragment> fragmentClass;

        /**
         * Holds display data plus the fragment class to open; the constructor accepts only
         * SettingFragment subclasses.
         */
        public SettingItem(String title, Drawable drawable, Class<? extends SettingFragment> fragmentClass) {
            this.title = title;
            this.icon = drawable;
            this.fragmentClass = fragmentClass;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Returned under the wider ActionBarFragment bound; the caller needs only the class name.
         */
        public Class<? extends ActionBarFragment> getFragmentClass() {
            return fragmentClass;
        }

        public Drawable getIcon() {
            return icon;
        }
    }

    private final class SettingItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSettingItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mSettingItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, matching mSettingItems indices.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SettingItem item = mSettingItems.get(position);

            View view = convertView;
            // Inflates only when the grid offers no recycled view; title and icon are reset on
            // every call, so reused tiles show the current item.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.setting_main_grid_item, parent, false);
            }
            TextView itemContent = (TextView) view.findViewById(R.id.setting_grid_title);
            itemContent.setText(item.getTitle());
            // The icon goes in the top slot, drawn above the title at its intrinsic size.
            itemContent.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            return view;
        }
    }
}
