/*
 * Loads paged request results for a fragment, cache first and network second. Startup runs
 * LoadTask, which reads the cache off the main thread and then shows a fresh entry, shows a stale
 * first-page entry while refetching, or fetches outright. loadNextPage and refresh go straight to
 * requestNetwork. Subclasses build each request from a page number and receive onLoadSuccess or
 * onLoadFailure; onRequestFinished follows each success. The page counter and mLoaderStatus are
 * shared by all paths, and the status decides whether a network failure reaches the error
 * callback.
 */
package com.lansabex.ttpod.hd.app.common.base;

import android.os.AsyncTask;
import android.os.Bundle;

import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.sdk.lib.request.BaseResult;
import com.lansabex.android.sdk.lib.request.DataListResult;
import com.lansabex.android.sdk.lib.request.PagedResult;
import com.lansabex.android.sdk.lib.request.Request;
import com.lansabex.android.sdk.lib.request.RequestCallback;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.support.cache.CacheEntry;
import com.lansabex.ttpod.hd.support.cache.CacheKeys;
import com.lansabex.ttpod.hd.support.cache.ResultCache;
import com.lansabex.ttpod.hd.app.common.util.PageCounter;
import com.lansabex.ttpod.library.app.BaseFragment;
import com.lansabex.ttpod.library.cache.UiHelper;

import java.util.ArrayList;

public abstract class LoaderFragment extends BaseFragment {

    /**
     * Holds the current page and, once a paged result arrives, the total page limit that hasNext
     * checks against.
     */
    private PageCounter mPageHelper = new PageCounter();
    /**
     * Null until onActivityCreated; an EXPIRED value at failure time keeps onLoadFailure from
     * being called.
     */
    private LoaderStatus mLoaderStatus;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LogUtils.debug(TAG, "onActivityCreated");
        mLoaderStatus = LoaderStatus.LOADING;
        new LoadTask().execute(onCreateRequest(mPageHelper.getCurrent()));
    }

    protected void loadNextPage() {
        if (mPageHelper.hasNext()) {
            mLoaderStatus = LoaderStatus.LOADING;
            // Unlike startup, later pages skip the cache lookup and go straight to the network.
            requestNetwork(onCreateRequest(mPageHelper.next()));
            LogUtils.debug(TAG, "loadNextPage");
        }
    }

    protected void refresh() {
        LogUtils.debug(TAG, "refresh request...");
        requestNetwork(onCreateRequest(mPageHelper.getCurrent()));
    }

    private void requestNetwork(final Request request) {
        request.execute(new RequestCallback<BaseResult>() {
            @Override
            public final void onRequestSuccess(BaseResult result) {

                LogUtils.debug(TAG, "onLoadFinished result=" + result);
                mLoaderStatus = LoaderStatus.SUCCESS;
                // Status is set before this check, so a response for a detached fragment still
                // ends as SUCCESS, with no callback and no caching.
                if (!isAdded()) {
                    return;
                }

                handleTotalPage(result);
                if (result instanceof DataListResult) {
                    ArrayList datas = ((DataListResult) result).getDataList();
                    // A null or empty list goes to onRequestNoData, which by default fails the
                    // load; it is not cached and onRequestFinished is not called.
                    if (datas == null || datas.size() == 0) {
                        onRequestNoData(new BaseResult(0, "empty data list"));
                        return;
                    }
                }
                // 缓存请求结果，首页使用不同的缓存级别.
                int cacheScope = isFirstPage() ? 3 : 1;
                // The first page is stored with a different scope value from later pages; the key
                // comes from the request, so the startup lookup for an equal request finds this
                // entry.
                ResultCache.getInstance().put(CacheKeys.fromRequest(request), result, cacheScope);
                onLoadSuccess(result);
                onRequestFinished();
            }

            @Override
            public final void onRequestFailure(BaseResult failResult) {
                UiHelper.showToastResource(R.string.network_connect_fail);
                // EXPIRED means the cache was stale, and for the first page its content is already
                // on screen, so only the toast and an error log appear.
                if (mLoaderStatus == LoaderStatus.EXPIRED) {
                    // 缓存过期时数据请求失败不进入错误界面.
                    LogUtils.error(TAG, " requestNetwork when cache Expired failed");
                } else {
                    onLoadFailure(failResult);
                }
                mLoaderStatus = LoaderStatus.FAILED;
            }
        });
    }

    private void handleTotalPage(BaseResult result) {
        if (result instanceof PagedResult) {
            PagedResult pageResult = (PagedResult) result;
            int totalPage = pageResult.getExtra().getTotalPage();
            mPageHelper.setLimit(totalPage);
            // Subclasses learn here whether loadNextPage would fetch anything.
            hasMorePage(mPageHelper.hasNext());
            LogUtils.debug(TAG, "onLoadFinished totalPage=" + totalPage
                    + ", currentPage is " + mPageHelper.getCurrent());
        }
    }

    protected void hasMorePage(boolean hasMorePage) {
        LogUtils.debug(TAG, "hasMorePage hasMorePage=" + hasMorePage);
    }

    protected void onRequestNoData(BaseResult result) {
        // 默认没有数据就认为失败。
        onLoadFailure(result);
    }

    /**
     * 请求结束一次(后调用).
     */
    protected void onRequestFinished() {
    }

    protected boolean isLoading() {
        return mLoaderStatus == LoaderStatus.LOADING;
    }

    protected boolean isFirstPage() {
        // Both the cache scope on success and the display of stale cached data depend on this
        // check.
        return mPageHelper.getCurrent() == 1;
    }

    /**
     * 创建请求.
     *
     * @param page 请求的页码.
     * @return 请求.
     */
    protected abstract Request onCreateRequest(int page);

    /**
     * 失败的调用
     *
     * @param baseResult 网络请求返回的BaseResult.
     */
    protected abstract void onLoadFailure(BaseResult baseResult);

    /**
     * 成功的调用
     *
     * @param baseResult 网络请求返回的BaseResult.
     */
    protected abstract void onLoadSuccess(BaseResult baseResult);

    private final class LoadTask extends AsyncTask<Request, Void, CacheEntry> {

        private Request request;

        @Override
        protected final CacheEntry doInBackground(final Request... request) {
            this.request = request[0];
            // The cache lookup runs on the background thread; null means a miss.
            return ResultCache.getInstance().get(CacheKeys.fromRequest(this.request));
        }

        @Override
        protected final void onPostExecute(final CacheEntry cacheEntry) {
            if (!isAdded()) {
                // If the fragment detached meanwhile, nothing is fetched or shown.
                mLoaderStatus = LoaderStatus.IDLE;
                return;
            }
            if (cacheEntry == null) {
                mLoaderStatus = LoaderStatus.LOADING;
                requestNetwork(request);
            } else {
                if (cacheEntry.isExpired()) {
                    mLoaderStatus = LoaderStatus.EXPIRED;
                    // Stale data is shown only for the first page; other pages wait for the
                    // network result.
                    if (isFirstPage()) {
                        onLoadSuccess(cacheEntry.getResult());
                        onRequestFinished();
                    }
                    requestNetwork(request);
                } else {
                    mLoaderStatus = LoaderStatus.SUCCESS;
                    // Fresh entries restore the page limit too, since no network result will
                    // arrive to set it.
                    handleTotalPage(cacheEntry.getResult());
                    onLoadSuccess(cacheEntry.getResult());
                    onRequestFinished();
                }
            }
        }
    }
}
