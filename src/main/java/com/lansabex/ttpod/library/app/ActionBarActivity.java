/*
 * Wraps every activity content view in a RelativeLayout that also holds a header bar, and places
 * the content below that header. onCreate inflates the container, wraps the header in a
 * DialogHeader and installs the container as the window content; later setContentView calls only
 * swap the child inside it. The header can be moved out of the container to overlay the content. A
 * drop-down menu can also be toggled; its items come from onCreateDropDownMenu and its clicks
 * return through onPopupMenuClicked.
 */
package com.lansabex.ttpod.library.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.lansabex.android.sdk.lib.util.SDKVersionUtils;
import com.lansabex.android.ttpod.res.R;

import com.lansabex.ttpod.library.activity.PopupMenuListener;
import com.lansabex.ttpod.library.menu.PopupMenuItem;

import it.sephiroth.android.library.widget.ListPopupWindow;

import java.util.Collection;

/**
 * 路径: com.lansabex.ttpod.library.app.ActionBarActivity.java <br>
 * 说明: 包含actionbar 的Activity
 */
public class ActionBarActivity extends BaseActivity implements PopupMenuListener {
    /**
     * Simple name of the runtime class, so each subclass gets its own tag.
     */
    protected final String TAG = getClass().getSimpleName();
    private DialogHeader mActionBarController;
    private View mViewActionBar;
    private View mViewContent;
    private RelativeLayout mRelativeContentContainer;
    /**
     * False keeps the header inside the content container; true moves it into the window's content
     * frame.
     */
    private boolean mActionBarOverlay = false;
    private ListPopupWindow mDropDownMenu;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        mRelativeContentContainer = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.dialog_content, null);
        mViewActionBar = mRelativeContentContainer.findViewById(R.id.header);
        mActionBarController = DialogHeader.from(mViewActionBar);
        // The header starts inside the container and overlay is false, so on first run this call
        // moves nothing.
        resetActionBar();
        // Calls the parent's version directly, because this class's own setContentView would treat
        // the container as content and nest it inside itself.
        super.setContentView(mRelativeContentContainer);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mActionBarController.setTitle(title);
    }

    public void setImageTitle(int iconRes) {
        mActionBarController.setIcon(iconRes);
    }

    /**
     * Moves the header between the container and the window's content frame to match
     * mActionBarOverlay; if it already sits where the flag wants, nothing happens.
     */
    private void resetActionBar() {
        if (mViewActionBar != null) {
            ViewParent parent = mViewActionBar.getParent();
            if (mActionBarOverlay && parent == mRelativeContentContainer) {
                mRelativeContentContainer.removeView(mViewActionBar);
                // Once the header is out of the container, the content's BELOW rule has no sibling
                // to anchor to. The content then starts at the top and the header is drawn over
                // it.
                super.addContentView(mViewActionBar, mViewActionBar.getLayoutParams());
            } else if (!mActionBarOverlay && parent != mRelativeContentContainer) {
                ((ViewGroup) parent).removeView(mViewActionBar);
                mRelativeContentContainer.addView(mViewActionBar);
            }
        }
    }

    public void enableActionBarOverlay(boolean overlay) {
        if (mActionBarOverlay != overlay) {
            mActionBarOverlay = overlay;
            resetActionBar();
        }
    }

    public boolean isActionBarOverlay() {
        return mActionBarOverlay;
    }

    public DialogHeader getActionBarController() {
        return mActionBarController;
    }

    protected ViewGroup getContentViewContainer() {
        return mRelativeContentContainer;
    }

    /**
     * Inflates against the container without attaching, so the root gets RelativeLayout params
     * from its XML attributes, which are then passed on.
     */
    @Override
    public void setContentView(int layoutResID) {
        View contentView = getLayoutInflater().inflate(layoutResID, mRelativeContentContainer, false);
        setContentView(contentView, contentView.getLayoutParams());
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    /**
     * Replaces any earlier content view, then copies the given params into RelativeLayout params,
     * keeping margins when present. It anchors the content below the header and inserts it at
     * index 0, beneath the header in drawing order.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mViewContent != null) {
            mRelativeContentContainer.removeView(mViewContent);
        }
        mViewContent = view;
        RelativeLayout.LayoutParams lParams;
        if (params == null) {
            lParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        } else if (params instanceof ViewGroup.MarginLayoutParams) {
            lParams = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) params);
        } else {
            lParams = new RelativeLayout.LayoutParams(params);
        }
        lParams.addRule(RelativeLayout.BELOW, R.id.header);
        view.setLayoutParams(lParams);
        mRelativeContentContainer.addView(view, 0);
        onContentChanged();
    }

    /**
     * Builds the menu and shows it at once. With menuLeft it hangs from the top right, offset by a
     * right margin and placed below the visible frame's top plus the header height (rect.top 25
     * and a header of 48 give yOffset 73). Otherwise it is centered at the bottom with no offset.
     */
    private ListPopupWindow popupMenu(Activity activity, Collection<PopupMenuItem> menus,
                                      boolean menuLeft, PopupMenuListener popupMenuListener) {
        ListPopupWindow dropDownMenu = createDropDownMenu(activity, menus, popupMenuListener);
        Resources res = activity.getResources();
        dropDownMenu.setWidth((int) res.getDimension(menuLeft ? R.dimen.popupmenu_width_content_view
                : R.dimen.popupmenu_width_land));
        Rect rect = new Rect();
        View decorView = activity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        int gravity, xOffset = 0, yOffset = 0;
        if (menuLeft) {
            gravity = Gravity.RIGHT | Gravity.TOP;
            xOffset = (int) res.getDimension(R.dimen.popupmenu_margin_right_content_view);
            yOffset = (int) res.getDimension(R.dimen.dialog_header_height) + rect.top;
        } else {
            gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }

        ViewGroup parent = (ViewGroup) decorView.findViewById(android.R.id.content);
        dropDownMenu.showAtLocation(parent, gravity, xOffset, yOffset);
        return dropDownMenu;
    }

    /**
     * Creates, but does not show, a list popup whose adapter reports each PopupMenuItem's own id.
     * A click therefore hands the listener that id, not the row position, together with the item
     * itself.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected ListPopupWindow createDropDownMenu(Activity activity, Collection<PopupMenuItem> menus,
                                                 final PopupMenuListener listener) {
        final ListPopupWindow menu = new ListPopupWindow(activity, R.layout.popupmenu_layout_landscape,
                R.id.menu_list);
        final ArrayAdapter<PopupMenuItem> adapter = new ArrayAdapter<PopupMenuItem>(activity,
                R.layout.popupmenu_custom_item, R.id.menu_item_text) {
            @Override
            public long getItemId(int position) {
                return getItem(position).getId();
            }
        };

        // Null or empty menus leave the adapter empty; addAll needs API 11, so older versions add
        // the items one at a time.
        if (menus != null && !menus.isEmpty()) {
            if (SDKVersionUtils.hasHoneycomb()) {
                adapter.addAll(menus);
            } else {
                for (PopupMenuItem item : menus) {
                    adapter.add(item);
                }
            }
        }
        menu.setListAdapter(adapter);
        menu.setOnListItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                menu.dismiss();
                listener.onPopupMenuClicked((int) id, adapter.getItem(position));
            }
        });
        return menu;
    }

    /**
     * Does nothing by default; onToggleMenuView passes this activity as the listener, so
     * subclasses override this to react to their items.
     */
    @Override
    public void onPopupMenuClicked(int itemId, PopupMenuItem menuItem) {
    }

    /**
     * Toggles the menu: a menu that is showing is dismissed and forgotten; otherwise a new one is
     * built and shown only if onCreateDropDownMenu returns a non-empty collection. A menu closed
     * some other way no longer counts as showing, so the next call builds a fresh one.
     */
    protected void onToggleMenuView(boolean menuLeft) {
        Collection<PopupMenuItem> menus;
        if (mDropDownMenu != null && mDropDownMenu.isShowing()) {
            mDropDownMenu.dismiss();
            mDropDownMenu = null;
        } else {
            menus = onCreateDropDownMenu();
            if (menus != null && !menus.isEmpty()) {
                mDropDownMenu = popupMenu(this, menus, menuLeft, this);
            }
        }
    }

    protected Collection<PopupMenuItem> onCreateDropDownMenu() {
        return null;
    }
}
