/*
 * Panel dialog that adds a ScrollView filling the content area right after the title is set. Later
 * addContentView calls place views beside the ScrollView, not inside it.
 */
package com.lansabex.ttpod.library.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class ScrollDialog extends PanelDialog {

    public ScrollDialog(Context context, CharSequence title) {
        super(context, title);
        final ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        addContentView(scrollView);
    }
}
