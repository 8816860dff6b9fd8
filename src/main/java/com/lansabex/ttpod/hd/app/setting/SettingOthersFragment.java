/*
 * Builds the other-settings page, whose list holds a single checkbox row for push notification
 * messages. The row is bound both ways to AppPreferences: it starts from the stored flag and
 * writes every toggle straight back. onViewCreated sets the page title after the base class has
 * handled the view.
 */
package com.lansabex.ttpod.hd.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.preferences.AppPreferences;

/**
 * 《设置-其它设置》
 */
public class SettingOthersFragment extends SettingListFragment {


    @Override
    public void initListItemViews() {
        // Only the push-notification row is added to the list.
        addSettingListItem(getPushNotifyView());
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setSettingTitle(R.string.setting_others_title);
    }

    private View getPushNotifyView() {
        View view = setItemLayoutTitle(ItemType.CHECKBOX, R.string.setting_others_push_notify_message_title);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.setting_list_item_checkbox);
        // The stored state is applied before the listener is attached, so this initial setChecked
        // does not trigger a write back to preferences.
        checkBox.setChecked(AppPreferences.getPushNotifyMessage());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each toggle is persisted immediately; there is no separate save step.
                AppPreferences.setPushNotifyMessage(b);
            }
        });
        return view;
    }

    private View getDownloadDirectoryView() {
        View view = setItemLayoutTitle(ItemType.TEXT_BUTTON, R.string.setting_others_download_directory);
        Button button = (Button) view.findViewById(R.id.setting_list_item_text_button_select);
        button.setText(R.string.setting_others_update_text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return view;
    }

    private View getCacheView() {
        View view = setItemLayoutTitle(ItemType.TEXT_BUTTON, R.string.setting_others_cache);
        Button button = (Button) view.findViewById(R.id.setting_list_item_text_button_select);
        button.setText(R.string.setting_others_clear_text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return view;
    }
}
