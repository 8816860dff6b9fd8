/*
 * Base for settings screens: when the action-bar host asks for content, it hides the action-bar
 * logo and has the subclass build the view in initContentView. The constants are the int values
 * stored for checked and unchecked checkbox preferences.
 */
package com.lansabex.ttpod.hd.app.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansabex.ttpod.library.app.ActionBarFragment;

public abstract class SettingFragment extends ActionBarFragment {

    /** checkBox选中时，对应的值 */
    public static final int sCHECKBOX_ON = 0;

    /** checkBox不选中时，对应的值 */
    public static final int sCHECKBOX_OFF = 1;
    
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        getActionBarController().hideLogo();
        return initContentView(inflater, container);
    }

    public abstract View initContentView(LayoutInflater inflater, ViewGroup container);

}
