/*
 * Exposes a SQLite media library of media, artist, album, genre and playlist tables, plus their
 * views, through the Android ContentProvider interface, and routes each call by the integer code
 * MediaUriMatcher returns for the URI. Reads go to views for row listings and to base tables for
 * bare COUNT(*) queries. Writes go to base tables and notify observers of the URI when rows
 * change. Media inserts and updates first pass through processMediasContent and
 * updateAssociateTables, which derive file, folder and key columns and replace artist, album and
 * genre names with ids found or created in their own tables, memoized per name in three in-memory
 * maps held by this provider instance.
 */
package com.lansabex.ttpod.hd.media.storage.database;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.lansabex.ttpod.library.cache.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 多媒体数据库ContentProvider
 */
public class MediaDatabaseProvider extends ContentProvider {

    /**
     * Projection text that, as the only column with no selection and no args, marks a count query;
     * isCountQuery compares it ignoring case.
     */
    private static final String COUNT_SELECTION = "COUNT(*)";
    /**
     * Set in onCreate and used by every query and write method to obtain the database.
     */
    private MediaDatabaseHelper mMediaDatabaseHelper;
    /**
     * Maps an artist name, after checkField trimming, to its row id in the artist table, so
     * repeated names skip the database lookup in getKeyIdForName; shown code only adds entries.
     */
    private HashMap<String, Long> mArtistCache = new HashMap<String, Long>();
    /**
     * Same name-to-id memo as mArtistCache, for album names and the album table.
     */
    private HashMap<String, Long> mAlbumCache = new HashMap<String, Long>();
    /**
     * Same name-to-id memo as mArtistCache, for genre names and the genre table.
     */
    private HashMap<String, Long> mGenreCache = new HashMap<String, Long>();

