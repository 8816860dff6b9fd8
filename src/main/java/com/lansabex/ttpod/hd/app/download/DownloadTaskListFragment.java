/*
 * Base fragment for a list of download tasks whose SQL is supplied by a subclass. onViewCreated
 * opens the download database, runs that SQL and hands the cursor to a DownloadTaskAdapter, with
 * this fragment as the menu listener. The cursor watches the same Uri that DownloadDatabase
 * notifies after writes, so the list refreshes when tasks change. The helper is closed in
 * onDestroy.
 */
package com.lansabex.ttpod.hd.app.download;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansabex.android.sdk.lib.util.DeviceUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.library.app.BaseFragment;
import com.lansabex.ttpod.library.dialog.DialogItem;

public abstract class DownloadTaskListFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, DownloadTaskAdapter.TaskMenuListener {

    private DownloadDatabase mDownloadDatabase;

    protected ListView mTaskListView;
    protected DownloadTaskAdapter mTaskAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.download_task_list_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTaskListView = (ListView) view.findViewById(R.id.list_download_task);
        mTaskListView.setEmptyView(view.findViewById(R.id.list_empty_view));
        mTaskListView.setOnItemClickListener(this);

        // Each fragment view opens its own helper, kept in a field so onDestroy can close it.
        mDownloadDatabase = new DownloadDatabase(getActivity());
        SQLiteDatabase database;
        try {
            // If opening fails, no adapter is set, and the ListView shows its empty view because
            // it treats a null adapter as empty.
            database = mDownloadDatabase.getReadableDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
            database = null;
        }
        if (database != null) {
            Cursor cursor = database.rawQuery(getCountUnionSelectionSQLString(), null);
            if (null != cursor) {
                // This Uri string must match the one DownloadDatabase notifies, or the list would
                // not refresh after saveTask, updateTask or the delete methods.
                cursor.setNotificationUri(getActivity().getContentResolver(),
                        Uri.parse("ttpod://download_v4"));
                startManagingCursor(cursor);
                mTaskAdapter = new DownloadTaskAdapter(cursor, getActivity());
                mTaskAdapter.setListener(this);
                mTaskListView.setAdapter(mTaskAdapter);
            }
        }
    }

    /**
     * Below Honeycomb the activity takes over the cursor's lifecycle; on later versions the cursor
     * is not handed to the activity.
     */
    private void startManagingCursor(Cursor cursor) {
        if (!DeviceUtils.isHoneycombOrHigher()) {
            getActivity().startManagingCursor(cursor);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mDownloadDatabase) {
            mDownloadDatabase.close();
        }
    }

    /**
     * Must select rows with columns in COLUMNS order, because the adapter converts rows by
     * position; "select *" matches that on a table built by onCreate.
     */
    protected abstract String getCountUnionSelectionSQLString();

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract void onTaskMenuClicked(final DownloadTaskData data, DialogItem item);
}
