/*
 * Wraps an already inflated dialog header layout, found by id inside a parent view through from().
 * Its setters switch the title bar between plain text, an icon and a custom view, and addItem
 * builds a column of item rows on demand. The constructor looks up every child view once and
 * caches it, so a layout missing any of those ids leaves null fields for later calls. One shared
 * click handler routes title and icon taps to the registered listeners, and each row handles its
 * own tap through its action callback.
 */
package com.lansabex.ttpod.library.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lansabex.ttpod.hd.R.anim;
import com.lansabex.ttpod.hd.R.id;
import com.lansabex.ttpod.hd.R.layout;
import com.lansabex.ttpod.hd.R;

/**
 * 高级对话框对话框顶部Header UI结构为 头部标题栏-->中间分栏列表（类似于UITableView）--> 底部自定义内容栏
 */
public final class DialogHeader {
    private ViewSwitcher switcher;

    private RelativeLayout titleLayout;
    private RelativeLayout contentLayout;

    private TextView titleText;
    private TextView messageText;

    private ImageView iconImage;
    private ImageView logoImage;
    private ImageView arrowImage;

    private FrameLayout contentFrame;

    /**
     * Both listeners may be null; the shared click handler checks before calling either one.
     */
    private TitleClickListener titleListener;
    private IconClickListener iconListener;
    private LinearLayout iconLayout;

    private LinearLayout itemContainer;
    private RelativeLayout footerLayout;