    @Override
    public boolean onCreate() {
        // Only the helper is built here; SQLiteOpenHelper opens the database lazily on the first
        // getReadableDatabase or getWritableDatabase call.
        mMediaDatabaseHelper = new MediaDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // When the database is null or closed the method skips everything and returns null instead
        // of a cursor.
        final SQLiteDatabase database = mMediaDatabaseHelper.getReadableDatabase();
        if (database != null && database.isOpen()) {
            final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            // The per-table default order chosen below is used only when the caller passes no
            // sortOrder.
            String defaultSortOrder = "";

            // _id主键限定
            String idSelection = getBaseIdSelection(uri);

            // 根据路径选择查询对象
            switch (MediaUriMatcher.match(uri)) {
                // Unmatched codes set "_id" and fall through into the media branch, since there is
                // no break: a non-count query then replaces "_id" with the media default order,
                // while a count query keeps "_id" and has sortOrder cleared, so it orders by _id.
                default:
                    // 未匹配的路径按媒体表查询
                    defaultSortOrder = "_id";
                case 256:
                case 257:
                    // A count query reads the base table instead of the view; clearing sortOrder
                    // makes orderBy fall back to defaultSortOrder, which is empty here unless
                    // reached from the default branch, so no ORDER BY is added.
                    if (isCountQuery(projection, selection, selectionArgs)) {
                        queryBuilder.setTables(MediaDatabaseHelper.DATABASE_TABLE_MEDIA);
                        sortOrder = null; // count方式查询不需要排序字段
                    } else {
                        queryBuilder.setTables(MediaDatabaseHelper.DATABASE_VIEW_MEDIA);
                        defaultSortOrder = MediaStore.Media.DEFAULT_SORT_ORDER;
                    }
                    break;
                case 512:
                case 513:
                    if (isCountQuery(projection, selection, selectionArgs)) {
                        queryBuilder.setTables(MediaDatabaseHelper.DATABASE_TABLE_ARTIST);
                        sortOrder = null; // count方式查询不需要排序字段
                    } else {
                        queryBuilder.setTables(MediaDatabaseHelper.DATABASE_VIEW_ARTIST);
                        defaultSortOrder = "artist_key";
                    }
                    break;
                case 768:
                case 769:
                    if (isCountQuery(projection, selection, selectionArgs)) {
                        queryBuilder.setTables(MediaDatabaseHelper.DATABASE_TABLE_ALBUM);
                        sortOrder = null; // count方式查询不需要排序字段
                    } else {
                        queryBuilder.setTables(MediaDatabaseHelper.DATABASE_VIEW_ALBUM);
                        defaultSortOrder = "album_key";
                    }
                    break;
                case 1024:
                case 1025:
                    if (isCountQuery(projection, selection, selectionArgs)) {
                        queryBuilder.setTables(MediaDatabaseHelper.DATABASE_TABLE_GENRE);
                        sortOrder = null; // count方式查询不需要排序字段
                    } else {
                        queryBuilder.setTables(MediaDatabaseHelper.DATABASE_VIEW_GENRE);
                        defaultSortOrder = "genre_key";
                    }
                    break;
                // Playlists have no separate view, so count and list queries both read the
                // playlist table and only the sort order differs.
                case 1026:
                case 1027:
                    if (isCountQuery(projection, selection, selectionArgs)) {
                        sortOrder = null; // count方式查询不需要排序字段
                    } else {
                        defaultSortOrder = "playlist_key";
                    }
                    queryBuilder.setTables(MediaDatabaseHelper.DATABASE_TABLE_PLAYLIST);
                    break;
                // Search-suggestion codes return null before any cursor is built, so no
                // notification URI is registered either.
                case 61440:
                case 61441:
                    return null; // 搜索建议不提供查询结果
            }

            // Example: sortOrder "title DESC" is used as given, while null or "" on an artist list
            // query gives "artist_key".
            String orderBy = TextUtils.isEmpty(sortOrder) ? defaultSortOrder : sortOrder;

            // 查询
            if (!TextUtils.isEmpty(idSelection)) {
                // For an item URI whose second path segment is 42 this adds _id='42', which
                // SQLiteQueryBuilder ANDs with the caller's selection.
                queryBuilder.appendWhere(idSelection);
            }
            cursor = queryBuilder.query(database, projection, selection, selectionArgs, null, null, orderBy);
            // Registering the request URI lets observers of this cursor hear the notifyChange
            // calls the write methods make for the same URI.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(final Uri uri) {
        // For each table the even code gives a directory MIME type and the odd code an item type;
        // 61440 gives the search-suggestion type, and any other code, including 61441, throws.
        final String returnType;
        switch (MediaUriMatcher.match(uri)) {
            case 256:
                returnType = "vnd.android.cursor.dir/vnd.ttpod_hd.media";
                break;
            case 257:
                returnType = "vnd.android.cursor.item/vnd.ttpod_hd.media";
                break;
            case 512:
                returnType = "vnd.android.cursor.dir/vnd.ttpod_hd.artist";
                break;
            case 513:
                returnType = "vnd.android.cursor.item/vnd.ttpod_hd.artist";
                break;
            case 768:
                returnType = "vnd.android.cursor.dir/vnd.ttpod_hd.album";
                break;
            case 769:
                returnType = "vnd.android.cursor.item/album";
                break;
            case 1024:
                returnType = "vnd.android.cursor.dir/vnd.ttpod.genre";
                break;
            case 1025:
                returnType = "vnd.android.cursor.item/vnd.ttpod.genre";
                break;
            case 1026:
                returnType = "vnd.android.cursor.dir/vnd.ttpod.playlist";
                break;
            case 1027:
                returnType = "vnd.android.cursor.item/vnd.ttpod.playlist";
                break;
            case 61440:
                returnType = SearchManager.SUGGEST_MIME_TYPE;
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        return returnType;
    }

    @Override
    public int bulkInsert(final Uri uri, final ContentValues[] values) {
        // Returns how many rows were inserted; an insert returning -1 is not counted.
        int out = 0;
        final SQLiteDatabase database = mMediaDatabaseHelper.getWritableDatabase();
        if (database != null && database.isOpen() && !database.isReadOnly()) {
            // One transaction wraps the whole batch so the rows are committed together at the end
            // instead of one journal commit per insert.
            database.beginTransaction();
            final int uriType = MediaUriMatcher.match(uri);
            switch (uriType) {
                case 256:
                    for (ContentValues value : values) {
                        // Media rows without data_source are skipped; the others get default
                        // columns and artist, album and genre ids filled in before the insert.
                        if (processMediasContent(database, value)) {
                            // The second insert argument is passed as SQLiteDatabase's
                            // nullColumnHack, which only matters when the values are empty.
                            if (database.insert(MediaDatabaseHelper.DATABASE_TABLE_MEDIA, "\u672a\u77e5", value) > 0) {
                                out++;
                            }
                        }
                    }
                    break;
                case 512:
                    for (ContentValues cv : values) {
                        // The key column is derived from the name through MediaStore.keyFor, so
                        // callers need not supply it; album, genre and playlist follow the same
                        // pattern.
                        cv.put("artist_key", MediaStore.keyFor(cv
                                .getAsString("artist")));
                        if (database
                                .insert(MediaDatabaseHelper.DATABASE_TABLE_ARTIST, "\u672a\u77e5", cv) > 0) {
                            out++;
                        }
                    }
                    break;
                case 768:
                    for (ContentValues cv : values) {
                        cv.put("album_key", MediaStore.keyFor(cv
                                .getAsString("album")));
                        if (database
                                .insert(MediaDatabaseHelper.DATABASE_TABLE_ALBUM, "\u672a\u77e5", cv) > 0) {
                            out++;
                        }
                    }
                    break;
                case 1024:
                    for (ContentValues cv : values) {
                        cv.put("genre_key", MediaStore.keyFor(cv
                                .getAsString("genre")));
                        if (database
                                .insert(MediaDatabaseHelper.DATABASE_TABLE_GENRE, "\u672a\u77e5", cv) > 0) {
                            out++;
                        }
                    }
                    break;
                case 1026:
                    for (ContentValues cv : values) {
                        cv.put("playlist_key", MediaStore.keyFor(cv
                                .getAsString("playlist")));
                        if (database
                                .insert(MediaDatabaseHelper.DATABASE_TABLE_PLAYLIST, "\u672a\u77e5", cv) > 0) {
                            out++;
                        }
                    }
                    break;
                // Other codes, item URIs included, insert nothing and return 0, though the empty
                // transaction is still committed.
                default:
                    break;
            }
            database.setTransactionSuccessful();
            database.endTransaction();
            // Observers are notified once for the whole batch, and only when at least one row was
            // inserted.
            if (out > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        return out;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        Uri out = null;
        final SQLiteDatabase database = mMediaDatabaseHelper.getWritableDatabase();
        if (database != null && database.isOpen() && !database.isReadOnly()) {
            // A null argument is treated as empty, and the copy keeps the key and id columns added
            // below out of the caller's ContentValues.
            final ContentValues value = values == null ? new ContentValues() : values;
            String tableName = "";
            final ContentValues cv = new ContentValues(value);
            long rowId;
            final int uriType = MediaUriMatcher.match(uri);
            switch (uriType) {
                case 256:
                    tableName = MediaDatabaseHelper.DATABASE_TABLE_MEDIA;
                    // Without data_source a media insert writes nothing and returns null.
                    if (!processMediasContent(database, cv)) {
                        return null;
                    }
                    break;
                case 512:
                    tableName = MediaDatabaseHelper.DATABASE_TABLE_ARTIST;
                    cv.put("artist_key", MediaStore.keyFor(cv
                            .getAsString("artist")));
                    break;
                case 768:
                    tableName = MediaDatabaseHelper.DATABASE_TABLE_ALBUM;
                    cv.put("album_key", MediaStore.keyFor(cv
                            .getAsString("album")));
                    break;
                case 1024:
                    tableName = MediaDatabaseHelper.DATABASE_TABLE_GENRE;
                    cv.put("genre_key", MediaStore.keyFor(cv
                            .getAsString("genre")));
                    break;
                case 1026:
                    tableName = MediaDatabaseHelper.DATABASE_TABLE_PLAYLIST;
                    cv.put("playlist_key", MediaStore.keyFor(cv
                            .getAsString("playlist")));
                    break;
                // Item and unknown codes return null without writing.
                default:
                    return null;
            }
            rowId = database.insert(tableName, "\u672a\u77e5", cv);
            if (rowId > 0) {
                // The result is the request URI with the new row id appended, e.g. rowId 7 on a
                // media directory URI gives that URI plus /7, and observers are notified on that
                // item URI.
                out = ContentUris.withAppendedId(uri, rowId);
                getContext().getContentResolver().notifyChange(out, null);
            }
        }
        return out;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        int out = 0;
        final SQLiteDatabase database = mMediaDatabaseHelper.getWritableDatabase();
        if (database != null && database.isOpen() && !database.isReadOnly()) {
            String tableName = null;
            // For an item URI this yields _id='<segment>', which appendSelection later joins with
            // the caller's selection.
            String selectionArg = getBaseIdSelection(uri);

            // 删除url匹配
            final int uriType = MediaUriMatcher.match(uri);
            switch (uriType) {
                case 256:
                case 257:
                    tableName = MediaDatabaseHelper.DATABASE_TABLE_MEDIA;
                    break;
                case 512:
                case 513:
                    tableName = MediaDatabaseHelper.DATABASE_TABLE_ARTIST;
                    break;
                case 768:
                case 769:
                    tableName = MediaDatabaseHelper.DATABASE_TABLE_ALBUM;
                    break;
                case 1024:
                case 1025:
                    tableName = MediaDatabaseHelper.DATABASE_TABLE_GENRE;
                    break;
                case 1026:
                case 1027:
                    tableName = MediaDatabaseHelper.DATABASE_TABLE_PLAYLIST;
                    break;
                default:
                    break;
            }

            // 开始删除
            selectionArg = appendSelection(selectionArg, selection);
            // Example: item segment 5 with selection "artist_id=3" deletes where _id='5' AND
            // (artist_id=3).
            out = database.delete(tableName, selectionArg, selectionArgs);
            if (out > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }

        }
        return out;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
            final String[] selectionArgs) {
        int out = 0;
        final SQLiteDatabase database = mMediaDatabaseHelper.getWritableDatabase();
        if (database != null && database.isOpen() && !database.isReadOnly()) {
            String tableName = null;
            String selectionArg = getBaseIdSelection(uri);
            // The optional set query parameter is spliced as raw SQL after SET and followed by the
            // word end, so its text must form valid SQL together with that suffix.
            final String set = uri.getQueryParameter("set");

            // 更新URL匹配
            final int uriType = MediaUriMatcher.match(uri);
            switch (uriType) {
                case 256:
                case 257:
                    tableName = MediaDatabaseHelper.DATABASE_TABLE_MEDIA;
                    // Media updates pass through updateAssociateTables first, so changed artist,
                    // album or genre names become id columns and file columns are rederived before
                    // the row is written; this changes the caller's values object.
                    updateAssociateTables(database, values);
                    break;
                case 512:
                case 513:
                    tableName = MediaDatabaseHelper.DATABASE_TABLE_ARTIST;
                    break;
                case 768:
                case 769:
                    tableName = MediaDatabaseHelper.DATABASE_TABLE_ALBUM;
                    break;
                case 1024:
                case 1025:
                    tableName = MediaDatabaseHelper.DATABASE_TABLE_GENRE;
                    break;
                case 1026:
                case 1027:
                    tableName = MediaDatabaseHelper.DATABASE_TABLE_PLAYLIST;
                    break;
                default:
                    // Unknown codes return -1 without touching the database.
                    return -1;
            }

            // 开始更新
            selectionArg = appendSelection(selectionArg, selection);
            // The raw SQL path runs through execSQL, which reports no affected-row count, so the
            // method returns 0 and sends no change notification.
            if (set != null) {
                final String sql = "update " + tableName + " set " + set + " end"
                        + (TextUtils.isEmpty(selectionArg) ? "" : " where " + selectionArg);
                database.execSQL(sql, selectionArgs != null ? selectionArgs : new String[0]);
            } else {
                out = database.update(tableName, values, selectionArg, selectionArgs);
                if (out > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                } else {
                    // When no row matched, the method returns -1 instead of 0.
                    out = -1;
                }
            }
        }
        return out;
    }

    /**
     * 合并条件语句
     *
     * @param before
     * @param after
     * @return
     */
    private String appendSelection(final String before, final String after) {
        // Example: before "_id='3'" and after "title=?" give "_id='3' AND (title=?)"; an empty
        // after returns before, and an empty before returns after unchanged. The parentheses keep
        // an OR in the caller's clause from escaping the id restriction.
        String out = after;
        if (!TextUtils.isEmpty(after)) {
            if (!TextUtils.isEmpty(before)) {
                out = before + " AND (" + after + ")";
            }
        } else {
            out = before;
        }
        return out;
    }

    /**
     * _id:限定
     *
     * @param uri
     * @return
     */
    private String getBaseIdSelection(final Uri uri) {
        // Uses path segment 1, the one after the table name in an item URI; a one-segment
        // directory URI gives an empty string, meaning no restriction.
        return getKeySelection(uri, "_id", 1);
    }

    /**
     * 根据关键字和路径组织查询条件
     *
     * @param uri
     * @param key
     * @param index
     * @return
     */
    private String getKeySelection(final Uri uri, final String key, final int index) {
        String out = "";
        final List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && pathSegments.size() > index) {
            // sqlEscapeString quotes the segment, so it is compared as a string literal, e.g.
            // segment 42 gives _id='42'.
            out = key + "=" + DatabaseUtils.sqlEscapeString(pathSegments.get(index));
        }
        return out;
    }

    /**
     * 增加或修改时，关联到其他表
     *
     * @param database
     * @param values
     * @return
     */
    private boolean processMediasContent(final SQLiteDatabase database, final ContentValues values) {
        // Returns false and leaves values untouched when data_source is absent; insert and
        // bulkInsert use that to refuse the row.
        boolean out = false;
        if (values.containsKey("data_source")) {
            if (!values.containsKey("mime_type")) {
                // mime_type is guessed from the path only when absent, but updateAssociateTables
                // overwrites it from the file name whenever data_source is non-empty.
                values.put("mime_type", FileUtils.getMimeType(values
                        .getAsString("data_source")));
            }
            // Empty title, artist, album and genre are put so the later branches in
            // updateAssociateTables run: title falls back to the file name and each empty name
            // resolves to the row for checkField's placeholder name.
            if (!values.containsKey("title")) {
                values.put("title", "");
            }
            if (!values.containsKey("artist")) {
                values.put("artist", "");
            }
            if (!values.containsKey("album")) {
                values.put("album", "");
            }
            if (!values.containsKey("genre")) {
                values.put("genre", "");
            }
            updateAssociateTables(database, values);
            out = true;
        }
        return out;
    }

    /**
     * 更新关联的表字段
     *
     * @param database
     * @param values
     */
    private void updateAssociateTables(final SQLiteDatabase database, final ContentValues values) {
        // Caller-supplied key and cloud id columns are dropped, so only values derived here reach
        // the media row through this path.
        values.remove("artist_key");
        values.remove("album_key");
        values.remove("genre_key");
        values.remove("cloud_artist_id");
        values.remove("cloud_album_id");
        values.remove("cloud_genre_id");

        // 更新其他关联字段
        if (values.containsKey("data_source")) {
            final String dataSource = values.getAsString("data_source");
            // 生成相应的fileName、mimeType、folder字段
            if (TextUtils.isEmpty(dataSource)) {
                // An empty data_source is removed instead of stored, which also skips the file and
                // folder columns.
                values.remove("data_source");
            } else {
                final String fileName = FileUtils.getFileName(dataSource);
                values.put("file_name", fileName);
                values.put("file_name_key", MediaStore.keyFor(fileName));
                // mime_type is derived from the file name, replacing any value already present.
                values.put("mime_type", FileUtils.getMimeType(fileName));
                // 插入外部磁盘文件，维护文件路径
                if (dataSource.charAt(0) == File.separatorChar) {
                    final String folder = FileUtils.getParentPath(dataSource).toLowerCase(
                            Locale.US);
                    values.put("folder", folder);
                    values.put("folder_key", MediaStore.keyFor(folder));
                }
            }

            // 标题为空时以文件名代替
            if (values.containsKey("title")) {
                // Title falls back first to file_name, then to the placeholder string, and
                // title_key is rebuilt from the final title.
                String title = values.getAsString("title");
                if (TextUtils.isEmpty(title)) {
                    if (values.containsKey("file_name")) {
                        title = values.getAsString("file_name");
                    }
                    if (TextUtils.isEmpty(title)) {
                        title = "\u672a\u77e5";
                    }
                }
                values.put("title", title);
                values.put("title_key", MediaStore.keyFor(title));
            }

        }

        // Each name present is normalized by checkField, which also removes the name column, and
        // replaced by its id, e.g. artist "  Foo " becomes the artist_id for "Foo" and no artist
        // column is written.
        if (values.containsKey("artist")) {
            final String artist = values.getAsString("artist");
            values.put("artist_id", getKeyIdForName(database,
                    MediaStore.Artist.getContentUri(), MediaDatabaseHelper.DATABASE_TABLE_ARTIST, "artist",
                    "artist_key", checkField(values, "artist", artist),
                    mArtistCache));
        }

        if (values.containsKey("album")) {
            final String album = values.getAsString("album");
            values.put("album_id", getKeyIdForName(database,
                    MediaStore.Album.getContentUri(), MediaDatabaseHelper.DATABASE_TABLE_ALBUM, "album",
                    "album_key", checkField(values, "album", album),
                    mAlbumCache));
        }

        if (values.containsKey("genre")) {
            final String genre = values.getAsString("genre");
            values.put("genre_id", getKeyIdForName(database,
                    MediaStore.Artist.getContentUri(), MediaDatabaseHelper.DATABASE_TABLE_GENRE, "genre",
                    "genre_key", checkField(values, "genre", genre),
                    mGenreCache));
        }

    }

    /**
     * ContentValues规范化字段值
     *
     * @param values
     * @param column
     * @param value
     * @return
     */
    private String checkField(final ContentValues values, final String column, final String value) {
        // Null, empty and whitespace-only values all become the placeholder string, so every name
        // maps to some row; the column is removed from values whatever the input.
        String out = value;
        if (out != null) {
            out = out.trim();
        }
        if (out == null || out.length() == 0) {
            out = "\u672a\u77e5";
        }
        values.remove(column);
        return out;
    }

    /**
     * 取得关联表对应字段的对应字段唯一key
     *
     * @param database
     * @param url
     * @param tableName
     * @param fieldName
     * @param fieldKey
     * @param name
     * @param cache
     * @return
     */
    private long getKeyIdForName(final SQLiteDatabase database, Uri url, final String tableName,
            final String fieldName, final String fieldKey, final String name,
            final HashMap<String, Long> cache) {
        // keyFor is computed before the lock and only stored when a new row has to be inserted.
        final String key = MediaStore.keyFor(name);
        long id;
        // Locking on the provider serializes the cache check, lookup and insert, so two concurrent
        // calls for the same new name don't both insert it.
        synchronized (this) {
            Long idObj = cache.get(name);
            if (idObj == null) {
                final String selection = fieldName + "=?";
                final String[] selectionArgs = new String[]{
                    name
                };
                // The lookup matches the stored name exactly and reads column 0 as the id, so it
                // relies on the table's first column being its row id.
                final Cursor cursor = database.query(tableName, null, selection, selectionArgs,
                        null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        // 已经存在此field
                        cursor.moveToFirst();
                        id = cursor.getLong(0);
                    } else {
                        // 没有这个field，插入
                        final ContentValues values = new ContentValues();
                        values.put(fieldKey, key);
                        values.put(fieldName, name);
                        // insert returns the new row id, or -1 on failure; either value is
                        // returned and put into the cache.
                        id = database.insert(tableName, "\u672a\u77e5", values);

                        // 通知关联表数据变化
                        if (id > 0) {
                            getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(url, id), null);
                        }
                    }
                    cursor.close();
                } else {
                    // A null cursor gives -1.
                    id = -1;
                }
            } else {
                id = idObj.longValue();
            }
        }
        cache.put(name, id);
        return id;
    }

    /**
     * Count方式查询总行数
     *
     * @param projection
     * @param selection
     * @param selectionArgs
     * @return
     */
    private boolean isCountQuery(final String[] projection, final String selection,
            final String[] selectionArgs) {
        // True only for a one-column projection equal to COUNT(*) in any case with null selection
        // and args; e.g. {"count(*)"} qualifies, but adding selection "_id>0" makes it a normal
        // view query.
        return (projection != null && projection.length == 1) && (selectionArgs == null)
                && (selection == null)
                && (projection[0].equalsIgnoreCase(COUNT_SELECTION));
    }

}
