/*
 * Builds two 3G settings rows that choose the tone quality for online playback and for downloads.
 * initData must run first, because it fills the label/value lists and the image-count array that
 * the row builders read. Each button first shows the label that matches the stored level. A click
 * opens a single-choice dialog preselected on that label, and a pick updates the button text and
 * stores the chosen item's value. mDialog holds the dialog most recently shown, which the item
 * listeners dismiss and read labels from.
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

public class SettingNet3GFragment extends SettingListFragment {

    /**
     * Labels from the download_image_count string array, read only by the image-count row builder.
     */
    private String[] mDownloadImageCount;
    /**
     * Ordered download choices; list position equals dialog item position, which the item listener
     * uses to map a pick back to a stored value.
     */
    private List<ToneQuality> mDownloadToneQuality;
    private List<ToneQuality> mOnlineToneQuality;
    private SingleChoiceDialog mDialog;

    @Override
    public void initListItemViews() {
        initData();
        addSettingListItem(getOnlinePlayToneQuality());
        addSettingListItem(getDownloadToneQuality());
    }

    private void initData() {
        mDownloadImageCount = getResources().getStringArray(R.array.download_image_count);
        mDownloadToneQuality = new ArrayList<ToneQuality>();
        // Values are the stored level numbers and the order fixes the dialog order, e.g. picking
        // the second entry stores 3.
        mDownloadToneQuality.add(new ToneQuality(4, getString(R.string.high_tone_quality)));
        mDownloadToneQuality.add(new ToneQuality(3, getString(R.string.normal_tone_quality)));
        mDownloadToneQuality.add(new ToneQuality(1, getString(R.string.small_capacity)));

        // Ordered online-playback choices, indexed by dialog position the same way as the download
        // list.
        mOnlineToneQuality = new ArrayList<ToneQuality>();
        mOnlineToneQuality.add(new ToneQuality(4, getString(R.string.high_tone_quality)));
        mOnlineToneQuality.add(new ToneQuality(3, getString(R.string.normal_tone_quality)));
        mOnlineToneQuality.add(new ToneQuality(1, getString(R.string.superior_high_tone_quality)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This screen shows no title, and the list sits flush in the root without padding.
        setSettingWithoutTitle();

    }

    private View getOnlinePlayToneQuality() {
        View view = setItemLayoutTitle(ItemType.BUTTON, R.string.setting_net_wifi_online_play_tone_quality);
        final Button button = (Button) view.findViewById(R.id.setting_list_item_button_select);
        // A stored level that matches no choice shows the first choice's label instead.
        button.setText(getContentForOnlineType(AppPreferences.getAudition3gUrlLevel()));
        String[] options = new String[mDownloadToneQuality.size()];
        for (int i = 0; i < mOnlineToneQuality.size(); i++) {
            options[i] = mOnlineToneQuality.get(i).getLabel();
        }
        // Copied into a final local so the anonymous listeners below can capture it.
        final String[] arrays = options;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current text selects which dialog item starts checked; this
                // listener captures this row's button, so the pick updates the right row.
                showDialog(arrays, button.getText().toString(), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // mDialog is the dialog showDialog just created, so its items are the
                        // array passed in and position indexes both that array and
                        // mOnlineToneQuality.
                        mDialog.dismiss();
                        button.setText(mDialog.getItems()[position]);
                        // E.g. position 2 stores the value 1 from the third online choice.
                        AppPreferences.setAudition3gUrlLevel(mOnlineToneQuality.get(position).getValue());
                    }
                });
            }
        });
        return view;
    }

    private View getDownloadToneQuality() {
        View view = setItemLayoutTitle(ItemType.BUTTON, R.string.setting_net_wifi_download_tone_quality);
        final Button button = (Button) view.findViewById(R.id.setting_list_item_button_select);
        button.setText(getContentForDownloadType(AppPreferences.get3gDownloadUrlLevel()));
        String[] options = new String[mDownloadToneQuality.size()];
        for (int i = 0; i < mDownloadToneQuality.size(); i++) {
            options[i] = mDownloadToneQuality.get(i).getLabel();
        }
        final String[] arrays = options;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the online row, with the download labels and list.
                showDialog(arrays, button.getText().toString(), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mDialog.dismiss();
                        button.setText(mDialog.getItems()[position]);
                        // E.g. position 1 stores 3, the value of the second download choice.
                        AppPreferences.set3gDownloadUrlLevel(mDownloadToneQuality.get(position).getValue());
                    }
                });
            }
        });
        return view;
    }

    private View getSynchronousHeartSong() {
        return setItemLayoutTitle(ItemType.CHECKBOX,
                R.string.setting_net_wifi_synchronous_heart_song);
    }

    private View getAutoDownloadLyrics() {
        return setItemLayoutTitle(ItemType.CHECKBOX,
                R.string.setting_net_wifi_auto_download_lyrics);
    }

    private View getDownloadSongImageCount() {
        View view = setItemLayoutTitle(ItemType.BUTTON,
                R.string.setting_net_wifi_download_song_image_count);
        final Button button = (Button) view.findViewById(R.id.setting_list_item_button_select);
        // Starts on the first label, and a pick only changes the button text; nothing is stored.
        button.setText(mDownloadImageCount[0]);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(mDownloadImageCount, button.getText().toString(), new AdapterView.OnItemClickListener() {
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

    /**
     * Preselects the first label equal to content; with no match, e.g. text that is not in the
     * array, item 0 is checked. Each call replaces mDialog with a new dialog.
     */
    private void showDialog(String[] array, String content, AdapterView.OnItemClickListener listener) {
        int checkItem = 0;
        for (int i = 0; i < array.length; i++) {
            if (StringUtils.equals(array[i], content)) {
                checkItem = i;
                break;
            }
        }
        mDialog = new SingleChoiceDialog(getActivity(), array, checkItem);
        mDialog.setOnItemClickListener(listener);
        mDialog.refreshAppearance();
        mDialog.show();
    }

    /**
     * Linear search over the download choices; a level matching no value, e.g. 2, returns the
     * first label, so the first entry is the display default.
     */
    private String getContentForDownloadType(int level) {
        String text = null;
        for (ToneQuality item : mDownloadToneQuality) {
            if (level == item.getValue()) {
                text = item.getLabel();
                break;
            }
        }
        if (text == null) {
            text = mDownloadToneQuality.get(0).getLabel();
        }
        return text;
    }

    /**
     * The same lookup over the online choices, falling back to the first online label.
     */
    private String getContentForOnlineType(int level) {
        String text = null;
        for (ToneQuality item : mOnlineToneQuality) {
            if (level == item.getValue()) {
                text = item.getLabel();
                break;
            }
        }
        if (text == null) {
            text = mOnlineToneQuality.get(0).getLabel();
        }
        return text;
    }
}
