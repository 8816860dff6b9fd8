/*
 * One entry in a dialog's list: an id that click handling can switch on, and a title resolved once
 * from a string resource. Subtitle and icon are always null. toString returns the title so that a
 * plain adapter shows it.
 */
package com.lansabex.ttpod.library.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 对话框列表项：菜单ID与标题。
 */
public class DialogItem {

    public interface ItemClickListener {
        void onItemClick(DialogItem item, int position);
    }

    private final int mId;
    private final String mTitle;

    public DialogItem(int id, int titleResId, Context context) {
        mId = id;
        // The context is used only here; the item keeps the string, not the context.
        mTitle = context.getString(titleResId);
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    /** The items of this app have no subtitle. */
    public String getSubtitle() {
        return null;
    }

    /** The items of this app have no icon. */
    public Drawable getIcon() {
        return null;
    }

    /** The title, as list adapters show it. */
    @Override
    public String toString() {
        return mTitle;
    }
}
