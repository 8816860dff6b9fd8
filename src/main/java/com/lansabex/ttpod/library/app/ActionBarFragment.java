/*
 * Gives a fragment the same layout as the header activity. onCreateView inflates the container
 * with its header, wraps it in a DialogHeader, asks onCreateContentView for content and places
 * that content below the header.
 */
package com.lansabex.ttpod.library.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lansabex.android.ttpod.res.R;

/**
 * 路径: com.lansabex.ttpod.library.app.ActionBarFragment.java <br>
 * 说明: 包含标题栏的Fragment
 */
public class ActionBarFragment extends BaseFragment {
    private DialogHeader mActionBarController;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout viewContainer = (RelativeLayout) inflater.inflate(R.layout.dialog_content, container, false);
        mActionBarController = DialogHeader.from(viewContainer);
        View contentView = onCreateContentView(inflater, viewContainer, savedInstanceState);
        if (contentView != null) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            RelativeLayout.LayoutParams lParams;
            if (params == null) {
                lParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            } else {
                // This constructor carries over only width and height, so margins from a
                // MarginLayoutParams are not kept.
                lParams = new RelativeLayout.LayoutParams(params);
            }
            lParams.addRule(RelativeLayout.BELOW, R.id.header);
            contentView.setLayoutParams(lParams);
            // Index 0 keeps the content beneath the header in drawing order.
            viewContainer.addView(contentView, 0);
        }
        return viewContainer;
    }

    /**
     * Clears the controller along with the view, so getActionBarController returns null between
     * onDestroyView and the next onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActionBarController = null;
    }

    public DialogHeader getActionBarController() {
        return mActionBarController;
    }

    /**
     * Returning null by default yields a header with no content below it.
     */
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
