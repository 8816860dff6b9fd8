/*
 * Loads local data on a background thread when the activity is created and whenever refreshData is
 * called. Each load runs preLoad on the main thread, passes its result to loadData in the
 * background, and then delivers onLoadSuccess for a non-null list or onLoadFailure with an empty
 * list otherwise.
 */
package com.lansabex.ttpod.hd.app.common.base;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.media.storage.data.DataArrayList;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.library.app.BaseFragment;

public abstract class LocalFragment extends BaseFragment {

    private LocalLoadTask mLocalAsyncTask;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        refreshData();
    }

    protected View getEmptyView() {
        // Searches the activity's whole view hierarchy, not only this fragment's.
        return getActivity().findViewById(R.id.list_empty_view);
    }

    protected void onLoadFailure(DataList baseResult) {
    }

    /**
     * Runs on the main thread before each load; what it returns is handed to loadData(Object) on
     * the background thread.
     */
    protected Object preLoad() {
        return null;
    }

    /** Subclasses override this form or loadData(). */
    protected DataList loadData(Object params) {
        // By default ignores the params and falls back to the no-argument form, which returns null
        // and so reports failure.
        return loadData();
    }

    protected DataList loadData() {
        return null;
    }

    protected abstract void onLoadSuccess(DataList dataList);

    protected void refreshData() {
        if (mLocalAsyncTask != null) {
            // A cancelled AsyncTask does not get onPostExecute, so an older load cannot overwrite
            // newer results.
            mLocalAsyncTask.cancel(true);
        }
        mLocalAsyncTask = new LocalLoadTask();
        mLocalAsyncTask.execute(preLoad());
    }

    private final class LocalLoadTask extends AsyncTask<Object, Void, DataList> {

        @Override
        protected final DataList doInBackground(final Object... params) {

            return loadData(params[0]);
        }

        @Override
        protected final void onPostExecute(final DataList dataList) {

            // If the fragment is detached, the results are dropped and the task stays referenced
            // until the next refresh cancels it.
            if (isAdded()) {
                if (dataList != null) {
                    onLoadSuccess(dataList);
                } else {
                    onLoadFailure(new DataArrayList());
                }
                mLocalAsyncTask = null;
            }
        }
    }
}
