/*
 * Holds app-wide UI helpers: one reused Toast, and builders for a list dialog and a message
 * dialog. setContext must be called before either toast method, because both use the stored
 * context and Toast.
 */
package com.lansabex.ttpod.library.cache;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansabex.android.ttpod.res.R;
import com.lansabex.ttpod.library.dialog.BaseDialog;
import com.lansabex.ttpod.library.dialog.CheckableDialog;
import com.lansabex.ttpod.library.dialog.DialogItem;
import com.lansabex.ttpod.library.dialog.ListDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 公共UI部分
 */
public final class UiHelper {
    private static final String PLAYER_IMAGE_PATH;

    static {
        // Runs when the class first loads, so CachePaths.initDirectories must already have run;
        // otherwise the path starts with "null".
        PLAYER_IMAGE_PATH = CachePaths.getTmpDir() + File.separator + "Player.jpg";
    }

    private static Context context;
    private static Toast toast;

    public static void setContext(final Context context) {
        UiHelper.context = context;
        // A single long-duration Toast is reused, so a new message replaces the text of one still
        // showing instead of queuing behind it.
        toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
    }

    public static void showToast(final String text) {
        toast.setText(text);
        toast.show();
    }

    public static void showToastResource(final int resId) {
        showToast(context.getString(resId));
    }

    /**
     * 自定义的ListDialog
     *
     * @param context  上下文
     * @param items    列表元素
     * @param title    标题
     * @param listener 监听器
     * @return ListDialog
     */

    public static ListDialog showListDialog(Context context, DialogItem[] items, String title, final DialogItem.ItemClickListener listener) {
        final ListDialog dialog;
        // The items are copied into an ArrayList for the dialog. A null context returns null, and
        // no dialog is created.
        ArrayList<DialogItem> dialogItemList = new ArrayList<DialogItem>(Arrays.asList(items));
        if (null != context) {
            dialog = new ListDialog<DialogItem>(context, dialogItemList);
            dialog.setTitle(title);
            dialog.hideButtons();
            dialog.hideDivider();
            // The wrapper dismisses the dialog before passing the tap on, so the caller's listener
            // runs after it closes, and a null listener just closes it.
            dialog.setItemClickListener(new DialogItem.ItemClickListener() {
                @Override
                public void onItemClick(final DialogItem item, final int position) {
                    dialog.dismiss();
                    if (null != listener) {
                        listener.onItemClick(item, position);
                    }
                }
            });
            dialog.clearDividerClick();
            dialog.show();
        } else {
            dialog = null;
        }
        return dialog;
    }


    /**
     * 消息框
     *
     * @param context  上下文
     * @param title    标题
     * @param message  消息内容
     * @param callback 回调
     * @return CheckableDialog
     */
    public static CheckableDialog showMessageDialog(
            Context context, CharSequence title, final CharSequence message, BaseDialog.ResultCallback<CheckableDialog> callback) {
        // A null message returns null and shows nothing.
        if (null == message) {
            return null;
        }
        CheckableDialog baseDialog = new CheckableDialog(context, callback) {
            @Override
            protected final View createBodyView(Context context) {
                // The layout's root is cast to TextView, so dialog_message must inflate to a
                // TextView.
                TextView tv = (TextView) View.inflate(context, R.layout.dialog_message, null);
                tv.setText(message);
                return tv;
            }
        };
        baseDialog.setTitle(title);
        baseDialog.show();
        return baseDialog;
    }
}
