/*
 * Panel dialog that closes by sliding, with an optional title, icon, content area and up to three
 * buttons, all hidden until a setter reveals them. A static list records each instance between
 * show and dismiss. Button and icon clicks go through one handler that picks the DialogInterface
 * listener and which code. A cancel reaches the negative listener, and a finished slide dismisses
 * the dialog. The content area can be swapped through setContentContainer, while contentHost keeps
 * the original container as the place a new one is attached.
 */
package com.lansabex.ttpod.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.library.cache.ThemeContexts;
import com.lansabex.ttpod.library.cache.ViewUtils;
import com.lansabex.ttpod.library.view.SlideClosableRelativeLayout;

import java.util.ArrayList;

public class PanelDialog extends Dialog implements DialogInterface.OnCancelListener {
    /**
     * Shared across all instances: show adds an entry and dismiss removes one. ArrayList.remove
     * drops only the first match, so a dialog shown twice stays listed once after one dismiss.
     */
    private static ArrayList<PanelDialog> openDialogs = new ArrayList<PanelDialog>();
    private SlideClosableRelativeLayout slideLayout;
    private ViewGroup titleContainer;
    private ViewGroup buttonContainer;
    private ViewGroup contentContainer;
    private ViewGroup contentHost;
    private ImageView iconView;
    private TextView titleView;
    private Button neutralButton;
    private Button positiveButton;
    private Button negativeButton;

    private OnClickListener neutralListener;
    private OnClickListener negativeListener;
    private OnClickListener positiveListener;

    private boolean dismissOnClick = true;
    /**
     * Starts at 0 and nothing in this class changes it, so setCancelable always passes 0 to
     * setSlideDirections.
     */
    private int slideMode = 0;
    private boolean cancelable = true;

    @Override
    public void show() {
        openDialogs.add(this);
        super.show();
    }

    @Override
    public void dismiss() {
        openDialogs.remove(this);
        super.dismiss();
    }

