/*
 * Base adapter that shows a list of SectionItem entries, one row per entry, and lets subclasses
 * draw head rows and item rows differently. getView calls buildHeaderView when an entry's type is
 * SECTION_HEAD and buildItemView otherwise. A null list gives zero rows.
 */
package com.lansabex.ttpod.hd.app.onlinestore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lansabex.ttpod.hd.app.common.base.SectionItem;

import java.util.List;

abstract public class SectionedAdapter<T> extends BaseAdapter {

    private List<SectionItem<T>> sections;

    @Override
    public Object getItem(int position) {
        return getSection(position);
    }

    public SectionedAdapter(List<SectionItem<T>> sections) {
        this.sections = sections;
    }

    @Override
    public int getCount() {
        return sections == null ? 0 : sections.size();
    }

    private SectionItem<T> getSection(int position) {
        return sections == null ? null : sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position,  View convertView,  ViewGroup parent) {
        SectionItem<T> section = getSection(position);
        // convertView is not reused, so each call builds a new view for the row.
        return section.getType().equals(SectionItem.SectionType.SECTION_HEAD)
                ? buildHeaderView(section, parent) : buildItemView(section, parent);
    }

    abstract protected View buildHeaderView(SectionItem<T> section, ViewGroup parent);

    abstract protected View buildItemView(SectionItem<T> section, ViewGroup parent);
}
