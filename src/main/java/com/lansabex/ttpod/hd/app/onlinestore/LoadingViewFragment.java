/*
 * Drives a loading indicator from two events that can arrive in either order: the network request
 * finishing and the hosting PlayerActivity reporting that its views have opened. The loading
 * status records which event came first, and when the second arrives, loadFinished calls the
 * subclass's onViewLoadFinished and resets the indicator. The fragment registers with the activity
 * in onAttach and unregisters in onDetach. The indicator is looked up lazily inside the root view
 * saved in onViewCreated.
 */
package com.lansabex.ttpod.hd.app.onlinestore;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lansabex.android.sdk.lib.util.DeviceUtils;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.sdk.lib.request.BaseResult;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.base.LoaderFragment;
import com.lansabex.ttpod.hd.app.common.playing.PlayerActivity;
import com.lansabex.ttpod.library.cache.DisplayUtils;

import it.sephiroth.android.library.widget.NetworkLoadView;

/**
 * 代表含有LoadingView的Fragment
 */
public abstract class LoadingViewFragment extends LoaderFragment implements PlayerActivity.OpenedFinishListener, NetworkLoadView.OnStartLoadingListener {
    /**
     * LoadingView的最小高度
     */
    private static final int LOADING_VIEW_MIN_HEIGHT = (int) (DisplayUtils.getScreenHeight() * 0.2);

    /**
     * Root passed to onViewCreated; getNetworkLoadingView searches it, so the layout must contain
     * network_loading_view.
     */
    private View mRoot;
    private NetworkLoadView mNetworkLoadingView;
    /**
     * Reset to IDLE on every attach so a reused fragment starts the handshake again.
     */
    private LoadingStatus mLoadingViewStatus;

    private static enum LoadingStatus {
        /**
         * view未被显示
         */
        IDLE,
        /**
         * view被显示
         */
        VIEW_OPENED,
        /**
         * 网络请求结束
         */
        REQUEST_FINISH,
        /**
         * 请求下一页
         */
        LOAD_NEXT_PAGE,
        /**
         * 加载完成，view被隐藏
         */
        LOADED
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mLoadingViewStatus = LoadingStatus.IDLE;
        ((PlayerActivity) activity).addViewsOpenedFinishListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((PlayerActivity) getActivity()).removeViewOpenedFinishListener(this);
    }

    /**
     * 网络请求结束，若view已打开或正在请求下一页，则完成加载
     */
    @Override
    protected void onRequestFinished() {
        super.onRequestFinished();
        // When the view opened first, the status is VIEW_OPENED and loading completes here. From
        // IDLE only the status is recorded. The final assignment then overwrites LOADED with
        // REQUEST_FINISH, so a later onOpenedFinished runs loadFinished again.
        if (mLoadingViewStatus == LoadingStatus.LOAD_NEXT_PAGE || mLoadingViewStatus == LoadingStatus.VIEW_OPENED) {
            loadFinished();
        }
        mLoadingViewStatus = LoadingStatus.REQUEST_FINISH;
    }

    @Override
    public void onOpenedFinished() {
        // Request first, view second: onRequestFinished left REQUEST_FINISH, so loading completes
        // now. The status is then set to VIEW_OPENED either way, including after a completed load.
        if (mLoadingViewStatus == LoadingStatus.REQUEST_FINISH) {
            loadFinished();
        }
        mLoadingViewStatus = LoadingStatus.VIEW_OPENED;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible, for example as a pager page, counts as the view having opened.
        if (isVisibleToUser) {
            LogUtils.debug("test", TAG + " setUserVisibleHint");
            onOpenedFinished();
        }
    }

    /**
     * 尚未加载完成时，通知子类并隐藏NetworkLoadView
     */
    private void loadFinished() {
        // Guards against a second onViewLoadFinished within one pass. The callers above overwrite
        // LOADED right after this returns.
        if (mLoadingViewStatus != LoadingStatus.LOADED) {
            onViewLoadFinished();
            hideNetworkLoadView();
            mLoadingViewStatus = LoadingStatus.LOADED;
        }
    }

    /**
     * Fragment已经创建时的回调
     *
     * @param root   根View
     * @param bundle 参数
     */
    @Override
    public void onViewCreated(View root, Bundle bundle) {
        super.onViewCreated(root, bundle);
        mRoot = root;
        // Dropped so the next lookup searches the new root rather than a view from a destroyed
        // layout.
        mNetworkLoadingView = null;
    }

    /**
     * 界面显示的时候，若正在加载则显示NetworkLoadView
     */
    @Override
    public void onStart() {
        super.onStart();
        // isLoading comes from LoaderFragment, so a request still running when the fragment
        // restarts shows the indicator again.
        if (isLoading()) {
            showNetworkLoadView();
        }
    }

    /**
     * 出现NetworkLoadView后，点击出现的回调
     *
     * @param fromUser 从用户点击发起
     */
    @Override
    public void onStartLoading(boolean fromUser) {
        // Only a user tap restarts the request. Other start-loading callbacks are ignored.
        if (fromUser) {
            refresh();
        }
    }

    /**
     * 请求下一页的时候，做一些标志性设置  状态机
     */
    @Override
    protected void loadNextPage() {
        // Set before the request starts so onRequestFinished treats the next-page result as ready
        // to show, without waiting for the views to open.
        mLoadingViewStatus = LoadingStatus.LOAD_NEXT_PAGE;
        super.loadNextPage();
    }

    /**
     * 网络返回成功后的回调
     */
    @Override
    protected void onLoadSuccess(BaseResult baseResult) {
    }

    /**
     * 当网络加载失败，并且是第一页的时候显示NetworkLoadView
     */
    @Override
    protected void onLoadFailure(BaseResult baseResult) {
        // Failures on later pages leave the indicator unchanged, so data that is already shown
        // stays on screen.
        if (isFirstPage()) {
            showFailedInNetworkLoadView();
        }
        LogUtils.error(TAG, "onLoadFailure " + baseResult);
    }

    /**
     * 界面的View出现，且数据都已经取好时调用
     */
    protected abstract void onViewLoadFinished();

    private NetworkLoadView getNetworkLoadingView() {
        if (mNetworkLoadingView == null) {
            mNetworkLoadingView = (NetworkLoadView) mRoot.findViewById(R.id.network_loading_view);
            // The listener is attached only on the first lookup, which is when the view is cached.
            mNetworkLoadingView.setOnStartLoadingListener(this);
        }
        return mNetworkLoadingView;
    }

    protected void showNetworkLoadView() {
        if (!DeviceUtils.isLandscape()) {
            // Portrait only: the indicator's height is set to a fifth of the screen height, read
            // once when the class loads. For example, a 1000 px screen gives 200 px.
            getNetworkLoadingView().getLayoutParams().height = LOADING_VIEW_MIN_HEIGHT;
            getNetworkLoadingView().invalidate();
        }
        getNetworkLoadingView().setLoadState(NetworkLoadView.LoadState.LOADING);
    }

    protected void showFailedInNetworkLoadView() {
        getNetworkLoadingView().setLoadState(NetworkLoadView.LoadState.FAILED);
    }

    protected void hideNetworkLoadView() {
        getNetworkLoadingView().setLoadState(NetworkLoadView.LoadState.IDLE);
    }
}
