/*
 * Builds a fragment view from a shared action-bar layout with subclass content placed below the
 * bar. onCreateView is final, so subclasses supply content through onCreateContentView. The bar's
 * controller wraps the inflated root and is held only between view creation and onDestroyView.
 */
package com.lansabex.ttpod.hd.app.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.library.app.DialogHeader;

/**
 * 带Actionbar的Fragment.
 */
public abstract class LocalActionBarFragment extends LocalFragment {

    private DialogHeader mActionBarController;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.ttpod_container_with_action_bar,
                container, false);
        // top
        mActionBarController = DialogHeader.from(rootView);
        // content
        final View content = onCreateContentView(inflater, rootView, savedInstanceState);
        if (content != null) {
            // Content inflated against the root carries params that are copied into RelativeLayout
            // params; a view with none is sized to fill the parent.
            ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
            RelativeLayout.LayoutParams contentLayoutParams;
            if (layoutParams == null) {
                contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                contentLayoutParams = new RelativeLayout.LayoutParams(layoutParams);
            }
            // Anchoring below the bar's id keeps the content from overlapping it.
            contentLayoutParams.addRule(RelativeLayout.BELOW,
                    R.id.view_switcher_action_bar);
            content.setLayoutParams(contentLayoutParams);
            // Index 0 makes the content the first child, so the bar and the layout's other
            // children draw over it.
            rootView.addView(content, 0);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the old view tree; getActionBarController returns null until the
        // view is created again.
        mActionBarController = null;
    }

    public DialogHeader getActionBarController() {
        return mActionBarController;
    }

    /**
     * 创建内容布局
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return 返回内容布局
     */
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With null content the fragment shows only the action bar.
        return null;
    }

}
