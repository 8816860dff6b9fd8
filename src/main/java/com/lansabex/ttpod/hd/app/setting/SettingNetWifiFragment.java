/*
 * Builds the Wi-Fi network settings list with two button rows, online play quality and download
 * quality, each showing the label of its level stored in AppPreferences. initListItemViews fills
 * the two ToneQuality lists before building the rows, because the row builders read those lists.
 * Tapping a row button opens a SingleChoiceDialog preselected on the button's current text.
 * Choosing an item updates the text and writes that item's value back to preferences. The mDialog
 * field holds the dialog shown last, which the item listeners read and dismiss.
 */
package com.lansabex.ttpod.hd.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.lansabex.android.sdk.lib.util.StringUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.preferences.AppPreferences;
import com.lansabex.ttpod.library.dialog.SingleChoiceDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 《设置-网络-WiFi模式》
 */
public class SettingNetWifiFragment extends SettingListFragment {

    /**
     * 下载的图片数量
     */
    private String[] mDownloadImageCount;
    /**
     * Label/value pairs for download quality; list index equals dialog position, so this order is
     * both the order shown and the key for what gets saved.
     */
    private List<ToneQuality> mDownloadToneQuality;
    /**
     * Same levels as the download list, but value 1 carries a different label, so a stored 1 reads
     * differently in the two rows.
     */
    private List<ToneQuality> mOnlineToneQuality;

    /**
     * Replaced on every showDialog call; item listeners act on whatever dialog this points to when
     * they fire.
     */
    private SingleChoiceDialog mDialog;


    @Override
    public void initListItemViews() {
        // Must run first, since both row builders and both label lookups index into the lists it
        // creates.
        initData();
        addSettingListItem(getOnlinePlayToneQuality());
        addSettingListItem(getDownloadToneQuality());
    }

    private void initData() {
        mDownloadImageCount = getResources().getStringArray(R.array.download_image_count);
        mDownloadToneQuality = new ArrayList<ToneQuality>();
        mDownloadToneQuality.add(new ToneQuality(4, getString(R.string.high_tone_quality)));
        mDownloadToneQuality.add(new ToneQuality(3, getString(R.string.normal_tone_quality)));
        mDownloadToneQuality.add(new ToneQuality(1, getString(R.string.small_capacity)));

        mOnlineToneQuality = new ArrayList<ToneQuality>();
        mOnlineToneQuality.add(new ToneQuality(4, getString(R.string.high_tone_quality)));
        mOnlineToneQuality.add(new ToneQuality(3, getString(R.string.normal_tone_quality)));
        mOnlineToneQuality.add(new ToneQuality(1, getString(R.string.superior_high_tone_quality)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setSettingWithoutTitle();
    }

    private View getOnlinePlayToneQuality() {
        View view = setItemLayoutTitle(SettingListFragment.ItemType.BUTTON, R.string.setting_net_wifi_online_play_tone_quality);
        final Button button = (Button) view.findViewById(R.id.setting_list_item_button_select);
        // Shows the stored Wi-Fi audition level as its label; a level that matches no entry falls
        // back to the first entry's label.
        button.setText(getContentForOnlineType(AppPreferences.getAuditionWifiUrlLevel()));
        final String[] labels = new String [mDownloadToneQuality.size()];
        for (int i = 0; i < mOnlineToneQuality.size(); i++) {
            labels[i] = mOnlineToneQuality.get(i).getLabel();
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current button text picks the preselected row; it matches because button
                // text and labels both come from mOnlineToneQuality.
                showDialog(labels, button.getText().toString(), new AdapterView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mDialog.dismiss();
                        button.setText(mDialog.getItems()[position]);
                        // position maps straight into mOnlineToneQuality because labels were
                        // copied in list order, e.g. position 1 saves value 3.
                        AppPreferences.setAuditionWifiUrlLevel(mOnlineToneQuality.get(position).getValue());
                    }
                });
            }
        });
        return view;
    }


    private View getDownloadToneQuality() {
        View view = setItemLayoutTitle(SettingListFragment.ItemType.BUTTON, R.string.setting_net_wifi_download_tone_quality);
        final Button button = (Button) view.findViewById(R.id.setting_list_item_button_select);
        // For example, a stored level of 3 shows the normal-quality label, and an unknown level
        // shows the high-quality one.
        button.setText(getContentForDownloadType(AppPreferences.getWifiDownloadUrlLevel()));
        final String[] labels = new String [mDownloadToneQuality.size()];
        for (int i = 0; i < mDownloadToneQuality.size(); i++) {
            labels[i] = mDownloadToneQuality.get(i).getLabel();
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(labels, button.getText().toString(), new AdapterView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mDialog.dismiss();
                        button.setText(mDialog.getItems()[position]);
                        // Labels were copied in list order, so position 2 saves value 1 and
                        // position 0 saves value 4.
                        AppPreferences.setWifiDownloadUrlLevel(mDownloadToneQuality.get(position).getValue());
                    }
                });
            }
        });
        return view;
    }

    private View getSynchronousHeartSong() {
        return setItemLayoutTitle(SettingListFragment.ItemType.CHECKBOX, R.string.setting_net_wifi_synchronous_heart_song);
    }

    private View getAutoDownloadLyrics() {
        return setItemLayoutTitle(SettingListFragment.ItemType.CHECKBOX, R.string.setting_net_wifi_auto_download_lyrics);
    }

    private View getDownloadSongImageCount() {
        View view = setItemLayoutTitle(SettingListFragment.ItemType.BUTTON, R.string.setting_net_wifi_download_song_image_count);
        final Button button = (Button) view.findViewById(R.id.setting_list_item_button_select);
        button.setText(mDownloadImageCount[0]);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(mDownloadImageCount, mDownloadImageCount[0], new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mDialog.dismiss();
                        button.setText(mDialog.getItems()[position]);
                    }
                });
            }
        });
        return view;
    }

    private void showDialog(String[] items, String defaultSelect, AdapterView.OnItemClickListener onItemClickListener) {
        // Stays 0 when defaultSelect matches no item, so the dialog then preselects the first
        // entry.
        int selected = 0;
        for (int i = 0; i < items.length; i++) {
            // First match wins, so duplicate labels would select the earliest one.
            if (StringUtils.equals(items[i], defaultSelect)) {
                selected = i;
                break;
            }
        }
        // A new dialog is built on every call rather than reusing the previous one.
        mDialog = new SingleChoiceDialog(getActivity(), items, selected);
        mDialog.setOnItemClickListener(onItemClickListener);
        mDialog.refreshAppearance();
        mDialog.show();
    }

    /**
     * Maps a stored level to its label by linear search. Example: 3 gives the normal-quality
     * label; 2 matches nothing and falls back to index 0, the high-quality label.
     */
    private String getContentForDownloadType(int toneQuality) {
        String content = null;
        for (ToneQuality quality : mDownloadToneQuality) {
            if (toneQuality == quality.getValue()) {
                content = quality.getLabel();
                break;
            }
        }
        if (content == null) {
            content = mDownloadToneQuality.get(0).getLabel();
        }
        return content;
    }

    /**
     * Same lookup over the online list; here 1 yields the superior-quality label, unlike the
     * download lookup.
     */
    private String getContentForOnlineType(int toneQuality) {
        String content = null;
        for (ToneQuality quality : mOnlineToneQuality) {
            if (toneQuality == quality.getValue()) {
                content = quality.getLabel();
                break;
            }
        }
        if (content == null) {
            content = mOnlineToneQuality.get(0).getLabel();
        }
        return content;
    }
}
