/*
 * Builds the display settings list, adding one checkbox row for keeping the play screen lit. The
 * preference is stored as an int using SettingFragment's constants, 0 for checked and 1 for
 * unchecked. Reads compare against the checked value, and writes map the boolean back. The other
 * builders return titled checkbox rows with no binding.
 */
package com.lansabex.ttpod.hd.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.preferences.AppPreferences;

public class SettingDisplayFragment extends SettingListFragment {


    @Override
    public void initListItemViews() {
        addSettingListItem(getDisplayAlwaysLight());
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here rather than in initListItemViews because setSettingTitle needs getView, which
        // is only available after the content view is created.
        setSettingTitle(R.string.setting_display_title);
    }
    
    private View getDisplayLyrics() {
        return setItemLayoutTitle(ItemType.CHECKBOX, R.string.setting_display_lyrics);
    }
    
    private View getDisplayAlwaysLight() {
        View view = setItemLayoutTitle(ItemType.CHECKBOX, R.string.setting_display_always_light);
        CheckBox cb = (CheckBox) view.findViewById(R.id.setting_list_item_checkbox);
        // Only a stored 0 shows as checked; 1 or any other value, e.g. 5, shows unchecked.
        cb.setChecked(AppPreferences.getPlayUiLight() == SettingFragment.sCHECKBOX_ON);
        // Attached after setChecked so priming the box does not rewrite the preference.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.setPlayUiLight(isChecked ? SettingFragment.sCHECKBOX_ON : SettingFragment.sCHECKBOX_OFF);
            }
        });
        return view;
    }
    
    private View getLockScreen() {
        return setItemLayoutTitle(ItemType.CHECKBOX, R.string.setting_display_lock_screen);
    }
    
    private View getDisplayNotify() {
        return setItemLayoutTitle(ItemType.CHECKBOX, R.string.setting_display_notify);
    }
    
    private View getCarouselImage() {
        return setItemLayoutTitle(ItemType.CHECKBOX, R.string.setting_display_carousel_image);
    }
    
    private View getPlayMagnet() {
        return setItemLayoutTitle(ItemType.CHECKBOX, R.string.setting_display_play_magnet);
    }

}
