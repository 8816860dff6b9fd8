/*
 * Dialog with no title or buttons that lists strings and can highlight one as selected. The list
 * view is looked up in the dialog's window after BaseDialog's constructor has installed the
 * inflated body. Item clicks go to a listener set by the caller.
 */
package com.lansabex.ttpod.library.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lansabex.ttpod.hd.R;

public final class SingleChoiceDialog extends BaseDialog {

    private String[] items;
    /**
     * These initializers run after the BaseDialog constructor returns. That order does not matter
     * here, because createContentView does not touch these fields.
     */
    private int      selectedIndex    = -1;
    private ListView listView;
    private int      textAppearance = com.lansabex.ttpod.hd.R.style.ChoiceItemText;


    public SingleChoiceDialog(Context context, String[] items, int defaultSelectedIndex) {
        super(context);
        hideTitle();
        hideButtons();
        this.items = items;
        // Any negative value turns highlighting off, as getView shows.
        selectedIndex = defaultSelectedIndex;
        // Looked up across the whole dialog window, where the body inflated by createContentView
        // has already been placed.
        listView = (ListView) findViewById(com.lansabex.ttpod.hd.R.id.listView);
        // With null items no adapter is set, so refreshAppearance skips its redraw and the list
        // stays empty.
        if (this.items != null) {
            listView.setAdapter(new ChoiceAdapter());
        }
    }

    @Override
    protected final View createContentView(Context context) {
        return getLayoutInflater().inflate(com.lansabex.ttpod.hd.R.layout.dialog_content_base_cu, null, false);
    }


    @Override
    protected final <T> T getPayload() {
        // The buttons are hidden here, but a callback added through setButtons would receive null.
        return null;
    }


    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public final void refreshAppearance() {
        // Switches every row's text style and redraws the list. Because getView applies
        // textAppearance on each bind, the change reaches visible rows.
        textAppearance = R.style.TextAppearance_Medium_Dark;
        ChoiceAdapter adapter = (ChoiceAdapter)listView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final String[] getItems() {
        return items;
    }

    private final class ChoiceAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            // The adapter is attached only when items is non-null, so reading length is safe.
            return items.length;
        }

        @Override
        public final Object getItem(int position) {
            return items[position];
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(com.lansabex.ttpod.hd.R.layout.list_item_choice_cu, parent, false);
                holder = new ItemHolder();
                holder.textView = (TextView)convertView.findViewById(com.lansabex.ttpod.hd.R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder)convertView.getTag();
            }
            holder.textView.setText(items[position]);
            // Reapplied on every bind, so rows pick up a style switched by refreshAppearance.
            holder.textView.setTextAppearance(getContext(), textAppearance);
            // With selectedIndex 1 and three items, row 1 gets the pressed colour and rows 0 and 2
            // get white. With a negative index no background is set at all, so recycled rows keep
            // whatever background they had.
            if (selectedIndex >= 0) {
                holder.textView.setBackgroundResource(position == selectedIndex
                        ? com.lansabex.ttpod.hd.R.color.selector_list_pressed_slow
                        : android.R.color.white);
            }
            return convertView;
        }
    }

    private final class ItemHolder {
        private TextView textView;
    }

}
