/*
 * Scroll dialog that shows a centred text message under a title, with cancel and OK buttons wired
 * to the same listener. Its content views go into the panel's content container after the
 * ScrollView that ScrollDialog has already added.
 */
package com.lansabex.ttpod.library.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansabex.ttpod.hd.R;

public final class MessageDialog extends ScrollDialog {

    private MessageDialog(Context context, CharSequence title, CharSequence message) {
        super(context, title);
        final LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        addContentView(linearLayout);
        // The content container is passed only to supply layout parameters. attachToRoot is false,
        // so nothing is added at this step.
        final View contentView = getLayoutInflater().inflate(R.layout.dialog_content_text_cu, getContentContainer(), false);
        final TextView textView = (TextView) contentView.findViewById(R.id.message_text);
        textView.setGravity(Gravity.CENTER);
        textView.setText(message);
        addContentView(textView);
    }

    public MessageDialog(Context context, CharSequence title, CharSequence message,
                         DialogInterface.OnClickListener clickListener) {
        this(context, title, message);
        // One listener serves both buttons and tells them apart by the which argument,
        // BUTTON_NEGATIVE or BUTTON_POSITIVE.
        setNegativeButton(clickListener);
        setPositiveButton(clickListener);
    }
}
