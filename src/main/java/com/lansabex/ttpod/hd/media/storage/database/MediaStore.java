/*
 * Defines the column names, content URIs, MIME types and sort orders for the app's media provider,
 * covering its media, artist, album, genre and playlist tables under one authority. keyFor
 * normalizes a display string into a sort key, and the sort orders built here order by the *_KEY
 * columns. The nested classes hold only constants and URI builders, with no shared mutable state.
 * getMediaIdInSystemMediaStore looks outside this provider and maps a file path to its row id in
 * Android's system audio store.
 */
package com.lansabex.ttpod.hd.media.storage.database;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.MediaColumns;

import com.lansabex.ttpod.library.cache.PinyinSplitter;

import java.util.List;
import java.util.Locale;

public final class MediaStore {
    /**
     * Placeholder display value. keyFor maps it to the same empty key as null.
     */
    public static final String UNKNOWN = "未知";
    private static final String NULL_STRING = "";

    /**
     * Builds a sort key: drops leading/trailing articles and punctuation, then
     * puts the token spelling and its initials around the cleaned text.
     */
    public static String keyFor(final String str) {
        // Null and UNKNOWN both give the empty key, so they compare equal to each other and sort
        // ahead of any non-empty key in ascending order.
        if ((null == str) || str.equals(UNKNOWN)) return NULL_STRING;
        // Locale.US keeps uppercasing the same whatever the device locale is; a Turkish locale,
        // for example, would turn 'i' into a dotted capital I.
        String key = str.trim().toUpperCase(Locale.US);
        // Leading articles are stripped in the order THE, AN, A, so a stacked prefix loses both
        // words: "THE A TEAM" becomes "A TEAM" and then "TEAM".
        if (key.startsWith("THE ")) {
            key = key.substring(4);
        }
        if (key.startsWith("AN ")) {
            key = key.substring(3);
        }
        // The trailing space in the prefix means words such as "ABBA" keep their first letter.
        if (key.startsWith("A ")) {
            key = key.substring(2);
        }
        // A trailing article, with or without a space after the comma, is cut at the last comma,
        // so "BEATLES, THE" becomes "BEATLES".
        if (key.endsWith(", THE") || key.endsWith(",THE") || key.endsWith(", AN") || key.endsWith(",AN")
                || key.endsWith(", A") || key.endsWith(",A")) {
            key = key.substring(0, key.lastIndexOf(','));
        }
        // Punctuation is removed only after the article steps, so the comma before a trailing
        // article is still present when that step needs it. The trim then drops spaces left at
        // either end: "(WHAT'S UP?)" becomes "WHATS UP".
        key = key.replaceAll("[\\[\\]\\(\\)\"'.,?!]", "").trim();
        // Input made only of removable characters, such as "?!", ends here with the empty key.
        if (key.length() == 0) return NULL_STRING;
        // The tokens come from the cleaned, uppercased key, so the original casing and punctuation
        // have no effect on them.
        final List<PinyinSplitter.Token> tokens = PinyinSplitter.split(key);
        if (tokens.size() > 0) {
            // Example: if split yields two qualifying tokens with texts "AB" and "CD" for the
            // cleaned key "XY", the result is "ABCD XY AC", which is the joined token texts, then
            // the cleaned key, then the first letters.
            final StringBuilder keyPinyinBuffer = new StringBuilder();
            final StringBuilder acronymBuffer = new StringBuilder();
            for (final PinyinSplitter.Token token : tokens) {
                final int tp = token.getType();
                // only token types 4, 3 and 2 contribute to the key
                if (4 == tp || 3 == tp || 2 == tp) {
                    keyPinyinBuffer.append(token.getText());
                    acronymBuffer.append(token.getText().charAt(0));
                }
            }
            // Both buffers grow in the same loop step, so they are either both empty or both
            // filled.
            if (keyPinyinBuffer.length() > 0) {
                keyPinyinBuffer.append(' ');
                keyPinyinBuffer.append(key);
            }
            if (acronymBuffer.length() > 0) {
                keyPinyinBuffer.append(' ');
                keyPinyinBuffer.append(acronymBuffer);
            }
            final String pinyinKey = keyPinyinBuffer.toString();
            // When no token qualified, pinyinKey is empty and key keeps the cleaned text, so plain
            // input such as "The Beatles" returns "BEATLES".
            if (pinyinKey.length() > 0) {
                key = pinyinKey;
            }
        }
        return key;
    }

