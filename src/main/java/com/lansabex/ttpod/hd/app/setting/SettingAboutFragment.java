/*
 * Shows the about-settings screen by inflating its layout and registering this fragment as the
 * click listener of the version-check button.
 */
package com.lansabex.ttpod.hd.app.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lansabex.ttpod.hd.R;

public class SettingAboutFragment extends SettingFragment implements View.OnClickListener {

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.setting_about, container, false);
        ((Button) view.findViewById(R.id.setting_about_check_version)).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; the version-check id and every other id end in
        // break.
        final int id = view.getId();
        switch (id) {
            case R.id.setting_about_check_version:
                break;

            default:
                break;
        }
    }

    private void checkNewVersion() {

    }

}
