package com.lansabex.ttpod.library.activity;

import com.lansabex.ttpod.library.menu.PopupMenuItem;

/**
 * Callback for popup menu clicks. In ActionBarActivity, itemId is the clicked PopupMenuItem's
 * getId().
 */
public interface PopupMenuListener {
    /**
     * PopupMenu项被点击后调用
     *
     * @param itemId item id
     * @param item   PopupMenuItem
     */
    void onPopupMenuClicked(int itemId, PopupMenuItem item);
}
