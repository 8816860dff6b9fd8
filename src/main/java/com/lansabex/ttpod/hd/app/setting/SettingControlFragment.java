/*
 * Builds the playback-control settings list, whose only added row is a checkbox bound to the
 * start-to-play preference. Rows are created through setItemLayoutTitle and queued in
 * initListItemViews, which the base class calls before it sets the list adapter. The title is set
 * afterwards in onViewCreated. The other builders return titled rows with no preference binding,
 * and the two button rows carry a fixed button label.
 */
package com.lansabex.ttpod.hd.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.preferences.AppPreferences;

public class SettingControlFragment extends SettingListFragment {


    @Override
    public void initListItemViews() {
        addSettingListItem(getStartAutoPlayView());
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here rather than during row setup because setSettingTitle looks the title up through
        // getView, which is only available once the content view exists.
        setSettingTitle(R.string.setting_control_title);
    }

    private View getStartAutoPlayView() {
        // The checkbox and title ids looked up below come from the checkbox item layout that
        // ItemType.CHECKBOX selects.
        View view = setItemLayoutTitle(ItemType.CHECKBOX, R.string.setting_control_start_auto_play);
        CheckBox cb = (CheckBox) view.findViewById(R.id.setting_list_item_checkbox);
        // Primed from the stored value before the listener is attached, so this initial setChecked
        // does not write the preference back.
        cb.setChecked(AppPreferences.getStartToPlay());
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.setStartToPlay(isChecked);
            }
        });
        return view;
    }
    
    private View getHeadsetAutoPlayView() {
        return setItemLayoutTitle(ItemType.CHECKBOX, R.string.setting_control_headset_auto_play);
    }
    
    private View getHeadsetAutoPauseView() {
        return setItemLayoutTitle(ItemType.CHECKBOX, R.string.setting_control_headset_auto_pause);
    }
    
    private View getFullModeView() {
        return setItemLayoutTitle(ItemType.CHECKBOX, R.string.setting_control_fullscreen_mode);
    }
    
    private View getPullPowerAutoPauseView() {
        return setItemLayoutTitle(ItemType.CHECKBOX, R.string.setting_control_pull_power_pause);
    }
    
    private View getDoubleClickControlView() {
        // The button id belongs to the button item layout chosen by ItemType.BUTTON; a CHECKBOX
        // row would not contain it.
        View view = setItemLayoutTitle(ItemType.BUTTON, R.string.setting_control_double_click_control);
        Button btn = (Button) view.findViewById(R.id.setting_list_item_button_select);
        btn.setText(R.string.setting_control_previous);
        return view;
    }
    
    private View getLongClickControlView() {
        View view = setItemLayoutTitle(ItemType.BUTTON, R.string.setting_control_long_click_control);
        Button btn = (Button) view.findViewById(R.id.setting_list_item_button_select);
        btn.setText(R.string.setting_control_next);
        return view;
    }

}
