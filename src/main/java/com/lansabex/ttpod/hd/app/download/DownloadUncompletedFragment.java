/*
 * Lists every download task that is not finished and turns taps and menu choices into commands for
 * the download service. Each command is an Intent with the DOWNLOAD_SERVICE action and a command
 * extra of add, stop or remove, started with startService. Add carries the whole task as a Bundle,
 * while stop and remove carry only the task id.
 */
package com.lansabex.ttpod.hd.app.download;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lansabex.ttpod.library.dialog.DialogItem;

/**
 * 未完成列表界面
 */
public class DownloadUncompletedFragment extends DownloadTaskListFragment {

    @Override
    protected String getCountUnionSelectionSQLString() {
        // Keeps rows whose state code differs from FINISHED's code, selecting all columns.
        return "select * from tasks where " + DownloadDatabase.getStateColumn() + "<>" + DownloadState.FINISHED.getCode();
    }

    @Override
    public void onTaskMenuClicked(final DownloadTaskData data, DialogItem item) {
        // Only ids 0, 1 and 6 do anything: 0 re-adds the task, 1 removes it and deletes its file,
        // and 6, the pause item's id, stops it. Any other id is ignored.
        final int position = item.getId();
        switch (position) {
            case 0: {
                addTask(data);
            }
            break;
            case 1: {
                removeTask(data.getTaskId(), true);
            }
            break;
            case 6: {
                stopTask(data.getTaskId());
            }
            break;
        }
    }

    private void addTask(final DownloadTaskData data) {
        Intent intent = new Intent("ttpod.intent.action.DOWNLOAD_SERVICE");
        intent.putExtra("com.lansabex.android.ttpod.command", "add");
        // The task travels as a Bundle built by taskToBundle, so the receiver can rebuild it with
        // bundleToTask.
        intent.putExtra("bundle", DownloadDatabase.taskToBundle(data));
        getActivity().startService(intent);
    }

    private void stopTask(long id) {
        Intent intent = new Intent("ttpod.intent.action.DOWNLOAD_SERVICE");
        intent.putExtra("com.lansabex.android.ttpod.command", "stop");
        intent.putExtra("com.lansabex.android.ttpod.id", id);
        getActivity().startService(intent);
    }

    private void removeTask(long id, boolean deleteFile) {
        Intent intent = new Intent("ttpod.intent.action.DOWNLOAD_SERVICE");
        intent.putExtra("com.lansabex.android.ttpod.command", "remove");
        intent.putExtra("com.lansabex.android.ttpod.id", id);
        // Passes whether the downloaded file on disk should also be deleted; the menu path always
        // asks for true.
        intent.putExtra("com.lansabex.android.ttpod.param.delete_physical_file", deleteFile);
        getActivity().startService(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's getItem already converts the row at this position into a task.
        DownloadTaskData item = (DownloadTaskData)mTaskAdapter.getItem(position);
        switch (item.getState()) {
            // A tap toggles the task: a running task is stopped, and a task in any other state is
            // submitted again with add.
            case RUNNING:
                stopTask(item.getTaskId());
                break;
            default:
                addTask(item);
                break;
        }
    }
}
