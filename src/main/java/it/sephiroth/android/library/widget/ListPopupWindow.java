/*
 * A popup window wrapping a list, which records each instance shown in a shared static list, so
 * hideAllDialog can close them all at once. The constructor inflates the content layout, finds the
 * list by id and makes Back or Menu close the popup. dismiss removes the instance from the shared
 * list again.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

public class ListPopupWindow extends PopupWindow {
    private ListView mListPopupView;

    /**
     * Static, so it is shared by every instance and holds a reference to each popup until it is
     * dismissed or hideAllDialog runs.
     */
    private static ArrayList<ListPopupWindow> mShowContextMenus = new ArrayList<ListPopupWindow>();

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // With a null parent nothing is shown or recorded.
        if (parent != null) {
            mShowContextMenus.add(this);
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        mShowContextMenus.add(this);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void dismiss() {
        mShowContextMenus.remove(this);
        super.dismiss();
    }

    public static void hideAllDialog() {
        // Iterates over a copy, because dismiss removes entries from the shared list during the
        // loop. The clear afterwards also drops entries that were no longer showing.
        for (ListPopupWindow listPopupWindow : new ArrayList<ListPopupWindow>(mShowContextMenus)) {
            if (listPopupWindow != null && listPopupWindow.isShowing()) {
                listPopupWindow.dismiss();
            }
        }
        mShowContextMenus.clear();
    }

    public ListPopupWindow(Context context, int contentViewId, int listViewId) {
        // The final true makes the popup focusable, so its content can receive the key events
        // handled below.
        super(View.inflate(context, contentViewId, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setWindowLayoutMode(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(android.R.style.Animation_Dialog);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = getContentView();
        if (null != v) {
            mListPopupView = (ListView) v.findViewById(listViewId);

            // Needed for the content view to take focus, and so the key listener, while in touch
            // mode.
            v.setFocusableInTouchMode(true);
            v.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Both keys are consumed on down and up so they go no further; the popup
                    // closes only on key-up.
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            ListPopupWindow.this.dismiss();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void setListAdapter(ListAdapter adapter) {
        // Relies on listViewId having matched a ListView in the content layout; otherwise
        // mListPopupView is null.
        mListPopupView.setAdapter(adapter);
    }

    public void setOnListItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mListPopupView.setOnItemClickListener(onItemClickListener);
    }
}
