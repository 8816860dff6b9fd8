package com.lansabex.ttpod.hd.app.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;

import com.lansabex.android.sdk.lib.util.LogUtils;

import java.util.ArrayList;

public final class DownloadDatabase extends SQLiteOpenHelper {

    /**
     * Column order matches the CREATE TABLE statement. The getters below, cursorToTask,
     * bundleToTask, taskToBundle and taskToValues all address columns by position here, so
     * inserting or reordering an entry shifts every index-based lookup at once.
     */
    public static final String[] COLUMNS = {
            "_id", "name", "file_path", "url", "length", "downloaded_length",
            "start_time", "end_time", "state", "type", "user_data",
            "origin", "file_id", "download_time", "cutoff"
    };

    /**
     * Each column getter returns a fixed slot of COLUMNS, for example slot 2 is file_path, so
     * these names follow the array rather than separate constants.
     */
    public static String getFilePathColumn() {
        return COLUMNS[2];
    }

    public static String getUrlColumn() {
        return COLUMNS[3];
    }

    public static String getLengthColumn() {
        return COLUMNS[4];
    }

    public static String getDownloadedLengthColumn() {
        return COLUMNS[5];
    }

    public static String getEndTimeColumn() {
        return COLUMNS[7];
    }

    public static String getDownloadTimeColumn() {
        return COLUMNS[13];
    }

    public static String getStateColumn() {
        return COLUMNS[8];
    }

    public static String getTypeColumn() {
        return COLUMNS[9];
    }

    // 手动通知下载服务数据库发生了变化
    private Uri databaseUri = Uri.parse("ttpod://download_v4");

    /**
     * Serializes access within this helper instance. getTask holds it while calling queryCursor,
     * which takes it again; Java monitors are reentrant, so that nested entry does not block.
     */
    private Object lock = new Object();

