/*
 * Builds the entries of a download task's dialog menu. Each method wraps a fixed id and a string
 * resource in a DialogItem for the given context, so a click handler can tell the entries apart by
 * id.
 */
package com.lansabex.ttpod.hd.app.download;

import android.content.Context;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.library.dialog.DialogItem;

/**
 * 下载菜单项
 */
public final class DownloadMenuItems {
    public static DialogItem createContinueItem(Context context) {
        return new DialogItem(
                0,
                R.string.download_continue,
                context);
    }

    public static DialogItem createCancelItem(Context context) {
        return new DialogItem(
                1,
                R.string.download_cancel,
                context);
    }

    public static DialogItem createRemoveItem(Context context) {
        return new DialogItem(
                4,
                R.string.download_remove_task,
                context);
    }

}
