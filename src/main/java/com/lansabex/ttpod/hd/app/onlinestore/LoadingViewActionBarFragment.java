/*
 * Wraps a subclass's content view in a layout that carries an action bar, and keeps a DialogHeader
 * controller for that bar while the view exists. onCreateView is final, so subclasses provide
 * their content only through onCreateContentView. The controller is set during onCreateView and
 * cleared in onDestroyView.
 */
package com.lansabex.ttpod.hd.app.onlinestore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.library.app.DialogHeader;

/**
 * 代表含有ViewSwitcherActionBar和LoadingView的Fragment
 */
public abstract class LoadingViewActionBarFragment extends LoadingViewFragment {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null before the view is created
     * and after it is destroyed.
     */
    private DialogHeader mActionBarController;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs the inflated layout's root to be a RelativeLayout, because the BELOW rule
        // added later only works on RelativeLayout children.
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.ttpod_container_with_action_bar, container, false);
        mActionBarController = DialogHeader.from(root);
        View contentView = onCreateContentView(inflater, root, savedInstanceState);
        if (contentView != null) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            if (params == null) {
                // A content view with no params fills the parent, and the BELOW rule then trims it
                // to the space under the bar.
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                // Existing params are copied into RelativeLayout params so the width and height
                // the subclass chose survive while a BELOW rule can be added.
                params = new RelativeLayout.LayoutParams(params);
            }
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.BELOW, R.id.view_switcher_action_bar);
            contentView.setLayoutParams(params);
            // Index 0 makes the content the first child, so it is drawn before the action bar and
            // never covers it.
            root.addView(contentView, 0);
        }
        return root;
    }

    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActionBarController = null;
    }

    public DialogHeader getActionBarController() {
        return mActionBarController;
    }
}