    public DownloadDatabase(final Context context) {
        // The database file is download_v4 at schema version 3. Raising the version makes
        // SQLiteOpenHelper call onUpgrade with the stored version on the next open.
        super(context, "download_v4", null, 3);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // A fresh install gets all fifteen columns at once and never runs onUpgrade. A new column
        // therefore has to be added both here and as a new step in onUpgrade.
        final String sql = "CREATE TABLE [tasks] ("
                + "[_id] INTEGER PRIMARY KEY NULL, "
                + "[name] TEXT, "
                + "[file_path] TEXT NOT NULL, "
                + "[url] TEXT NOT NULL, "
                + "[length] INTEGER DEFAULT 0 NOT NULL, "
                + "[downloaded_length] INTEGER DEFAULT 0 NOT NULL,"
                + "[start_time] INTEGER NULL,"
                + "[end_time] INTEGER NULL,"
                + "[state] INTEGER DEFAULT 0 NOT NULL,"
                + "[type] INTEGER DEFAULT 0 NOT NULL,"
                + "[user_data] TEXT,"
                + "[origin] TEXT,"
                + "[file_id] TEXT,"
                + "[download_time] INTEGER DEFAULT 0 NOT NULL,"
                + "[cutoff] INTEGER DEFAULT 0 NOT NULL"
                + ");";
        db.execSQL(sql);

        LogUtils.debug("DownloadDatabaseOpenHelper", "********* table [tasks] has been created");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Steps are cumulative. A database at version 1 runs both blocks, while one at version 2
        // runs only the second.
        if (oldVersion < 2) {
            try {
                String sql = "ALTER TABLE [tasks] add 'name' TEXT;";
                db.execSQL(sql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 3) {
            // Exceptions are caught per block, so a failure on any ALTER here skips the ALTERs
            // after it and is only printed. The NOT NULL columns carry DEFAULT 0 because SQLite
            // refuses to add a NOT NULL column without a non-null default to an existing table.
            try {
                String sql = "ALTER TABLE [tasks] add [origin] TEXT;";
                db.execSQL(sql);
                sql = "ALTER TABLE [tasks] add [file_id] TEXT;";
                db.execSQL(sql);
                sql = "ALTER TABLE [tasks] add [download_time] INTEGER DEFAULT 0 NOT NULL;";
                db.execSQL(sql);
                sql = "ALTER TABLE [tasks] add [cutoff] INTEGER DEFAULT 0 NOT NULL;";
                db.execSQL(sql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The empty body replaces SQLiteOpenHelper's default downgrade handling, which throws, so
     * opening a newer stored version leaves the table as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the first row whose _id equals taskId, or null when no row matches or no cursor
     * comes back. The cursor is read and closed while the lock is still held.
     */
    public DownloadTaskData getTask(final long taskId) {
        DownloadTaskData result = null;
        synchronized (lock) {
            Cursor cursor = queryCursor("_id=" + taskId, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    result = cursorToTask(cursor);
                }
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Writes only the columns present in values for the row with this id and returns how many rows
     * changed, 0 when the id is absent. The notification is skipped when nothing changed or
     * contentResolver is null.
     */
    public int updateTask(final ContentResolver contentResolver, final long id, final ContentValues values) {
        final int result;
        synchronized (lock) {
            final SQLiteDatabase database = getWritableDatabase();
            result = database.update("tasks", values, "_id=" + id, null);
            if (result > 0 && null != contentResolver) {
                contentResolver.notifyChange(databaseUri, null);
            }
        }
        return result;
    }

    /**
     * Inserts when the task has no id yet (0 or negative) and updates otherwise, so the result has
     * two meanings. After an insert it is the new row id, e.g. 7; after an update it is the number
     * of updated rows, e.g. 1. A failed insert gives -1 and an update of a missing id gives 0, and
     * neither notifies.
     */
    public long saveTask(final ContentResolver contentResolver, final DownloadTaskData task) {
        final long result;
        synchronized (lock) {
            final SQLiteDatabase database = getWritableDatabase();
            final long id = task.getTaskId();
            if (id <= 0) {
                // taskToValues leaves out _id, so SQLite assigns the primary key here.
                result = database.insert("tasks", null, taskToValues(task));
            } else {
                result = database.update("tasks", taskToValues(task), "_id=" + id, null);
            }
            if (result > 0 && null != contentResolver) {
                contentResolver.notifyChange(databaseUri, null);
            }
        }
        return result;
    }

    public ArrayList<DownloadTaskData> queryAllTasks() {
        return queryTasks(null, null);
    }

    /**
     * Takes the cursor under the lock but iterates and closes it outside the lock, turning every
     * matching row into a task. When nothing matches, or no cursor comes back, the list is empty
     * rather than null.
     */
    public ArrayList<DownloadTaskData> queryTasks(final String selection, final String[] selectionArgs) {
        final Cursor cursor = queryCursor(selection, selectionArgs);
        final ArrayList<DownloadTaskData> result = new ArrayList<DownloadTaskData>();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                result.add(cursorToTask(cursor));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Projects COLUMNS in order, which cursorToTask's positional reads depend on. A null selection
     * returns every row, as queryAllTasks uses.
     */
    private Cursor queryCursor(final String selection, final String[] selectionArgs) {
        final Cursor cursor;
        synchronized (lock) {
            final SQLiteDatabase database = getReadableDatabase();
            cursor = database.query("tasks", COLUMNS, selection, selectionArgs, null, null, null);
        }
        return cursor;
    }

    public int deleteTask(final ContentResolver contentResolver, final long taskId) {
        final int result;
        synchronized (lock) {
            final SQLiteDatabase database = getWritableDatabase();
            result = database.delete("tasks", "_id=" + taskId, null);
            if (result > 0 && null != contentResolver) {
                contentResolver.notifyChange(databaseUri, null);
            }
        }
        return result;
    }

    /**
     * taskIds goes as written inside the IN list, so it must be a comma-separated list of ids. For
     * example "3,5,8" deletes those three rows, and the result counts only the rows actually
     * removed.
     */
    public int deleteTasks(final ContentResolver contentResolver, final String taskIds) {
        final int result;
        synchronized (lock) {
            final SQLiteDatabase database = getWritableDatabase();
            result = database.delete("tasks", "_id in(" + taskIds + ")", null);
            if (result > 0 && null != contentResolver) {
                contentResolver.notifyChange(databaseUri, null);
            }
        }
        return result;
    }

    /**
     * Reads by column position, so the cursor's columns must come in COLUMNS order. Index 6
     * (start_time) fills the remote size and index 7 (end_time) the last update time. State and
     * type are decoded from their stored integer codes.
     */
    public static DownloadTaskData cursorToTask(Cursor cursor) {
        final DownloadTaskData task = new DownloadTaskData(cursor.getInt(0));
        task.setDownloadedSize(cursor.getLong(5));
        task.setTotalLength(cursor.getLong(4));
        task.setUrl(cursor.getString(3));
        task.setState(DownloadState.fromCode(cursor.getInt(8)));
        task.setFilePath(cursor.getString(2));
        task.setCustomName(cursor.getString(1));
        task.setRemoteSize(cursor.getLong(6));
        task.setLastUpdateTime(cursor.getLong(7));
        task.setType(DownloadType.fromCode(cursor.getInt(9)));
        task.setUserData(cursor.getString(10));
        task.setOrigin(cursor.getString(11));
        task.setCloudId(cursor.getString(12));
        task.setElapsedTime(cursor.getLong(13));
        task.setRetryCount(cursor.getInt(14));
        return task;
    }

    /**
     * Reverses taskToBundle, using the same column-name keys and the same field mapping. The _id
     * entry is read as a long and narrowed to int for the DownloadTaskData constructor.
     */
    public static DownloadTaskData bundleToTask(final Bundle bundle) {
        final DownloadTaskData task = new DownloadTaskData((int)bundle.getLong(DownloadDatabase.COLUMNS[0]));
        task.setDownloadedSize(bundle.getLong(DownloadDatabase.COLUMNS[5]));
        task.setTotalLength(bundle.getLong(DownloadDatabase.COLUMNS[4]));
        task.setUrl(bundle.getString(DownloadDatabase.COLUMNS[3]));
        task.setCustomName(bundle.getString(DownloadDatabase.COLUMNS[1]));
        task.setState(DownloadState.fromCode(bundle.getInt(DownloadDatabase.COLUMNS[8])));
        task.setFilePath(bundle.getString(DownloadDatabase.COLUMNS[2]));
        task.setRemoteSize(bundle.getLong(DownloadDatabase.COLUMNS[6]));
        task.setLastUpdateTime(bundle.getLong(DownloadDatabase.COLUMNS[7]));
        task.setType(DownloadType.fromCode(bundle.getInt(DownloadDatabase.COLUMNS[9])));
        task.setUserData(bundle.getString(DownloadDatabase.COLUMNS[10]));
        task.setOrigin(bundle.getString(DownloadDatabase.COLUMNS[11]));
        task.setCloudId(bundle.getString(DownloadDatabase.COLUMNS[12]));
        task.setElapsedTime(bundle.getLong(DownloadDatabase.COLUMNS[13]));
        task.setRetryCount(bundle.getInt(DownloadDatabase.COLUMNS[14]));
        return task;
    }

    /**
     * Packs a task under column-name keys so it can travel in an Intent, and returns null for a
     * null task. State and type are stored as their integer codes.
     */
    public static Bundle taskToBundle(final DownloadTaskData task) {
        if (null == task) {
            return null;
        }
        final Bundle bundle = new Bundle();
        bundle.putLong(DownloadDatabase.COLUMNS[0], task.getTaskId());
        bundle.putString(DownloadDatabase.COLUMNS[2], task.getFilePath());
        bundle.putString(DownloadDatabase.COLUMNS[3], task.getUrl());
        bundle.putString(DownloadDatabase.COLUMNS[1], task.getCustomName());
        bundle.putLong(DownloadDatabase.COLUMNS[4], task.getTotalLength());
        bundle.putLong(DownloadDatabase.COLUMNS[5], task.getDownloadedSize());
        bundle.putLong(DownloadDatabase.COLUMNS[6], task.getRemoteSize());
        bundle.putLong(DownloadDatabase.COLUMNS[7], task.getLastUpdateTime());
        bundle.putInt(DownloadDatabase.COLUMNS[8], task.getState().getCode());
        bundle.putInt(DownloadDatabase.COLUMNS[9], task.getType().getCode());
        bundle.putString(DownloadDatabase.COLUMNS[10], task.getUserData());
        bundle.putString(DownloadDatabase.COLUMNS[11], task.getOrigin());
        bundle.putString(DownloadDatabase.COLUMNS[12], task.getCloudId());
        bundle.putLong(DownloadDatabase.COLUMNS[13], task.getElapsedTime());
        bundle.putInt(DownloadDatabase.COLUMNS[14], task.getRetryCount());
        return bundle;
    }

    /**
     * Builds the row for insert and update. _id is omitted, so an update never rewrites the key
     * and an insert lets SQLite pick it.
     */
    private static ContentValues taskToValues(final DownloadTaskData task) {
        final ContentValues values = new ContentValues();
        values.put(COLUMNS[2], task.getFilePath());
        values.put(COLUMNS[3], task.getUrl());
        values.put(COLUMNS[1], task.getCustomName());
        values.put(COLUMNS[5], task.getDownloadedSize());
        values.put(COLUMNS[4], task.getTotalLength());
        values.put(COLUMNS[6], task.getRemoteSize());
        values.put(COLUMNS[7], task.getLastUpdateTime());
        values.put(COLUMNS[8], task.getState().getCode());
        values.put(COLUMNS[9], task.getType().getCode());
        values.put(COLUMNS[10], task.getUserData());
        values.put(COLUMNS[11], task.getOrigin());
        values.put(COLUMNS[12], task.getCloudId());
        values.put(COLUMNS[13], task.getElapsedTime());
        values.put(COLUMNS[14], task.getRetryCount());
        return values;
    }
}
