/*
 * Stores the JSON form of each cloud media id's list of online URLs in a small SQLite table,
 * together with the time of the last write. The database file sits in the app's external cache
 * directory and is opened lazily by SQLiteOpenHelper on the first read or write access. putUrlData
 * serialises the list with Gson and, using hasUrlData to choose, either updates an existing row or
 * inserts a new one. queryUrlData returns the stored JSON as text for the caller to parse. An open
 * flag, set in onOpen and cleared in close, gates writes but not reads.
 */
package com.lansabex.ttpod.hd.media.service.player;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.google.gson.Gson;
import com.lansabex.android.cloudapi.ttpod.data.OnlineMediaItem;
import com.lansabex.android.sdk.lib.util.LogUtils;

import java.io.File;
import java.util.List;

/**
*  缓存云音乐url和对应的云音乐歌曲的ID
*/
class CloudUrlSQLiteHelper extends SQLiteOpenHelper {

    private static final String TAG = CloudUrlSQLiteHelper.class.getSimpleName();
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "cloud_url";
    private static final String DATABASE_TABLE_CLOUD_MEDIA_URL_MAP = "cloud_media_url_map";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_CLOUD_ID = "cloud_media_id";
    private static final String COLUMN_URL_DATA = "url_data";
    private static final String COLUMN_UPDATE_TIME = "update_time";

    /**
     * Set by onOpen, which runs only when the framework opens the database, so it stays false
     * after construction until some read or write access has happened.
     */
    private boolean mIsOpen = false;
    private Gson mGoogleGson;

    CloudUrlSQLiteHelper(Context context) {
        super(context, new File(context.getExternalCacheDir(), DATABASE_NAME).getAbsolutePath(), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createMediaMapTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        mIsOpen = true;
    }

    /**
     * cloud_media_id has no unique constraint; putUrlData keeps one row per id only by checking
     * hasUrlData first.
     */
    private void createMediaMapTable(SQLiteDatabase db) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ");
        stringBuilder.append(DATABASE_TABLE_CLOUD_MEDIA_URL_MAP);
        stringBuilder.append(" (");
        stringBuilder.append(COLUMN_ID);
        stringBuilder.append(" INTEGER PRIMARY KEY,");
        stringBuilder.append(COLUMN_CLOUD_ID);
        stringBuilder.append(" INTEGER,");
        stringBuilder.append(COLUMN_URL_DATA);
        stringBuilder.append(" TEXT,");
        stringBuilder.append(COLUMN_UPDATE_TIME);
        stringBuilder.append(" INTEGER");
        stringBuilder.append(")");
        db.execSQL(stringBuilder.toString());
    }

    private SQLiteDatabase getReadableSqlDatabase() {
        SQLiteDatabase db = null;
        try {
            // Exceptions from opening are logged and turned into null, which every caller checks
            // before use.
            db = getReadableDatabase();
        } catch (Exception e) {
            LogUtils.debug(TAG, "数据库读写错误");
            e.printStackTrace();
        }
        return db;
    }

    private SQLiteDatabase getWritableSqlDatabase() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
        } catch (Exception e) {
            LogUtils.debug(TAG, "数据库读写错误");
            e.printStackTrace();
        }
        return db;
    }

    public void putUrlData(int cloudId, List<OnlineMediaItem.Url> urls) {
        // An id of 0, a null list or an empty list is ignored, so nothing is stored for them.
        if (cloudId == 0 || urls == null || urls.size() <= 0) {
            return;
        }
        // Writes are skipped until this helper has opened a database, for example through an
        // earlier queryUrlData or hasUrlData call, both of which open it themselves.
        if (!isOpened()) {
            return;
        }
        String json = getGson().toJson(urls);
        SQLiteDatabase db = getWritableSqlDatabase();
        if (db != null && db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_URL_DATA, json);
            values.put(COLUMN_CLOUD_ID, cloudId);
            // Epoch milliseconds of this write, replaced on each update.
            values.put(COLUMN_UPDATE_TIME, System.currentTimeMillis());
            // Update when a row already exists for the id, otherwise insert. The id is
            // concatenated into the where clause as an int, so for cloudId 42 the clause is
            // cloud_media_id=42.
            if (hasUrlData(cloudId)) {
                db.update(DATABASE_TABLE_CLOUD_MEDIA_URL_MAP, values, COLUMN_CLOUD_ID + "=" + cloudId, null);
            } else {
                db.insert(DATABASE_TABLE_CLOUD_MEDIA_URL_MAP, "", values);
            }
        }
    }

    public String queryUrlData(int cloudId) {
        String reuslt = null;
        SQLiteDatabase db = getReadableSqlDatabase();
        if (db != null && db.isOpen()) {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables(DATABASE_TABLE_CLOUD_MEDIA_URL_MAP);
            // Builds the same cloud_media_id=<id> condition as putUrlData; with no ordering,
            // whichever matching row comes first is returned.
            queryBuilder.appendWhere(COLUMN_CLOUD_ID + "=" + cloudId);
            Cursor cursor = queryBuilder.query(db, new String[]{COLUMN_URL_DATA},
                    null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Raw JSON text as stored; parsing it back into Url objects is left to the
                    // caller.
                    reuslt = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return reuslt;
    }

    public boolean hasUrlData(int cloudId) {
        SQLiteDatabase db = getReadableSqlDatabase();
        if (db != null && db.isOpen()) {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables(DATABASE_TABLE_CLOUD_MEDIA_URL_MAP);
            queryBuilder.appendWhere(COLUMN_CLOUD_ID + "=" + cloudId);
            Cursor cursor = queryBuilder.query(db, new String[]{COLUMN_ID},
                    null, null, null, null, null);
            if (cursor != null) {
                // The finally block closes the cursor even on the early return of true.
                try {
                    if (cursor.moveToFirst()) {
                        return true;
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return false;
    }

    @Override
    public synchronized void close() {
        // Cleared before closing so that putUrlData stops writing; a later read reopens the
        // database and onOpen sets the flag again.
        mIsOpen = false;
        super.close();
    }

    public boolean isOpened() {
        return mIsOpen;
    }

    private Gson getGson() {
        // Created on the first serialisation and reused afterwards.
        if (mGoogleGson == null) {
            mGoogleGson = new Gson();
        }
        return mGoogleGson;
    }
}