    private DialogHeader(ViewSwitcher viewSwitcher) {
        this.switcher = viewSwitcher;
        titleLayout = (RelativeLayout) viewSwitcher
                .findViewById(id.header_title_layout);
        iconLayout = (LinearLayout) viewSwitcher.findViewById(id.header_icon_layout);
        itemContainer = (LinearLayout) viewSwitcher.findViewById(id.header_item_container);

        titleText = (TextView) viewSwitcher.findViewById(id.header_title);
        iconImage = (ImageView) viewSwitcher.findViewById(id.header_icon);

        contentLayout = (RelativeLayout) viewSwitcher.findViewById(id.header_content_layout);

        messageText = (TextView) viewSwitcher.findViewById(id.header_message);

        logoImage = (ImageView) viewSwitcher.findViewById(id.header_logo);

        arrowImage = (ImageView) viewSwitcher.findViewById(id.header_arrow);

        contentFrame = (FrameLayout) viewSwitcher.findViewById(id.header_content_frame);

        footerLayout = (RelativeLayout) viewSwitcher.findViewById(id.header_footer);

        // One handler serves several views and picks the action by comparing the clicked view with
        // titleLayout and iconLayout; a click on any other view, or on a view with no listener
        // registered, does nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == titleLayout && titleListener != null) {
                    titleListener.onTitleClick(DialogHeader.this);
                } else if (v == iconLayout && iconListener != null) {
                    iconListener.onIconClick(DialogHeader.this);
                }
            }
        };
        viewSwitcher.findViewById(id.header_icon_layout).setOnClickListener(listener);
        switcher.setOnClickListener(listener);
        titleLayout.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
        // Text mode hides the custom content and the icon with GONE, so neither takes layout
        // space.
        setViewVisible(contentLayout, false);
        setViewVisible(iconImage, false);
    }

    public void setIcon(int resId) {
        // Icon mode clears the title text instead of hiding the TextView, so an earlier
        // showTitle() or hideTitle() choice is kept.
        titleText.setText("");
        setViewVisible(contentLayout, false);
        setViewVisible(iconImage, true);
        iconImage.setImageResource(resId);
    }

    public void setTitleResource(int resId) {
        titleText.setText(resId);
        setViewVisible(contentLayout, false);
        setViewVisible(iconImage, false);
    }

    public void setContent(View contentView) {
        // Each call appends contentView to contentLayout without removing earlier children, so two
        // calls leave both views in the layout.
        titleText.setText("");
        contentLayout.addView(contentView);
        setViewVisible(contentLayout, true);
        setViewVisible(iconImage, false);
    }

    public void setLogo() {
        logoImage.setImageResource(R.drawable.icon_logo_without_hd);
    }

    public void hideLogo() {
        setViewVisible(logoImage, false);
    }

    public void hideArrow() {
        // INVISIBLE, unlike the GONE used by setViewVisible, keeps the arrow's space in the
        // layout.
        arrowImage.setVisibility(View.INVISIBLE);
    }

    public void showBackButton() {
        setViewVisible(arrowImage, true);
    }

    public void showTitle() {
        setViewVisible(titleText, true);
    }

    public void hideTitle() {
        setViewVisible(titleText, false);
    }

    public void showCustomView() {
        setViewVisible(contentLayout, true);
    }

    public void hideMessage() {
        setViewVisible(messageText, false);
    }

    /**
     * Hidden views use GONE, so they drop out of layout measurement instead of only not being
     * drawn.
     */
    private static void setViewVisible(View target, boolean visible) {
        target.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void show() {
        switcher.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Visibility changes at once; the animation started next does not delay it.
        switcher.setVisibility(View.GONE);
        switcher.startAnimation(AnimationUtils.loadAnimation(switcher.getContext(),
                anim.dialog_header_hide));
    }

    public FrameLayout getContentFrame() {
        return contentFrame;
    }

    public void setTitleClickListener(TitleClickListener listener) {
        titleListener = listener;
        // Clickability follows whether a listener is present, so passing null turns title taps off
        // again.
        titleLayout.setClickable(titleListener != null);
    }

    public void setIconClickListener(IconClickListener listener) {
        iconListener = listener;
        iconLayout.setClickable(iconListener != null);
    }

    /**
     * Fails fast with IllegalArgumentException when parentView holds no dialog_header view,
     * instead of returning a wrapper full of null views.
     */
    public static DialogHeader from(View parentView) {
        ViewSwitcher viewSwitcher = (ViewSwitcher) parentView
                .findViewById(id.dialog_header);
        if (viewSwitcher == null) {
            throw new IllegalArgumentException("there's no dialog header layout in this view");
        }
        return new DialogHeader(viewSwitcher);
    }

    // ===================== 分栏视图操作 ====================
    public ItemRow addItem(int accessoryIconResId) {
        // Passing the container as parent with attachToRoot false resolves the row's root layout
        // parameters against a LinearLayout, while the row itself is added separately below.
        View itemView = LayoutInflater.from(switcher.getContext()).inflate(layout.dialog_header_item,
                itemContainer, false);
        ItemRow row = new ItemRow(itemView);
        // This addView overload takes a child index, not a width; FILL_PARENT is -1, and index -1
        // appends the row after any existing rows.
        itemContainer.addView(itemView, LinearLayout.LayoutParams.FILL_PARENT);
        row.setAccessoryIcon(accessoryIconResId);
        return row;
    }

    /**
     * Called when an item row is tapped while its check icon is not visible.
     */
    public interface ActionCallback {
        public void onAction();
    }

    public interface IconClickListener {
        public void onIconClick(DialogHeader dialogHeader);
    }

    public interface TitleClickListener {
        public void onTitleClick(DialogHeader dialogHeader);
    }

    /**
     * One tappable row in itemContainer with a check mark, a label and an accessory icon; created
     * only through addItem, and as an inner class it belongs to one DialogHeader.
     */
    public final class ItemRow {
        private View itemView;
        private RelativeLayout itemLayout;

        private ImageView checkIcon;
        private TextView itemText;
        private ImageView accessoryIcon;

        private ActionCallback callback;

        private boolean selected = true;

        private ItemRow(View itemView) {
            this.itemView = itemView;
            this.itemLayout = (RelativeLayout) itemView.findViewById(id.item_layout);
            this.checkIcon = (ImageView) itemView.findViewById(id.item_check);
            this.itemText = (TextView) itemView.findViewById(id.item_text);
            this.accessoryIcon = (ImageView) itemView.findViewById(id.item_accessory);

            // Rows start unchecked: with the check icon INVISIBLE, isChecked() returns false until
            // something makes it visible.
            checkIcon.setVisibility(View.INVISIBLE);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a checked row are ignored, so the callback fires only while the
                    // check icon is hidden.
                    if ((callback != null) && !isChecked()) {
                        callback.onAction();
                    }
                }
            });
        }

        public void setActionCallback(ActionCallback callback) {
            this.callback = callback;
        }

        public boolean isChecked() {
            // Checked state is read from the check icon's visibility rather than stored; INVISIBLE
            // and GONE both count as unchecked.
            return checkIcon.getVisibility() == View.VISIBLE;
        }

        public void setAccessoryIcon(int accessoryIconResId) {
            accessoryIcon.setImageResource(accessoryIconResId);
        }

    }
}
