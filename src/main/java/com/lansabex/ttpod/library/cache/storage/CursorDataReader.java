/*
 * Reads named columns from whichever row the cursor is on. Moving the cursor is the caller's job,
 * and getCursor hands the cursor back for that.
 */
package com.lansabex.ttpod.library.cache.storage;

import android.database.Cursor;

/**
 * Reads the cursor's current row by column name; a column the cursor lacks reads as null or 0.
 */
public class CursorDataReader implements DataReader {
    private final Cursor mCursor;

    public CursorDataReader(Cursor cursor) {
        mCursor = cursor;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    @Override
    public String getString(String key) {
        // getColumnIndex gives -1 for an unknown column; each getter turns that into null or 0
        // rather than passing it to the cursor.
        int index = mCursor.getColumnIndex(key);
        return index < 0 ? null : mCursor.getString(index);
    }

    @Override
    public int getInt(String key) {
        int index = mCursor.getColumnIndex(key);
        return index < 0 ? 0 : mCursor.getInt(index);
    }

    @Override
    public long getLong(String key) {
        int index = mCursor.getColumnIndex(key);
        return index < 0 ? 0 : mCursor.getLong(index);
    }
}
