/*
 * Mutable holder for one scan result: setters store a file path, title, start index, length, total
 * and first and last index, and getters return them unchanged, with no checks on any value.
 * Integer arrays can also be appended as segments.
 */
package com.lansabex.ttpod.hd.app.mediascan.model;

import java.util.ArrayList;

/**
 * Holds one scan result: file path, title, index range and size.
 */
public final class ScanRecord {
    /**
     * addSegment stores each array by reference, so later writes to a caller's array show up here;
     * the list starts with room for 10 entries and grows beyond that.
     */
    private final ArrayList<int[]> segments = new ArrayList<int[]>(10);
    private String filePath;
    private String title;
    private int startIndex;
    private int length;
    private int total;

    /**
     * First and last index both stay -1 until their setters run, which marks them as unset.
     */
    private int firstIndex = -1;

    private int lastIndex = -1;

    public ScanRecord() {
    }

    public int getLength() {
        return length;
    }

    public int getTotal() {
        return total;
    }

    public void addSegment(final int[] data) {
        segments.add(data);
    }

    public void setFilePath(final String filePath) {
        this.filePath = filePath;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setStartIndex(final int startIndex) {
        this.startIndex = startIndex;
    }

    public void setLength(final int length) {
        this.length = length;
    }

    public void setTotal(final int total) {
        this.total = total;
    }

    public void setFirstIndex(final int firstIndex) {
        this.firstIndex = firstIndex;
    }

    public void setLastIndex(final int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTitle() {
        return title;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    /**
     * Returns the same length field as getLength.
     */
    public int getSize() {
        return length;
    }
}
