/*
 * Backs an Android list with one flat list of entries, each either a section head or an item;
 * getView checks each entry's type and hands it to one of two subclass factories.
 */
package com.lansabex.ttpod.hd.app.onlinestore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lansabex.ttpod.hd.app.common.base.Section;

import java.util.List;

public abstract class SectionedListAdapter<T> extends BaseAdapter {
    private List<Section<T>> items;

    public Object getItem(int position) {
        return itemAt(position);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    public SectionedListAdapter(List<Section<T>> items) {
        super();
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Section<T> section = itemAt(position);
        if (section.getType().equals(Section.ItemType.SECTION_HEAD)) {
            return newSectionHeaderView(section, parent);
        }
        // Any type other than SECTION_HEAD gets an item view.
        return newItemView(section, parent);
    }

    protected abstract View newSectionHeaderView(Section<T> section, ViewGroup parent);

    protected abstract View newItemView(Section<T> section, ViewGroup parent);

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return null == items ? 0 : items.size();
    }

    private Section<T> itemAt(int position) {
        // Positions index the list directly; an out-of-range position throws from List.get.
        return null == items ? null : items.get(position);
    }

}
