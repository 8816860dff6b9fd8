/*
 * Backs the category list with zero items, so only the header and footer views added by the
 * activity appear. getView inflates the 1x2 cell layout when it is given no view to recycle;
 * otherwise it returns the recycled view.
 */
package com.lansabex.ttpod.hd.app.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lansabex.ttpod.hd.R;

public final class CategoryCellAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        if (null == convertView) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.category_cell_1x2, parent, false);
        }
        return convertView;
    }
}
