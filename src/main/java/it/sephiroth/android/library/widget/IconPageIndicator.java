/*
 * A row of page icons driven by the PageIndicator callbacks. onPageCountChanged recreates one
 * ImageView per page. onPageSelected gives the chosen icon the selected image and every other icon
 * the plain one. mSelected remembers the last page so that a count change can keep it.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 页码指示：one icon a page, the current page's icon selected.
 */
public class IconPageIndicator extends LinearLayout implements PageIndicator {

    private int mIconResId;
    private int mSelectedIconResId;
    private int mSelected;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Takes effect at the next onPageSelected or onPageCountChanged; icons already shown keep
     * their current images.
     */
    public void setIconResource(int iconResId, int selectedIconResId) {
        mIconResId = iconResId;
        mSelectedIconResId = selectedIconResId;
    }

    @Override
    public void onPageSelected(int page) {
        mSelected = page;
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == page ? mSelectedIconResId : mIconResId);
        }
    }

    @Override
    public void onPageCountChanged(int pages) {
        removeAllViews();
        for (int i = 0; i < pages; i++) {
            ImageView icon = new ImageView(getContext());
            // setPadding takes raw pixels, not density-independent units.
            icon.setPadding(4, 4, 4, 4);
            addView(icon);
        }
        // Keeps the selection within the new count: page 5 with 3 pages becomes 2, and with 0
        // pages it becomes 0 with no icons to update.
        onPageSelected(Math.min(mSelected, Math.max(0, pages - 1)));
    }
}
