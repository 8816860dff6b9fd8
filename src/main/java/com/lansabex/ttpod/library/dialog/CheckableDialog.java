/*
 * Confirm dialog that places a subclass body in a scroll area above a checkbox. It passes itself
 * to the confirm callback, so the receiver can read isChecked(). The checkbox and scroll view are
 * found while BaseDialog's constructor calls createContentView, before this class's constructor
 * body runs.
 */
package com.lansabex.ttpod.library.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ScrollView;

import com.lansabex.ttpod.hd.R;

public abstract class CheckableDialog extends BaseDialog {
    private View.OnClickListener checkListener;
    private ScrollView  scrollView;
    private CheckedTextView checkBox;

    @Override
    protected final Object getPayload() {
        return this;
    }

    private CheckableDialog(Context context, int descResId, ResultCallback<CheckableDialog> callback,
                            int secondaryDescResId) {
        super(context);
        setButtons(descResId, callback, secondaryDescResId);
        checkBox.setText(R.string.download_remove_file_message);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the checked state by hand on each tap, then forwards the same view to
                // checkListener when one is set.
                checkBox.setChecked(!checkBox.isChecked());
                if (checkListener != null) {
                    checkListener.onClick(v);
                }
            }
        });

    }

    public CheckableDialog(
            Context context,
            ResultCallback<CheckableDialog> callback) {
        this(context, com.lansabex.ttpod.hd.R.string.dialog_confirm, callback,
                com.lansabex.ttpod.hd.R.string.dialog_cancel);
    }

    @Override
    protected final View createContentView(Context context) {
        View view = View.inflate(context, com.lansabex.ttpod.hd.R.layout.dialog_content_checkable_cu, null);
        checkBox = (CheckedTextView) view.findViewById(com.lansabex.ttpod.hd.R.id.check_state);
        scrollView = (ScrollView) view.findViewById(com.lansabex.ttpod.hd.R.id.scroll_view);
        // Subclass hook that also runs inside the superclass constructor. A null result leaves the
        // scroll view empty.
        View bodyContentView = createBodyView(context);
        if (bodyContentView != null) {
            scrollView.addView(bodyContentView);
        }
        return view;
    }

    public final boolean isChecked() {
        return checkBox.isChecked();
    }

    protected abstract View createBodyView(Context context);
}
