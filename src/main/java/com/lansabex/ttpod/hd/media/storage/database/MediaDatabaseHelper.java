/*
 * Builds the SQLite schema for the local media store the first time the database is opened, and
 * the provider in the same package uses it through the table and view name constants. onCreate
 * hands off to createDatabase, which runs DDL in a fixed order: the five base tables, then five
 * views that join or group those tables, then sort-key indexes. media holds one row per file path
 * and points at artist, album and genre rows by id. The views put the names back in place of those
 * ids and count tracks per artist, album, genre and folder.
 */
package com.lansabex.ttpod.hd.media.storage.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 多媒体收藏和本地存储数据库帮助类
 */
class MediaDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Base table names, package-visible so the provider can pass them to
     * SQLiteQueryBuilder.setTables, insert, update and delete without repeating the literals in
     * the DDL below.
     */
    static final String DATABASE_TABLE_MEDIA = "media";
    static final String DATABASE_TABLE_ARTIST = "artist";
    static final String DATABASE_TABLE_ALBUM = "album";
    static final String DATABASE_TABLE_GENRE = "genre";
    static final String DATABASE_TABLE_PLAYLIST = "playlist";

    /**
     * View names: media_info joins media with its three lookup tables, and the others group rows
     * to produce counts, so reads can return names and totals without the caller writing joins.
     */
    static final String DATABASE_VIEW_MEDIA = "media_info";
    static final String DATABASE_VIEW_ARTIST = "artist_info";
    static final String DATABASE_VIEW_ALBUM = "album_info";
    static final String DATABASE_VIEW_GENRE = "genre_info";
    static final String DATABASE_VIEW_FOLDER = "folder_info";

    /**
     * File name handed to SQLiteOpenHelper, and the schema version it stores; SQLiteOpenHelper
     * calls onUpgrade when a database on disk has a lower stored version than this value.
     */
    private static final String DATABASE_NAME = "media_store";
    private static final int DATABASE_VERSION = 1;

    /**
     * 构造函数
     *
     * @param context
     */
    public MediaDatabaseHelper(final Context context) {
        // The null cursor factory makes the framework use its default cursor class for every query
        // on this database.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 创建数据库
     *
     * @param db
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database has no schema yet, so all the
        // CREATE statements below run once per database file.
        createDatabase(db);
    }

    /**
     * 升级数据库
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
            final int newVersion) {

    }

    /**
     * 创建数据库表和视图
     *
     * @param db
     */
    private void createDatabase(final SQLiteDatabase db) {
        // 创建数据库表
        createMediaTable(db);
        createArtistTable(db);
        createAlbumTable(db);
        createGenreTable(db);
        createPlaylistTable(db);

        // 创建视图
        createMediaView(db);
        // artist_info, album_info and genre_info all select from media_info, so the media view is
        // created before them.
        createArtistView(db);
        createAlbumView(db);
        createGenreView(db);
        createFolderView(db);

        // 创建索引
        createIndex(db);
    }

    /**
     * The provider sorts by these key columns: artist_key, album_key, genre_key and playlist_key
     * are its default orders for those URI codes, so each gets an ascending index.
     */
    private void createIndex(final SQLiteDatabase db) {
        createDisplayNameKeyIndex(db);
        createArtistKeyIndex(db);
        createAlbumKeyIndex(db);
        createGenreKeyIndex(db);
        createFolderKeyIndex(db);
        createFileNameKeyIndex(db);
        createPlaylistKeyIndex(db);
    }

    private void createTrigger(final SQLiteDatabase db) {

    }

    /**
     * 创建主表
     *
     * @param db
     */
    private void createMediaTable(final SQLiteDatabase db) {
        // _id INTEGER PRIMARY KEY is the SQLite rowid alias, so inserts without _id get the next
        // rowid. data_source is UNIQUE NOT NULL, so a second row with the same path, or a row with
        // no path, makes insert fail and return -1. artist_id, album_id and genre_id hold _id
        // values from the lookup tables, but no foreign key constraint is declared.
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY,cloud_media_id INTEGER,data_source TEXT UNIQUE NOT NULL,"
                + "folder TEXT,folder_key TEXT,file_name TEXT,file_name_key TEXT,size INTEGER,mime_type TEXT,"
                + "bit_rate INTEGER,sample_rate INTEGER,channels INTEGER,duration INTEGER,title TEXT,title_key TEXT,"
                + "artist_id INTEGER,album_id INTEGER,genre_id INTEGER,composer TEXT,comment TEXT,track INTEGER,"
                + "year INTEGER,ratting INTEGER,status INTEGER,use_count INTEGER,bookmark INTEGER,date_added INTEGER,"
                + "date_modified INTEGER,date_played INTEGER)");
    }

    /**
     * 创建歌手表
     *
     * @param db
     */
    private void createArtistTable(final SQLiteDatabase db) {
        // Both the display name and its sort key are NOT NULL. The provider fills artist_key
        // itself with MediaStore.keyFor, so callers only send the name.
        db.execSQL("CREATE TABLE artist (_id INTEGER PRIMARY KEY,cloud_artist_id INTEGER,artist TEXT NOT NULL,"
                + "artist_key TEXT NOT NULL)");
    }

    /**
     * 创建专辑表
     *
     * @param db
     */
    private void createAlbumTable(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE album (_id INTEGER PRIMARY KEY,cloud_album_id INTEGER,album TEXT NOT NULL,"
                + "album_key TEXT NOT NULL)");
    }

    /**
     * 创建流派表
     *
     * @param db
     */
    private void createGenreTable(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE genre (_id INTEGER PRIMARY KEY,cloud_genre_id INTEGER,genre TEXT NOT NULL,"
                + "genre_key TEXT NOT NULL)");
    }

    /**
     * 创建播放列表表
     *
     * @param db
     */
    private void createPlaylistTable(final SQLiteDatabase db) {
        // Playlists carry their own UNIQUE data_source, so each playlist path can be stored only
        // once. number_of_medias is a stored column here, not a computed count.
        db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY,cloud_playlist_id INTEGER,playlist TEXT NOT NULL,"
                + "playlist_key TEXT NOT NULL,data_source TEXT UNIQUE NOT NULL,number_of_medias INTEGER,"
                + "date_added INTEGER,date_modified INTEGER)");
    }

    /**
     * 创建媒体视图
     *
     * @param db
     */
    private void createMediaView(final SQLiteDatabase db) {
        // media._id is aliased because all four tables have an _id column. LEFT OUTER JOIN keeps
        // media rows whose artist_id, album_id or genre_id matches no lookup row; those rows show
        // NULL for the missing name, key and cloud id.
        db.execSQL("CREATE VIEW media_info AS SELECT media._id AS _id,cloud_media_id,data_source,folder,folder_key,"
                + "file_name,file_name_key,size,mime_type,bit_rate,sample_rate,channels,duration,title,title_key,"
                + "artist_id,cloud_artist_id,artist,artist_key,album_id,cloud_album_id,album,album_key,genre_id,"
                + "cloud_genre_id,genre,genre_key,composer,comment,track,year,ratting,status,use_count,bookmark,"
                + "date_added,date_modified,date_played FROM media"
                + " LEFT OUTER JOIN artist ON media.artist_id=artist._id"
                + " LEFT OUTER JOIN album ON media.album_id=album._id"
                + " LEFT OUTER JOIN genre ON media.genre_id=genre._id");
    }

    /**
     * 创建歌手视图
     *
     * @param db
     */
    private void createArtistView(final SQLiteDatabase db) {
        // Groups media_info by artist_id, so an artist row with no media never appears. Example:
        // an artist with three tracks spread over two album_id values gives number_of_albums 2 and
        // number_of_medias 3.
        db.execSQL("CREATE VIEW artist_info AS SELECT media_info.artist_id AS _id,cloud_artist_id,artist,artist_key,"
                + "COUNT(DISTINCT album_id) AS number_of_albums,COUNT(*) AS number_of_medias"
                + " FROM media_info GROUP BY artist_id");
    }

    /**
     * 创建专辑视图
     *
     * @param db
     */
    private void createAlbumView(final SQLiteDatabase db) {
        // min_year and max_year give the range of track years in the album. The artist columns are
        // not aggregated, so SQLite fills them from one row of each album group.
        db.execSQL("CREATE VIEW album_info AS SELECT media_info.album_id AS _id,cloud_album_id,album,album_key,"
                + "MIN(year) AS min_year,MAX(year) AS max_year,artist_id,cloud_artist_id,artist,artist_key,"
                + "COUNT(*) AS number_of_medias FROM media_info GROUP BY album_id");
    }

    /**
     * 创建流派视图
     *
     * @param db
     */
    private void createGenreView(final SQLiteDatabase db) {
        // One row per genre_id that occurs in media, with number_of_medias counting the tracks in
        // that genre.
        db.execSQL("CREATE VIEW genre_info AS SELECT media_info.genre_id AS _id,cloud_genre_id,genre,genre_key,"
                + "COUNT(*) AS number_of_medias FROM media_info GROUP BY genre_id");
    }

    /**
     * 创建文件夹视图
     *
     * @param db
     */
    private void createFolderView(final SQLiteDatabase db) {
        // Reads the media table directly and groups by folder_key, so the folder and _id columns
        // come from one row of each group. Rows with no folder_key (paths that are not absolute)
        // fall into a single NULL group.
        db.execSQL("CREATE VIEW folder_info AS SELECT _id,folder,folder_key,COUNT(*) AS number_of_medias"
                + " FROM media GROUP BY folder_key");
    }

    /**
     * 创建排序字段索引
     *
     * @param db
     */
    private void createDisplayNameKeyIndex(final SQLiteDatabase db) {
        // Backs the title_key ordering in media queries. The file name and folder key indexes
        // below are also on media; the other three sit on their lookup tables.
        db.execSQL("CREATE INDEX title_key_index ON media(title_key ASC)");
    }

    private void createArtistKeyIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX artist_key_index ON artist(artist_key ASC)");
    }

    private void createAlbumKeyIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX album_key_index ON album(album_key ASC)");
    }

    private void createGenreKeyIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX genre_key_index ON genre(genre_key ASC)");
    }

    private void createFolderKeyIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX folder_key_index ON media(folder_key ASC)");
    }

    private void createFileNameKeyIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX file_name_key_index ON media(file_name_key ASC)");
    }

    private void createPlaylistKeyIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX playlist_key_index ON playlist(playlist_key ASC)");
    }

}
