/*
 * Wraps a dialog header ViewSwitcher and drives its title, icon, custom content, badge, divider
 * and action buttons. It looks up every child view once, in a private constructor reached only
 * through from(). The title setters each switch which of text, icon or custom view is visible.
 * Title and icon taps go through one shared click listener to whichever callbacks are registered.
 * addActionItem inflates buttons into the action row and returns ActionItem handles whose clicks
 * are held back while the item shows as checked.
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

import com.lansabex.ttpod.hd.R;

public final class ActionBarController {
    public interface OnTitleClickListener {
        void onTitleClick(final ActionBarController controller);
    }

    public interface OnIconClickListener {
        void onIconClick(final ActionBarController controller);
    }

    public void setTitleText(final CharSequence text) {
        mTextViewTitle.setText(text);
        // setViewShown uses GONE, so hiding the custom container and icon also frees their layout
        // space.
        setViewShown(mFrameContentContainer, false);
        setViewShown(mImageViewTitle, false);
    }

    public void setIconResource(final int resId) {
        // Clearing the text leaves the icon as the only visible title.
        mTextViewTitle.setText("");
        setViewShown(mFrameContentContainer, false);
        setViewShown(mImageViewTitle, true);
        mImageViewTitle.setImageResource(resId);
    }

    public void setTitleResource(final int resId) {
        mTextViewTitle.setText(resId);
        setViewShown(mFrameContentContainer, false);
        setViewShown(mImageViewTitle, false);
    }

    public void setCustomView(final View view) {
        mTextViewTitle.setText("");
        // Each call appends to the container and does not remove views added by earlier calls.
        mFrameContentContainer.addView(view);
        setViewShown(mFrameContentContainer, true);
        setViewShown(mImageViewTitle, false);
    }

    public void showLogo() {
        mImageViewDiv.setImageResource(com.lansabex.ttpod.hd.R.drawable.icon_logo_without_hd);
    }

    public void hideLogo() {
        setViewShown(mImageViewDiv, false);
    }

    public void hideBadge() {
        // INVISIBLE keeps the badge's space in the layout, unlike the GONE used by setViewShown.
        mImageVIewBadge.setVisibility(View.INVISIBLE);
    }

    public void hideSubtitle() {
        setViewShown(mTextViewSubtitle, false);
    }

    private static void setViewShown(final View view, final boolean shown) {
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void show() {
        mViewSwitcher.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // The view is set to GONE first, and then the slide-out animation is started on it.
        mViewSwitcher.setVisibility(View.GONE);
        mViewSwitcher.startAnimation(AnimationUtils.loadAnimation(mViewSwitcher.getContext(), R.anim.ttpod_slide_out_top));
    }

    public FrameLayout getContentFrame() {
        // This returns the action_area frame, not the content_container used by setCustomView.
        return mFrameActionArea;
    }

    public void setOnTitleClickListener(final OnTitleClickListener listener) {
        mOnTitleClickListener = listener;
        // A null listener also makes the title layout non-clickable, so taps on it stop being
        // handled.
        mLayoutTitle.setClickable(listener != null);
    }

    public void setOnIconClickListener(final OnIconClickListener listener) {
        mOnIconClickListener = listener;
        mLayoutIcon.setClickable(listener != null);
    }

    public static ActionBarController from(final View contentView) {
        // Throws IllegalArgumentException when the view has no dialog_header, so callers must pass
        // a view that contains one.
        ViewSwitcher viewSwitcher = (ViewSwitcher) contentView.findViewById(R.id.dialog_header);
        if (viewSwitcher == null) {
            throw new IllegalArgumentException("there's no dialog header layout in this view");
        }
        return new ActionBarController(viewSwitcher);
    }


    public ActionItem addActionItem(final int resId) {
        LayoutInflater inflater = LayoutInflater.from(mViewSwitcher.getContext());
        // The container is passed with attachToRoot false so that layout params are built for it;
        // adding the view is left to the next step.
        View actionView = inflater.inflate(R.layout.ttpod_dialog_header_action_item, mLinearContainerAction, false);
        ActionItem item = new ActionItem(actionView);
        // addView(View, int) takes an index, and MATCH_PARENT is -1, so the view is added at the
        // end of the row.
        mLinearContainerAction.addView(actionView, LinearLayout.LayoutParams.MATCH_PARENT);
        item.setIconResource(resId);
        return item;
    }

    public final class ActionItem {
        private ActionItem(final View actionView) {
            mActionView = actionView;
            mButtonAction = (RelativeLayout) actionView.findViewById(R.id.layout_button_action);
            mImageViewChecked = (ImageView) actionView.findViewById(R.id.image_checked);
            mTextActionChecked = (TextView) actionView.findViewById(R.id.text_action_checked);
            mImageViewAction = (ImageView) actionView.findViewById(R.id.image_action);
            // The checked image starts hidden, so a new item is unchecked and its clicks go
            // through.
            mImageViewChecked.setVisibility(View.INVISIBLE);
            mButtonAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A click is dropped when no listener is set or while the item is checked.
                    if (mClickListener != null && !isChecked()) {
                        mClickListener.onActionClick();
                    }
                }
            });
        }

        public final void setClickListener(final ActionClickListener clickListener) {
            mClickListener = clickListener;
        }

        public final boolean isChecked() {
            // The checked state has no flag of its own; it is read from the checked image's
            // visibility.
            return mImageViewChecked.getVisibility() == View.VISIBLE;
        }

        public final void setIconResource(final int resId) {
            mImageViewAction.setImageResource(resId);
        }


        private View mActionView;
        private RelativeLayout mButtonAction;
        private ImageView mImageViewChecked;
        private TextView mTextActionChecked;
        private ImageView mImageViewAction;
        private ActionClickListener mClickListener;
        private boolean mCheckEnabled = true;
    }

    public interface ActionClickListener {
        void onActionClick();
    }

    private ActionBarController(final ViewSwitcher viewSwitcher) {
        mViewSwitcher = viewSwitcher;
        mLayoutTitle = (RelativeLayout) viewSwitcher.findViewById(R.id.layout_title);
        mLayoutIcon = (LinearLayout) viewSwitcher.findViewById(R.id.layout_icon);
        mLinearContainerAction = (LinearLayout) viewSwitcher.findViewById(R.id.container_action);
        mTextViewTitle = (TextView) viewSwitcher.findViewById(R.id.title);
        mImageViewTitle = (ImageView) viewSwitcher.findViewById(R.id.icon);
        mFrameContentContainer = (RelativeLayout) viewSwitcher.findViewById(R.id.content_container);
        mTextViewSubtitle = (TextView) viewSwitcher.findViewById(R.id.subtitle);
        mImageViewDiv = (ImageView) viewSwitcher.findViewById(R.id.divider);
        mImageVIewBadge = (ImageView) viewSwitcher.findViewById(R.id.badge);
        mFrameActionArea = (FrameLayout) viewSwitcher.findViewById(R.id.action_area);
        mFooterLayout = (RelativeLayout) viewSwitcher.findViewById(R.id.footer_layout);
        // One listener serves several views and tells them apart by identity. Clicks on the
        // switcher itself match neither branch and reach no callback.
        final View.OnClickListener headerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (v == mLayoutTitle && mOnTitleClickListener != null) {
                    mOnTitleClickListener.onTitleClick(ActionBarController.this);
                } else if (v == mLayoutIcon && mOnIconClickListener != null) {
                    mOnIconClickListener.onIconClick(ActionBarController.this);
                }
            }
        };
        viewSwitcher.findViewById(R.id.layout_icon).setOnClickListener(headerClickListener);
        mViewSwitcher.setOnClickListener(headerClickListener);
        mLayoutTitle.setOnClickListener(headerClickListener);
    }

    private TextView mTextViewSubtitle;
    private OnTitleClickListener mOnTitleClickListener;
    private OnIconClickListener mOnIconClickListener;
    private LinearLayout mLayoutIcon;
    private LinearLayout mLinearContainerAction;
    private RelativeLayout mLayoutTitle;
    private ImageView mImageViewTitle;
    private ImageView mImageViewDiv;
    private ImageView mImageVIewBadge;
    private TextView mTextViewTitle;
    private FrameLayout mFrameActionArea;
    private RelativeLayout mFrameContentContainer;
    private RelativeLayout mFooterLayout;
    /**
     * The root header view, which show and hide toggle as a whole.
     */
    private ViewSwitcher mViewSwitcher;
}
