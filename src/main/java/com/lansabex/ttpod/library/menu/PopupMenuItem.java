/*
 * A DialogItem given its own name for drop-down menus; it adds nothing beyond the id and title.
 */
package com.lansabex.ttpod.library.menu;

import android.content.Context;

import com.lansabex.ttpod.library.dialog.DialogItem;

/**
 * 下拉菜单项：a DialogItem shown in the drop-down menu.
 */
public class PopupMenuItem extends DialogItem {

    public PopupMenuItem(int id, int titleResId, Context context) {
        super(id, titleResId, context);
    }
}