    /**
     * Shared base for the aggregate tables (artist, album, genre, playlist): the _ID column from
     * BaseColumns plus the number_of_medias column.
     */
    public interface MetaColumns extends BaseColumns {

        public static final String NUMBER_OF_MEDIAS = "number_of_medias";
    }

    /**
     * Column names and sort helpers for the per-track media table. Each *_KEY column is paired
     * with the display column it sorts.
     */
    public static final class Media implements BaseColumns {

        public static final String ALBUM = "album";
        public static final String ALBUM_ID = "album_id";
        public static final String ALBUM_KEY = "album_key";
        public static final String ARTIST = "artist";
        public static final String ARTIST_ID = "artist_id";
        public static final String ARTIST_KEY = "artist_key";
        public static final String TITLE_KEY = "title_key";
        public static final String BIT_RATE = "bit_rate";
        public static final String CHANNELS = "channels";
        public static final String COMPOSER = "composer";
        public static final String COMMENT = "comment";
        public static final String DATA_SOURCE = "data_source";
        public static final String DATE_ADDED = "date_added";
        public static final String DATE_MODIFIED = "date_modified";
        public static final String DATE_PLAYED = "date_played";
        public static final String DURATION = "duration";
        public static final String FILE_NAME = "file_name";
        public static final String FOLDER = "folder";
        public static final String FOLDER_KEY = "folder_key";
        public static final String MIME_TYPE = "mime_type";
        public static final String GENRE = "genre";
        public static final String GENRE_ID = "genre_id";
        public static final String GENRE_KEY = "genre_key";
        public static final String BOOKMARK = "bookmark";
        public static final String SAMPLE_RATE = "sample_rate";
        public static final String SIZE = "size";
        public static final String TITLE = "title";
        public static final String TRACK = "track";
        public static final String YEAR = "year";

        public static final String CLOUD_MEDIA_ID = "cloud_media_id";
        public static final String CLOUD_ALBUM_ID = "cloud_album_id";
        public static final String CLOUD_ARTIST_ID = "cloud_artist_id";
        public static final String CLOUD_GENRE_ID = "cloud_genre_id";

        public static final String FILE_NAME_KEY = "file_name_key";

        public static final String STATUS = "status";
        public static final String RATTING = "ratting";

        public static final String USE_COUNT = "use_count";

        public static final String URI_PATH = "media";

        /**
         * These values are the selector passed to getSortKey. Each one picks a primary sort
         * column, and some add grouping columns after it.
         */
        public static final int SORT_ORDER_INDEX_TITLE = 0;
        public static final int SORT_ORDER_INDEX_ARTIST = 1;
        public static final int SORT_ORDER_INDEX_ALBUM = 2;
        public static final int SORT_ORDER_INDEX_GENRE = 3;
        public static final int SORT_ORDER_INDEX_FILE_NAME = 4;
        public static final int SORT_ORDER_INDEX_DATE_ADDED = 5;
        public static final int SORT_ORDER_INDEX_DATE_MODIFIED = 6;
        public static final int SORT_ORDER_INDEX_RECENT_PLAYED = 7;

        /**
         * Every nested class builds its URI as CONTENT_AUTHORITY_SLASH plus its URI_PATH.
         * MediaUriMatcher registers these same paths.
         */
        public static Uri getContentUri() {
            return Uri.parse(CONTENT_AUTHORITY_SLASH + URI_PATH);
        }

