/*
 * Dialog that lists DialogItem entries through ItemListAdapter, with confirm and cancel buttons.
 * Tapping a row records it as the selected item, tells the optional ItemClickListener, runs an
 * empty hook and redraws the list.
 */
package com.lansabex.ttpod.library.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansabex.ttpod.hd.R;

import java.util.List;

public final class ListDialog<M extends DialogItem> extends BaseDialog {

    private ListView               listView;
    private ItemListAdapter<M>     adapter;
    private M                      selectedItem;
    private DialogItem.ItemClickListener itemClickListener;

    @Override
    protected final Object getPayload() {
        return this;
    }

    private ListDialog(Context context, List<M> items, int descResId, int secondaryDescResId) {
        super(context);
        // The ListView already exists here because createContentView ran inside super(context).
        // The adapter is attached only afterwards.
        setButtons(descResId, null, secondaryDescResId);
        adapter = new ItemListAdapter<M>(context, items);
        listView.setAdapter(adapter);
    }

    public ListDialog(Context context, List<M> items) {
        this(context, items, R.string.dialog_confirm, R.string.dialog_cancel);
    }

    protected static void onSelectionChanged() {
    }

    public final void setItemClickListener(DialogItem.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected final View createContentView(Context context) {
        // The inflated layout root is cast straight to ListView and becomes the body view. The
        // field has no initializer, so this assignment survives the rest of construction.
        listView = (ListView) View.inflate(context, R.layout.dialog_list_small_cu, null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedItem = adapter.getItemAt(position);
                if(itemClickListener != null) {
                    itemClickListener.onItemClick(selectedItem, position);
                }
                onSelectionChanged();
                // Redraws all rows after each tap. For example, a click at position 2 sets
                // selectedItem to the third entry and then refreshes every row.
                adapter.notifyDataSetChanged();
            }
        });
        return listView;
    }
}
