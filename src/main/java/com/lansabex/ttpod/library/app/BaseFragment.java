/*
 * A Fragment base class that logs the attach, create, view-creation, activity-created, resume,
 * pause, destroy and detach callbacks at debug level. Each log is tagged with the runtime
 * subclass's simple name. Apart from logging, every override defers to Fragment's own behavior.
 * Subclasses that override these methods should call super to keep the log lines.
 */
package com.lansabex.ttpod.library.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansabex.android.sdk.lib.util.LogUtils;

public class BaseFragment extends Fragment {
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        LogUtils.debug(TAG, "onAttach");
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug(TAG, "onCreate");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        LogUtils.debug(TAG, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.debug(TAG, "onViewCreated");
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.debug(TAG, "onActivityCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.debug(TAG, "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.debug(TAG, "onDetach");
    }

    /**
     * getClass() runs on the real instance, so a subclass logs under its own name rather than
     * BaseFragment.
     */
    protected final String TAG = getClass().getSimpleName();
}