        /**
         * Builds an ORDER BY clause. When desc is true it applies to the primary and grouping key
         * columns, and the shared tail also applies it to the last column each case appends; _ID
         * always comes last as a tiebreaker. For example, SORT_ORDER_INDEX_ARTIST with desc true
         * gives "artist_key desc,album_key desc,track desc,_id desc", and with desc false gives
         * "artist_key,album_key,track,_id".
         */
        public static String getSortKey(final int sortOrderIndex, final boolean desc) {
            final String descSuffix = desc ? " desc" : "";
            final StringBuilder buffer = new StringBuilder();
            switch (sortOrderIndex) {
                case SORT_ORDER_INDEX_TITLE:
                    buffer.append(TITLE_KEY).append(descSuffix);
                    buffer.append(',').append(ALBUM_KEY).append(descSuffix);
                    buffer.append(',').append(TRACK);
                    break;
                case SORT_ORDER_INDEX_ARTIST:
                    buffer.append(ARTIST_KEY).append(descSuffix);
                    buffer.append(',').append(ALBUM_KEY).append(descSuffix);
                    buffer.append(',').append(TRACK);
                    break;
                case SORT_ORDER_INDEX_ALBUM:
                    buffer.append(ALBUM_KEY).append(descSuffix);
                    buffer.append(',').append(TRACK);
                    break;
                case SORT_ORDER_INDEX_GENRE:
                    buffer.append(GENRE_KEY).append(descSuffix);
                    buffer.append(',').append(ARTIST_KEY).append(descSuffix);
                    buffer.append(',').append(ALBUM_KEY).append(descSuffix);
                    buffer.append(',').append(TRACK);
                    break;
                case SORT_ORDER_INDEX_FILE_NAME:
                    buffer.append(FILE_NAME_KEY).append(descSuffix);
                    buffer.append(',').append(ALBUM_KEY).append(descSuffix);
                    buffer.append(',').append(TRACK);
                    break;
                // The date orders use a single column and get their suffix only from the shared
                // tail below, e.g. "date_added desc,_id desc".
                case SORT_ORDER_INDEX_DATE_ADDED:
                    buffer.append(DATE_ADDED);
                    break;
                case SORT_ORDER_INDEX_DATE_MODIFIED:
                    buffer.append(DATE_MODIFIED);
                    break;
                case SORT_ORDER_INDEX_RECENT_PLAYED:
                    buffer.append(DATE_PLAYED);
                    break;
            }
            // The suffix lands on whichever column the case appended last, then _ID keeps rows
            // with equal keys in a fixed order.
            buffer.append(descSuffix).append(',').append(_ID).append(descSuffix);
            return buffer.toString();
        }

        public static final String ENTRY_CONTENT_TYPE = "vnd.android.cursor.item/vnd.ttpod_hd.media";
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ttpod_hd.media";
        /**
         * Computed during class initialization from compile-time constants, giving
         * "title_key,album_key,track,_id".
         */
        public static final String DEFAULT_SORT_ORDER = getSortKey(SORT_ORDER_INDEX_TITLE, false);
    }

    /**
     * Aggregate rows per artist, ordered by default on artist_key ascending, with album counts
     * alongside the media count.
     */
    public static final class Artist implements MetaColumns {

        public static final String ARTIST = "artist";
        public static final String ARTIST_KEY = "artist_key";

        public static final String NUMBER_OF_ALBUMS = "number_of_albums";

        public static final String CLOUD_ARTIST_ID = "cloud_artist_id";

        public static final String URI_PATH = "artist";

        public static Uri getContentUri() {
            return Uri.parse(CONTENT_AUTHORITY_SLASH + URI_PATH);
        }

        public static final String ENTRY_CONTENT_TYPE = "vnd.android.cursor.item/vnd.ttpod_hd.artist";
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ttpod_hd.artist";
        public static final String DEFAULT_SORT_ORDER = ARTIST_KEY;
    }

    /**
     * Aggregate rows per album, with first and last year columns and a reference to the album's
     * artist by id and key.
     */
    public static final class Album implements MetaColumns {

        public static final String ALBUM = "album";
        public static final String ALBUM_ART = "album_art";
        public static final String ALBUM_KEY = "album_key";
        public static final String ARTIST = "artist";
        public static final String ARTIST_ID = "artist_id";
        public static final String ARTIST_KEY = "artist_key";
        public static final String FIRST_YEAR = "min_year";
        public static final String LAST_YEAR = "max_year";
        public static final String URI_PATH = "album";

