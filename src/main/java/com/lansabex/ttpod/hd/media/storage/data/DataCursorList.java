/*
 * Presents the rows of a database cursor as a list, building a new element for each row through
 * the element class's no-argument constructor. Each element is parsed from the cursor through a
 * CursorDataReader wrapper. get and fill move the cursor to a position and parse that row. The ID
 * lookups scan every row into one reused temporary element, then return a fresh copy of the
 * matching row. When the cursor is null, closed or fails to requery, the list is invalid and acts
 * as empty.
 */
package com.lansabex.ttpod.hd.media.storage.data;

import android.database.Cursor;

import com.lansabex.ttpod.library.cache.storage.CursorDataReader;

import java.io.Closeable;
import java.util.AbstractList;

/**
 * 基于数据库游标的数据列表（数据库中的每一行都对应一个元素）
 */
public class DataCursorList<E extends Data> extends AbstractList<E> implements DataList<E>, Closeable {

    /** 游标 */
    private CursorDataReader mCursorWrapper;

    /** 标识数据是否有效 */
    private boolean mDataValid;

    /** 遍历查找时用于解析当前行的临时元素 */
    private E mTempElement;

    /** 元素数据的class */
    private Class<E> mElementClass;

    /**
     * 构造非列表数据（数据库中的每一行都对应一个元素）
     *
     * @param cursor       列表对应的数据库游标
     * @param elementClass 元素数据的class
     */
    public DataCursorList(Cursor cursor, Class<E> elementClass) throws IllegalAccessException, InstantiationException {
        mCursorWrapper = new CursorDataReader(cursor);
        // A null cursor makes the list invalid from the start, so size is 0 and the lookups return
        // null without touching the cursor.
        mDataValid = cursor != null;
        mElementClass = elementClass;
        // The element class must have an accessible no-argument constructor; if it does not, the
        // exception comes out of this constructor.
        mTempElement = elementClass.newInstance();
    }

    /**
     * 数据是否有效
     */
    public boolean isDataValid() {
        return mDataValid;
    }

    /**
     * 重新查询游标
     */
    public void requery() {
        // The flag takes the result of requery, so a failed requery leaves the list empty until a
        // later requery succeeds.
        mDataValid = getCursor().requery();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public E get(int i) {
        // Each call builds a new object, so two calls with the same index return distinct but
        // equal elements. If the list is invalid, the new element is returned unparsed.
        E result = createElement();
        fill(result, i);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public E getById(int id) {
        if (isDataValid()) {
            Cursor cursor = getCursor();
            if (cursor.moveToFirst()) {
                do {
                    // Rows are parsed into the reused temporary element only to compare IDs. The
                    // match is copied into a new element so callers never hold the object that the
                    // next scan overwrites. The cursor stays on the matching row or past the last
                    // one.
                    mTempElement.parse(mCursorWrapper);
                    if (mTempElement.getId() == id) {
                        return createElementWithCurrentPositionData();
                    }
                } while (cursor.moveToNext());
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public E getByCloudId(int cloudId) {
        if (isDataValid()) {
            Cursor cursor = getCursor();
            if (cursor.moveToFirst()) {
                do {
                    mTempElement.parse(mCursorWrapper);
                    if (mTempElement.getCloudId() == cloudId) {
                        return createElementWithCurrentPositionData();
                    }
                } while (cursor.moveToNext());
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public E fill(E data, int position) {
        // On an invalid list the element comes back unchanged. A position that the cursor cannot
        // reach, such as -1 or size(), throws IndexOutOfBoundsException.
        if (isDataValid()) {
            if (getCursor().moveToPosition(position)) {
                data.parse(mCursorWrapper);
            } else {
                throw new IndexOutOfBoundsException();
            }
        }
        return data;
    }

    /**
     * 取数据库的游标
     *
     * @return 游标 {@link Cursor}
     */
    Cursor getCursor() {
        return mCursorWrapper.getCursor();
    }

    /**
     * 创建元素
     *
     * @return E
     */
    private E createElement() {
        try {
            return mElementClass.newInstance();
        } catch (InstantiationException e) {
        } catch (IllegalAccessException ie) {
        }
        // Reached when the element class cannot be instantiated.
        return null;
    }

    /**
     * 创建有数据的元素
     *
     * @return E
     */
    private E createElementWithCurrentPositionData() {
        E element = createElement();
        // Reads the row the cursor is on now, so it must be called right after the cursor is moved
        // to the wanted row.
        element.parse(mCursorWrapper);
        return element;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int size() {
        // The cursor's row count is used only while the list is valid, so a closed or null-cursor
        // list reports 0.
        return isDataValid() ? getCursor().getCount() : 0;
    }

    @Override
    public void close() {
        // The list is marked invalid before the cursor is closed, so later size and lookup calls
        // report 0 or null instead of reading a closed cursor.
        mDataValid = false;
        Cursor cursor = getCursor();
        if (cursor != null) {
            cursor.close();
        }
    }
}
