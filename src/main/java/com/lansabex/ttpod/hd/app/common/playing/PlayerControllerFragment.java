/*
 * Base for player pages that each own a control panel and a controller: onAttach creates both, the
 * panel is bound to the page's view once it is created and unbound when the view is destroyed, and
 * control is held from onStart to onStop. The panel is released on destroy, after its view has
 * been unbound.
 */
package com.lansabex.ttpod.hd.app.common.playing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lansabex.ttpod.hd.app.common.view.PlayControlPanel;
import com.lansabex.ttpod.hd.media.service.PlayController;
import com.lansabex.ttpod.library.app.BaseFragment;

public class PlayerControllerFragment extends  BaseFragment {
    private PlayControlPanel mViewController;
    private PlayController mPlayController;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mPlayController = new PlayController();
        mViewController = onCreateViewController(activity);
    }

    /**
     * Subclasses may return another panel; it is made in onAttach, before any view exists.
     */
    protected PlayControlPanel onCreateViewController(Context context) {
        return new PlayControlPanel(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewController.bindViews(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Binding null drops the destroyed view, so the panel holds none until onViewCreated binds
        // again.
        mViewController.bindViews(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mViewController.release();
    }

    public PlayController getPlayController() {
        return mPlayController;
    }

    @Override
    public void onStart() {
        super.onStart();
        mViewController.registerListeners();
        // Listeners are registered before control is taken, and onStop undoes both.
        mPlayController.acquireControl(mViewController);
    }

    @Override
    public void onStop() {
        super.onStop();
        mViewController.unregisterListeners();
        mPlayController.releaseControl(mViewController, mViewController, mViewController);
    }
}
