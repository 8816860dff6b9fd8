/*
 * Callback for a popup menu click, given the clicked position and its dialog item.
 */
package com.lansabex.ttpod.library.listener;

import com.lansabex.ttpod.library.dialog.DialogItem;

public interface PopupMenuListener {
    void onPopupMenuClicked(final int position, DialogItem item);
}
