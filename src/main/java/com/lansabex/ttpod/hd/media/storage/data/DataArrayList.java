/*
 * Keeps Data elements in memory as an ArrayList. The ID and cloud ID lookups scan the elements in
 * order and return the first match, or null if none matches. fill returns the element stored at
 * the position and ignores its argument, and close does nothing.
 */
package com.lansabex.ttpod.hd.media.storage.data;

import java.util.ArrayList;

/**
 *
 * 数据列表，实现{@link java.util.ArrayList}功能
 */
public class DataArrayList<E extends Data> extends ArrayList<E> implements DataList<E> {

    /**
     * {@inheritDoc}
     */
    public E getById(int id) {
        for (E e : this) {
            if (e.getId() == id) {
                return e;
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public E getByCloudId(int cloudId) {
        for (E e : this) {
            if (e.getCloudId() == cloudId) {
                return e;
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public E fill(E data, int position) {
        // The passed element is neither filled nor returned; an index outside the list throws as
        // ArrayList.get does.
        return get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() {
    }
}