        public static final String CLOUD_ALBUM_ID = "cloud_album_id";
        public static final String CLOUD_ARTIST_ID = "cloud_artist_id";

        public static Uri getContentUri() {
            return Uri.parse(CONTENT_AUTHORITY_SLASH + URI_PATH);
        }

        public static final String ENTRY_CONTENT_TYPE = "vnd.android.cursor.item/album";
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ttpod_hd.album";
        public static final String DEFAULT_SORT_ORDER = ALBUM_KEY;
    }

    public static final class Genre implements MetaColumns {

        public static final String GENRE = "genre";
        public static final String GENRE_KEY = "genre_key";

        public static final String CLOUD_GENRE_ID = "cloud_genre_id";

        public static final String URI_PATH = "genre";

        public static Uri getContentUri() {
            return Uri.parse(CONTENT_AUTHORITY_SLASH + URI_PATH);
        }

        public static final String ENTRY_CONTENT_TYPE = "vnd.android.cursor.item/vnd.ttpod.genre";
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ttpod.genre";
        public static final String DEFAULT_SORT_ORDER = GENRE_KEY;
    }

    public static final class Playlist implements MetaColumns {

        public static final String PLAYLIST = "playlist";
        public static final String PLAYLIST_KEY = "playlist_key";

        public static final String DATE_ADDED = "date_added";
        public static final String DATE_MODIFIED = "date_modified";
        public static final String DATA_SOURCE = "data_source";

        public static final String CLOUD_PLAYLIST_ID = "cloud_playlist_id";

        public static final String URI_PATH = "playlist";

        public static Uri getContentUri() {
            return Uri.parse(CONTENT_AUTHORITY_SLASH + URI_PATH);
        }

        public static final String ENTRY_CONTENT_TYPE = "vnd.android.cursor.item/vnd.ttpod.playlist";
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ttpod.playlist";
        public static final String DEFAULT_SORT_ORDER = PLAYLIST_KEY;
    }

    /**
     * The authority for the media provider
     */
    public static final String AUTHORITY = "com.lansabex.ttpod.hd";

    /**
     * A content:// style uri to the authority for the media provider
     */
    public static final String CONTENT_AUTHORITY_SLASH = "content://" + AUTHORITY + "/";

    /**
     * 媒体扫描请求支持
     */
    public static final String PATH_MEDIA_SCANNER = "mediascanner";
    /**
     * Resolves to the authority URI followed by the mediascanner path segment.
     */
    public static final Uri CONTENT_URI_MEDIA_SCANNER = Uri.parse(CONTENT_AUTHORITY_SLASH + PATH_MEDIA_SCANNER);

    /**
     * Queries the platform's audio MediaStore, not this provider. Returns the first matching _ID,
     * or 0 when no row matches or the query returns no cursor.
     */
    public static long getMediaIdInSystemMediaStore(Context context, String path) {
        // getContentUriForPath picks the external or internal audio volume URI based on where the
        // path lives.
        final Uri baseUri = Audio.Media.getContentUriForPath(path);
        final ContentResolver resolver = context.getContentResolver();
        final String[] PROJECTION = new String[]{MediaColumns._ID};
        // Upper() on the column and an uppercased argument make the comparison case-insensitive,
        // so "/sdcard/Music/a.mp3" matches a stored "/SDCARD/music/A.MP3". Ordering by _ID makes
        // the lowest id win when several rows match.
        final Cursor cursor = resolver.query(baseUri, PROJECTION, "Upper(" + MediaColumns.DATA + ")=?", new String[]{path.toUpperCase(Locale.US)}, Audio.AudioColumns._ID);
        // 0 is the not-found result, so callers cannot tell no match apart from a null cursor.
        long id = 0;
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
            // The method opened this cursor, so it closes it once the id is read.
            cursor.close();
        }
        return id;
    }

}
