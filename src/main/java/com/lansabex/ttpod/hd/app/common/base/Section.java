/*
 * Holds a titled, typed list of items for sectioned list display; SectionBuilder produces lists of
 * these.
 */
package com.lansabex.ttpod.hd.app.common.base;

import java.util.ArrayList;
import java.util.List;

public final class Section<T> {
    private ItemType type;
    private String title;
    private List<T> items = new ArrayList<T>();

    public Section(ItemType type, String title) {
        this.type = type;
        this.title = title;
    }

    public final ItemType getType() {
        return type;
    }

    public final String getTitle() {
        return title;
    }

    public final void add(T item) {
        items.add(item);
    }

    public final void addAll(Section<T> other) {
        if (other != null) {
            // Inserts the other section's items at the front, ahead of this section's own items.
            items.addAll(0, other.items);
        }
    }

    public final int size() {
        return items.size();
    }

    public final T getItem(int index) {
        // An index at or past the end yields null; a negative index still throws from the list.
        if (index >= size()) {
            return null;
        }
        return items.get(index);
    }

    @Override
    public final String toString() {
        String ret = title + " size=" + size() + " -->";
        for (T t : items) {
            // Each item's toString is called, so a null item throws here.
            ret += t.toString() + ",";
        }
        return ret;
    }

    public enum ItemType {
        /** 是头部 */
        SECTION_HEAD,
        /** 普通项目 */
        NORMAL_ITEM,
    }
}
