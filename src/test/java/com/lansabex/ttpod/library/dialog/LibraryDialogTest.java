/*
 * Checks the library's dialogs as UiHelper shows them over a real Activity. The message dialog
 * must pass itself, with its check box state, to the result callback only when confirm is pressed,
 * and must close on either button. The list dialog must pass the tapped item to its listener and
 * then close.
 */
package com.lansabex.ttpod.library.dialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.library.cache.UiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the Activity through create, start and resume, so the dialogs have a
        // resumed window to show over.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The message dialog asking to remove a task; its confirm callback sets result. */
    private CheckableDialog showRemoveDialog(final AtomicReference<CheckableDialog> result) {
        // The same callback serves both message dialog tests; result stays null unless confirm was
        // pressed.
        return UiHelper.showMessageDialog(activity, "Remove", "Remove the task?",
                new BaseDialog.ResultCallback<CheckableDialog>() {
                    @Override
                    public void onResult(CheckableDialog target) {
                        result.set(target);
                    }
                });
    }

    @Test
    public void messageDialogReportsTheCheckBoxThroughTheConfirmButton() {
        AtomicReference<CheckableDialog> result = new AtomicReference<CheckableDialog>();
        CheckableDialog dialog = showRemoveDialog(result);
        assertTrue(dialog.isShowing());
        ((CheckedTextView) dialog.findViewById(R.id.check_state)).performClick();

        // The confirm button stands on the right where the platform reverses the button order.
        Button confirm = (Button) dialog.findViewById(R.id.negative_button);
        // Checking the label as well as the id makes the test fail if the two buttons' roles are
        // swapped.
        assertEquals(activity.getString(R.string.dialog_confirm), confirm.getText().toString());
        confirm.performClick();

        // The callback receives the dialog that was shown, so the caller reads the check state
        // from that dialog.
        assertSame(dialog, result.get());
        assertTrue(result.get().isChecked());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelDismissesWithoutTheConfirmCallback() {
        AtomicReference<CheckableDialog> result = new AtomicReference<CheckableDialog>();
        CheckableDialog dialog = showRemoveDialog(result);
        // positive_button is the cancel button in this layout. The callback must not run, yet the
        // dialog still closes.
        dialog.findViewById(R.id.positive_button).performClick();
        assertEquals(null, result.get());
        assertFalse(dialog.isShowing());
        // With a null message and a null callback, showMessageDialog returns null instead of a
        // dialog.
        assertEquals(null, UiHelper.showMessageDialog(activity, "t", null, null));
    }

    @Test
    public void listDialogHandsTheTappedItemOnAndCloses() {
        // The ids 3 and 4 are what the listener gets back; they are unrelated to the positions 0
        // and 1.
        DialogItem[] items = {new DialogItem(3, R.string.download_open, activity),
                new DialogItem(4, R.string.download_remove_task, activity)};
        final AtomicReference<DialogItem> clicked = new AtomicReference<DialogItem>();
        ListDialog dialog = UiHelper.showListDialog(activity, items, "Task", new DialogItem.ItemClickListener() {
            @Override
            public void onItemClick(DialogItem item, int position) {
                clicked.set(item);
            }
        });
        // The ListView is looked up as the first child of content_container, the dialog's content
        // area.
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(R.id.content_container)).getChildAt(0);
        // Runs the tasks queued on the main looper, so anything the dialog posted while showing is
        // done before the click.
        ShadowLooper.idleMainLooper();
        // The row view for position 1 is built from the adapter and clicked with position 1 and id
        // 1. The listener must therefore get the second item, whose id is 4.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(4, clicked.get().getId());
        assertFalse(dialog.isShowing());
    }
}
