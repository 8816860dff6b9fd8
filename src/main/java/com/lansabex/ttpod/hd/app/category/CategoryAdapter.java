/*
 * Backs a list with a category adapter that reports zero items; each cell is the category_cell_1x2
 * layout, inflated once and then reused.
 */
package com.lansabex.ttpod.hd.app.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lansabex.ttpod.hd.R;

public final class CategoryAdapter  extends BaseAdapter {
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Inflates only when there is no recycled view; false leaves attaching to the list.
        if (null == convertView) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_cell_1x2, viewGroup, false);
        }
        return convertView;
    }
}
