/*
 * Builds a shared dialog frame with title, body and button areas inflated from one layout, and
 * each subclass supplies its body through createContentView. The constructor does all of the
 * setup, including the createContentView call, so subclass code in that hook runs before the
 * subclass's own constructor body and field initializers. One listener handles all button clicks:
 * it finds the primary, secondary or tertiary callback, passes it the subclass's getPayload()
 * result, then dismisses the dialog.
 */
package com.lansabex.ttpod.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansabex.android.sdk.lib.util.PlatformUtils;
import com.lansabex.ttpod.hd.R;

public abstract class BaseDialog extends Dialog {

    private ViewGroup titleContainer;
    private ViewGroup bodyContainer;
    private ViewGroup buttonContainer;
    private TextView  titleView;
    private View      divider;
    private ImageView iconView;
    private Button    primaryButton;
    private Button    secondaryButton;
    private Button    tertiaryButton;

    private boolean dismissOnClick = true;

    private ResultCallback primaryCallback;
    private ResultCallback secondaryCallback;
    private ResultCallback tertiaryCallback;

    /**
     * Called once from the BaseDialog constructor. The returned view is appended to the body
     * container, so it must not already have a parent.
     */
    protected abstract View createContentView(Context context);

    public BaseDialog(Context context) {
        this(context, R.style.CustomAlertDialog);
    }


    /**
     * Supplies the object handed to whichever ResultCallback fires on a button click. It is
     * evaluated only when that callback is non-null.
     */
    protected abstract <T> T getPayload();


    private BaseDialog(Context context, int themeId) {
        super(context, themeId);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Inflated with no parent and installed by setContentView at the end of the constructor,
        // so every lookup below searches this detached tree.
        final View contentView = View.inflate(getContext(), R.layout.dialog_base_simple_cu, null);
        titleContainer = (ViewGroup) contentView.findViewById(R.id.title_container);
        bodyContainer = (ViewGroup) contentView.findViewById(R.id.content_container);
        buttonContainer = (ViewGroup) contentView.findViewById(R.id.button_container);
        titleView = (TextView) titleContainer.findViewById(R.id.dialog_main_text);
        divider = titleContainer.findViewById(R.id.dialog_divider);
        iconView = (ImageView) titleContainer.findViewById(R.id.icon);
        final Button positiveButton = (Button) buttonContainer.findViewById(R.id.positive_button);
        final Button negativeButton = (Button) buttonContainer.findViewById(R.id.negative_button);
        tertiaryButton = (Button) buttonContainer.findViewById(R.id.neutral_button);
        // When PlatformUtils.isButtonOrderReversed() returns false, primary maps to the positive
        // button and secondary to the negative one. Otherwise the roles swap, and the confirm and
        // cancel texts set below follow the role, not the position.
        final boolean defaultOrder = !PlatformUtils.isButtonOrderReversed();
        if (defaultOrder) {
            primaryButton = positiveButton;
            secondaryButton = negativeButton;
        } else {
            primaryButton = negativeButton;
            secondaryButton = positiveButton;
        }
        // Shared handler for the three buttons. A matching non-null callback receives
        // getPayload(), and then the dialog may close.
        View.OnClickListener clicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == primaryButton) {
                    if (primaryCallback != null) {
                        primaryCallback.onResult(getPayload());
                    }
                } else if (v == secondaryButton) {
                    if (secondaryCallback != null) {
                        secondaryCallback.onResult(getPayload());
                    }
                } else if (v == tertiaryButton) {
                    if (tertiaryCallback != null) {
                        tertiaryCallback.onResult(getPayload());
                    }
                }
                // dismissOnClick keeps its initial true in this class, so every click reaches
                // dismiss(). The secondary button closes the dialog whatever the flag holds.
                if (dismissOnClick || v == secondaryButton) {
                    dismiss();
                }
            }
        };
        primaryButton.setOnClickListener(clicker);
        secondaryButton.setOnClickListener(clicker);
        tertiaryButton.setOnClickListener(clicker);
        primaryButton.setText(R.string.dialog_confirm);
        secondaryButton.setText(R.string.dialog_cancel);
        hideDivider();
        // Subclass content is built here, inside the superclass constructor. Fields a subclass
        // assigns in createContentView survive only if they are declared without initializers,
        // because initializers run after this constructor returns.
        bodyContainer.addView(createContentView(getContext()));
        setContentView(contentView);
    }

    public final void hideDivider() {
        divider.setVisibility(View.GONE);
    }

    public final void clearDividerClick() {
        divider.setOnClickListener(null);
    }

    public final void hideTitle() {
        titleContainer.setVisibility(View.GONE);
    }

    public final void hideButtons() {
        buttonContainer.setVisibility(View.GONE);
    }

    /**
     * Shows exactly the primary and secondary buttons with the given string resources and hides
     * the tertiary one. The primary callback is replaced and the secondary callback is cleared, so
     * the secondary button only dismisses.
     */
    public final void setButtons(int descResId, ResultCallback primaryCallback,
                                 int secondaryDescResId) {
        tertiaryButton.setVisibility(View.GONE);
        primaryButton.setVisibility(View.VISIBLE);
        secondaryButton.setVisibility(View.VISIBLE);
        primaryButton.setText(descResId);
        secondaryButton.setText(secondaryDescResId);
        this.primaryCallback = primaryCallback;
        this.secondaryCallback = null;
    }

    @Override
    public void setTitle(int descResId) {
        // Resolves through getString, so styled spans in the resource are dropped before the
        // window title and the title view receive the text.
        setTitle(getContext().getString(descResId));
    }

    @Override
    public void setTitle(CharSequence text) {
        super.setTitle(text);
        titleView.setText(text);
    }

    @Override
    public void show() {
        // Reapplied on every show, so the primary button's background is reset each time the
        // dialog opens.
        primaryButton.setBackgroundResource(R.drawable.selector_button_common);
        super.show();
    }

    @Override
    public void dismiss() {
        // Any exception from Dialog.dismiss is caught and printed, so callers and the click
        // handler never see it.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The fields above use this type raw, so at those call sites onResult receives the payload as
     * a plain Object.
     */
    public static interface ResultCallback<T> {

        public void onResult(T target);

    }
}
