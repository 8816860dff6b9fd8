/*
 * Lists the download tasks whose stored state is FINISHED and handles the remove entry of each
 * task's menu. A remove is confirmed first through a dialog. The dialog's checkbox then decides
 * whether a remove command sent to the download service also deletes the downloaded file.
 */
package com.lansabex.ttpod.hd.app.download;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.library.cache.UiHelper;
import com.lansabex.ttpod.library.dialog.BaseDialog;
import com.lansabex.ttpod.library.dialog.CheckableDialog;
import com.lansabex.ttpod.library.dialog.DialogItem;

public class DownloadCompletedFragment extends DownloadTaskListFragment {

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    }

    @Override
    protected String getCountUnionSelectionSQLString() {
        // The selection joins the state column name with the numeric FINISHED code, so only rows
        // in the finished state match.
        return "select * from tasks where " +
                DownloadDatabase.getStateColumn() + "=" + DownloadState.FINISHED.getCode();
    }

    @Override
    public void onTaskMenuClicked(final DownloadTaskData taskData, final DialogItem dialogItem) {
        switch (dialogItem.getId()) {
            // Nothing is removed until the user confirms. The callback casts its result to
            // CheckableDialog, so the dialog delivered here has to be of that type.
            case 4: // remove task
                UiHelper.showMessageDialog(getActivity(),
                        getActivity().getString(R.string.download_remove_file_title),
                        getActivity().getString(R.string.download_remove_confirm_hint),
                            new BaseDialog.ResultCallback() {
                                @Override
                                public void onResult(Object result) {
                                    CheckableDialog checkableDialog = (CheckableDialog) result;
                                    // The ticked state of the dialog's checkbox becomes the flag
                                    // that tells the service to delete the file on disk and not
                                    // just the task record.
                                    boolean deletePhysicalFile = checkableDialog.isChecked();
                                    delete(taskData, deletePhysicalFile);
                                }
                            });
                break;
            default:
                break;
        }
    }

    private void delete(final DownloadTaskData taskData, boolean deletePhysicalFile) {
        removeTask(taskData.getTaskId(), deletePhysicalFile);

    }

    private void removeTask(final long taskId, boolean deletePhysicalFile) {
        // These extras match what DownloadService.handleCommand reads. The id is put as a long,
        // which the service reads through its long fallback. A missing delete flag defaults to
        // false there.
        final Intent intent = new Intent("ttpod.intent.action.DOWNLOAD_SERVICE");
        intent.putExtra("com.lansabex.android.ttpod.command", "remove");
        intent.putExtra("com.lansabex.android.ttpod.id", taskId);
        intent.putExtra("com.lansabex.android.ttpod.param.delete_physical_file", deletePhysicalFile);
        getActivity().startService(intent);
    }

}