    private PanelDialog(Context context) {
        // An Activity is wrapped by ThemeContexts.getThemedContext before it reaches Dialog, and
        // other contexts are used as given. The slide layout below is still built from the
        // unwrapped context.
        super(context instanceof Activity ? ThemeContexts.getThemedContext((Activity) context) : context,
                R.style.SlidePanelDialog);
        slideLayout = new SlideClosableRelativeLayout(context);
        slideLayout.setOnSlideClosedListener(new SlideClosableRelativeLayout.SlideClosedListener() {
            @Override
            public void onSlideClosed() {
                // The panel is made invisible first and then dismissed like any other close, which
                // also removes it from openDialogs.
                slideLayout.setVisibility(View.INVISIBLE);
                dismiss();
            }
        });
        setContentView(slideLayout);
        View contentView;
        // API levels below 14 use a separate base layout. The same level test picks the button
        // binding below.
        if (Build.VERSION.SDK_INT < 14) {
            // 4.0以下系统
            contentView = getLayoutInflater().inflate(R.layout.dialog_base_cu_old, slideLayout, false);
        } else {
            contentView = getLayoutInflater().inflate(R.layout.dialog_base_cu, slideLayout, false);
        }
        titleContainer = (ViewGroup) contentView.findViewById(R.id.panel_title_container);
        buttonContainer = (ViewGroup) contentView.findViewById(R.id.panel_button_container);
        contentContainer = (ViewGroup) contentView.findViewById(R.id.panel_content_container);
        iconView = (ImageView) contentView.findViewById(R.id.panel_icon);
        contentHost = contentContainer;
        titleView = (TextView) titleContainer.findViewById(R.id.panel_title_text);
        neutralButton = (Button) buttonContainer.findViewById(R.id.panel_neutral_button);
        // From level 14, the positiveButton field is bound to the view with the negative id and
        // negativeButton to the view with the positive id. On those systems the two slots are
        // therefore swapped compared with older ones.
        if (Build.VERSION.SDK_INT < 14) {
            positiveButton = (Button) buttonContainer.findViewById(R.id.panel_positive_button);
            negativeButton = (Button) buttonContainer.findViewById(R.id.panel_negative_button);
        } else {
            positiveButton = (Button) buttonContainer.findViewById(R.id.panel_negative_button);
            negativeButton = (Button) buttonContainer.findViewById(R.id.panel_positive_button);
        }
        // Maps the clicked view to a listener and a which code, and a click on the icon counts as
        // a negative click. A recognised click runs the empty onDialogShown hook before the
        // listener.
        final View.OnClickListener clicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickListener listener = null;
                Integer which = null;
                if (v == positiveButton) {
                    listener = positiveListener;
                    which = DialogInterface.BUTTON_POSITIVE;
                } else if (v == neutralButton) {
                    listener = neutralListener;
                    which = DialogInterface.BUTTON_NEUTRAL;
                } else if (v == negativeButton) {
                    listener = negativeListener;
                    which = DialogInterface.BUTTON_NEGATIVE;
                } else if (v == iconView) {
                    listener = negativeListener;
                    which = DialogInterface.BUTTON_NEGATIVE;
                }

                if (which != null) {
                    onDialogShown();
                    if (listener != null) {
                        listener.onClick(PanelDialog.this, which);
                    }
                }
                // dismissOnClick stays true in this class, so the second test is never evaluated
                // and every click, even one on an unlisted view, dismisses.
                if (dismissOnClick
                        || DialogInterface.BUTTON_NEGATIVE == which) {
                    dismiss();
                }
            }
        };

        positiveButton.setOnClickListener(clicker);
        negativeButton.setOnClickListener(clicker);
        neutralButton.setOnClickListener(clicker);
        iconView.setOnClickListener(clicker);
        // All buttons, the icon, the title row and the button row start hidden. setTitle and
        // setButton make the needed parts visible.
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        neutralButton.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        titleContainer.setVisibility(View.GONE);
        buttonContainer.setVisibility(View.GONE);
        // Routes back-key and outside-touch cancels to the negative listener through onCancel.
        setOnCancelListener(this);
        slideLayout.addView(contentView);
        // Must run after slideLayout exists, because the override below uses it.
        setCancelable(true);
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        // A cancel reports BUTTON_NEGATIVE to the negative listener, the same as a tap on the
        // negative button or the icon. Dialog then dismisses as part of cancelling.
        if (negativeListener != null) {
            negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    public PanelDialog(Context context, CharSequence title) {
        this(context);
        setTitle(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only the title view inside the layout changes, because Dialog.setTitle is not called.
        // The title row is shown even for empty text.
        titleView.setText(title);
        titleContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        // getText keeps any styling in the string resource.
        setTitle(getContext().getText(titleId));
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
        // Slide directions follow the flag: 0 when cancelable is false, and slideMode when it is
        // true.
        slideLayout.setSlideDirections(cancelable ? slideMode : 0);
    }

    public final void addContentView(View view) {
        // A null view is ignored. Any other view is appended to the current content container,
        // which may be one set by setContentContainer.
        if (view != null) {
            contentContainer.addView(view);
        }
    }

    /**
     * 获取dialog里的contentContainer
     */
    public final ViewGroup getContentContainer() {
        return contentContainer;
    }

    /**
     * 设置dialog里的contentContainer
     */
    public final void setContentContainer(ViewGroup contentContainer) {
        // Null is ignored. A container with no parent, as ViewUtils.getParentGroup reports it,
        // replaces everything in contentHost. One whose parent is the current content container
        // becomes the new target in place, and any other parent leaves the state unchanged. For
        // example, after container A is installed, a container B sitting directly in A can become
        // current, while one inside B cannot until B is current.
        if (contentContainer != null) {
            ViewGroup parent = ViewUtils.getParentGroup(contentContainer);
            if (parent == null) {
                contentHost.removeAllViews();
                contentHost.addView(contentContainer);
            } else {
                if (parent != this.contentContainer) {
                    return;
                }
            }
            this.contentContainer = contentContainer;
        }
    }

    /**
     * Static hook called before a recognised click's listener. Its body is empty, so a call has no
     * effect.
     */
    protected static void onDialogShown() {

    }

    private void setButton(int which, int textId, OnClickListener listener) {
        // The text resource is read before the switch, so it is resolved even when which matches
        // no case. An unknown which changes nothing else.
        CharSequence msg = getContext().getText(textId);
        switch (which) {
            // Each case shows its button and the button row, stores the listener and sets the
            // text. A second call replaces the earlier listener.
            case BUTTON_POSITIVE:
                positiveButton.setVisibility(View.VISIBLE);
                positiveListener = listener;
                positiveButton.setText(msg);
                buttonContainer.setVisibility(View.VISIBLE);
                break;
            case BUTTON_NEGATIVE:
                negativeButton.setVisibility(View.VISIBLE);
                negativeListener = listener;
                negativeButton.setText(msg);
                buttonContainer.setVisibility(View.VISIBLE);
                break;
            case BUTTON_NEUTRAL:
                neutralButton.setVisibility(View.VISIBLE);
                neutralListener = listener;
                neutralButton.setText(msg);
                buttonContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void setPositiveButton(OnClickListener listener) {
        // Uses the platform's stock OK text.
        setButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok, listener);
    }

    public final void setNegativeButton(OnClickListener listener) {
        // Uses the platform's stock cancel text. Its listener also receives cancels through
        // onCancel.
        setButton(DialogInterface.BUTTON_NEGATIVE, android.R.string.cancel, listener);
    }
}
