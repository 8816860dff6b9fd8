/*
 * Counts pages from 1 up to a limit. With the default limit of 1, hasNext stays false until
 * setLimit raises it.
 */
package com.lansabex.ttpod.hd.app.common.util;

/**
 * 分页计数器
 */
public final class PageCounter {
    private int current = 1;
    private int limit = 1;

    public int getCurrent() {
        return current;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean hasNext() {
        return current < limit;
    }

    public int next() {
        return ++current;
    }
}
