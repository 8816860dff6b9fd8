/*
 * Wraps a content provider's media, artist, album, genre and playlist tables, each reached through
 * MediaStore.X.getContentUri(). List queries hand the raw cursor to a DataCursorList, single-row
 * lookups parse the first row into a new Data object, and counts read a count(*) projection.
 * Inserts and updates serialize a Data object's change list into ContentValues. Change listeners
 * are grouped per URI in a static map of ContentObservers, shared by every controller instance. A
 * single static receiver, registered with the first listener and released once the map empties,
 * also calls every listener when the "ttpod.mediasacncompleted" broadcast arrives.
 */
package com.lansabex.ttpod.hd.media.storage.database;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.ttpod.hd.TTPodApplication;
import com.lansabex.ttpod.hd.media.storage.data.Album;
import com.lansabex.ttpod.hd.media.storage.data.Artist;
import com.lansabex.ttpod.hd.media.storage.data.Data;
import com.lansabex.ttpod.hd.media.storage.data.DataCursorList;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.data.Genre;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.data.Playlist;
import com.lansabex.ttpod.library.cache.database.ContentValuesSerializer;
import com.lansabex.ttpod.library.cache.storage.CursorDataReader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 媒体数据库控制
 */
public class MediaDatabaseController {
    /**
     * Tag passed to LogUtils for the listener registration and broadcast fan-out messages below.
     */
    private static final String LOG_TAG = "MediaDatabaseController";

    /**
     * Callback with no arguments, so a listener learns only that something changed. It is called
     * both from MetaDataContentObserver.onChange for its own URI and from the scan-completed
     * broadcast for all URIs.
     */
    public interface MetaChangeListener {
        void onMetaChanged();
    }

    /**
     * Projection for every media query and lookup; a column not listed here is absent from the
     * returned cursor, so anything Media reads through CursorDataReader has to appear here.
     */
    private static final String[] DEFAULT_MEDIA_PROJECTION = new String[]{
            "_id",
            "cloud_media_id",
            "data_source",

            "folder",
            "folder_key",
            "file_name",
            "file_name_key",

            "size",
            "mime_type",
            "bit_rate",
            "sample_rate",
            "channels",
            "duration",

            "title",
            "title_key",
            "artist_id",
            "cloud_artist_id",
            "artist",
            "artist_key",
            "album_id",
            "cloud_album_id",
            "album",
            "album_key",
            "genre_id",
            "cloud_genre_id",
            "genre",
            "genre_key",
            "composer",
            "comment",
            "track",
            "year",
            "ratting",

            "status",
            "use_count",
            "bookmark",

            "date_added",
            "date_modified",
            "date_played",
    };

    private static final String[] DEFAULT_ARTIST_PROJECTION = new String[]{
            "_id",
            "cloud_artist_id",
            "artist",
            "artist_key",
            "number_of_medias",
            "number_of_albums",
    };

    private static final String[] DEFAULT_ALBUM_PROJECTION = new String[]{
            "_id",
            "cloud_album_id",
            "album",
            "album_key",
            "artist_id",
            "cloud_artist_id",
            "artist",
            "artist_key",
            "number_of_medias",
            "min_year",
            "max_year",
    };

    private static final String[] DEFAULT_GENRE_PROJECTION = new String[]{
            "_id",
            "cloud_genre_id",
            "genre",
            "genre_key",
            "number_of_medias",
    };

    private static final String[] DEFAULT_PLAYLIST_PROJECTION = new String[]{
            "_id",
            "cloud_playlist_id",
            "data_source",
            "playlist",
            "playlist_key",
            "date_modified",
            "date_added",
    };

    /**
     * Makes the provider return one row whose column 0 holds the number of matching rows; read by
     * queryDataListCount.
     */
    private static final String[] DEFAULT_COUNT_PROJECTION = new String[]{"count(*)"};

    private Context mContext;

    /**
     * Created on the constructing thread, so observers made by this instance deliver onChange
     * through that thread's Looper.
     */
    private Handler mWorkHandler;

    /**
     * Shared by all instances and created lazily in addMetaChangeListener.
     * removeMetaChangeListener unregisters it and sets it back to null once the observer map is
     * empty.
     */
    private static PlayEventBroadcastReceiver sPlayEventBroadcastReceiver;

    /**
     * Static, keyed by uri.hashCode(), one observer per URI. Because it is shared, a listener
     * added through one controller instance can be removed through another.
     */
    private static SparseArray<MetaDataContentObserver> sMetaDataChangeObserverMap = new SparseArray<>();

    /**
     * new Handler() needs a Looper on the calling thread, so construction must happen on a thread
     * that has one, such as the main thread.
     */
    public MediaDatabaseController() {
        mWorkHandler = new Handler();
        mContext = TTPodApplication.getInstance();
    }

    /**
     * No selection or sort order, so every media row comes back in the provider's default order.
     * The result is null if DataCursorList construction fails inside queryDataList.
     */
    public DataList<Media> mediaList() {
        return queryDataList(Media.class, MediaStore.Media.getContentUri(), DEFAULT_MEDIA_PROJECTION, null, null,
                null);
    }

    public DataList<Media> mediaListOfArtist(int artistId) {
        return queryDataList(Media.class, MediaStore.Media.getContentUri(), DEFAULT_MEDIA_PROJECTION,
                buildKeyValuePair("artist_id", artistId), null, null);
    }

    public DataList<Media> mediaListOfAlbum(int albumId) {
        return queryDataList(Media.class, MediaStore.Media.getContentUri(), DEFAULT_MEDIA_PROJECTION,
                buildKeyValuePair("album_id", albumId), null, null);
    }

    /**
     * Both conditions are joined textually; for albumId 5 and artistId 2 the selection is
     * "album_id=5 and artist_id=2".
     */
    public DataList<Media> mediaListOfAlbum(int albumId, int artistId) {
        return queryDataList(Media.class, MediaStore.Media.getContentUri(), DEFAULT_MEDIA_PROJECTION,
                buildKeyValuePair("album_id", albumId) + " and " + buildKeyValuePair("artist_id", artistId),
                null, null);
    }

    public DataList<Media> mediaListOfGenre(int genreId) {
        return queryDataList(Media.class, MediaStore.Media.getContentUri(), DEFAULT_MEDIA_PROJECTION,
                buildKeyValuePair("genre_id", genreId), null, null);
    }

    public DataList<Artist> artistList() {
        return queryDataList(Artist.class, MediaStore.Artist.getContentUri(), DEFAULT_ARTIST_PROJECTION, null, null,
                null);
    }

    public DataList<Album> albumList() {
        return queryDataList(Album.class, MediaStore.Album.getContentUri(), DEFAULT_ALBUM_PROJECTION, null, null, null);
    }

    public DataList<Album> albumList(int artistId) {
        return queryDataList(Album.class, MediaStore.Album.getContentUri(), DEFAULT_ALBUM_PROJECTION,
                buildKeyValuePair("artist_id", artistId), null, null);
    }

    public DataList<Genre> genreList() {
        return queryDataList(Genre.class, MediaStore.Genre.getContentUri(), DEFAULT_GENRE_PROJECTION, null, null, null);
    }

    public DataList<Playlist> playlistList() {
        return queryDataList(Playlist.class, MediaStore.Playlist.getContentUri(), DEFAULT_PLAYLIST_PROJECTION, null,
                null, null);
    }

    /**
     * The count methods pass no selection, so each counts the whole table; the result is 0 when
     * the provider returns no cursor.
     */
    public int mediaCount() {
        return queryDataListCount(MediaStore.Media.getContentUri(), null, null);
    }

    public int artistCount() {
        return queryDataListCount(MediaStore.Artist.getContentUri(), null, null);
    }

    public int albumCount() {
        return queryDataListCount(MediaStore.Album.getContentUri(), null, null);
    }

    public int genreCount() {
        return queryDataListCount(MediaStore.Genre.getContentUri(), null, null);
    }

    public int playlistCount() {
        return queryDataListCount(MediaStore.Playlist.getContentUri(), null, null);
    }

    /**
     * The path is bound through selectionArgs against "data_source=?" rather than written into the
     * selection string. The result is null when no row matches.
     */
    public Media media(String path) {
        return createDataFromCursor(Media.class, mContext.getContentResolver().query(MediaStore.Media.getContentUri(),
                DEFAULT_MEDIA_PROJECTION, buildKeyValuePair("data_source", "?"), new String[]{path}, null));
    }

    /**
     * The id is written straight into the selection, e.g. 7 gives "_id=7". Only the first matching
     * row is parsed.
     */
    public Media media(int id) {
        return createDataFromCursor(Media.class, mContext.getContentResolver().query(MediaStore.Media.getContentUri(),
                DEFAULT_MEDIA_PROJECTION, buildKeyValuePair("_id", id), null, null));
    }

    /**
     * The pair is rendered as first + "=" + second with no quoting. Pair.create("track", 3) gives
     * "track=3"; a string value must already carry its own SQL quotes.
     */
    public Media media(Pair<String, ?> selection) {
        return createDataFromCursor(Media.class, mContext.getContentResolver().query(MediaStore.Media.getContentUri(),
                DEFAULT_MEDIA_PROJECTION, buildKeyValuePair(selection), null, null));
    }

    public Playlist playlist(int id) {
        return createDataFromCursor(Playlist.class,
                mContext.getContentResolver().query(MediaStore.Playlist.getContentUri(), DEFAULT_PLAYLIST_PROJECTION,
                        buildKeyValuePair("_id", id), null, null));
    }

    /**
     * Same bound-argument pattern as media(String): the first playlist row whose data_source
     * equals path, or null.
     */
    public Playlist playlist(String path) {
        return createDataFromCursor(Playlist.class,
                mContext.getContentResolver().query(MediaStore.Playlist.getContentUri(), DEFAULT_PLAYLIST_PROJECTION,
                        buildKeyValuePair("data_source", "?"), new String[]{path}, null));
    }

    /**
     * Folder and file name are filled in only when either one is empty and the data source starts
     * with the file separator. For "/sdcard/music/a.mp3" that gives folder "/sdcard/music" and
     * file name "a.mp3". Any other source is inserted with both fields left as they were.
     */
    public boolean insertMedia(Media media) {
        if (TextUtils.isEmpty(media.getFolder()) || TextUtils.isEmpty(media.getFileName())) {
            String dataSource = media.getDataSource();
            if (dataSource.startsWith(File.separator)) {
                File file = new File(dataSource);
                media.setFolder(file.getParent());
                media.setFileName(file.getName());
            }
        }
        // True when the provider returns a row URI for the insert.
        return insertData(MediaStore.Media.getContentUri(), media);
    }

    /**
     * Writes only the changed fields and returns false when the id is not positive or nothing has
     * changed; see updateData.
     */
    public boolean updateMedia(Media media) {
        return updateData(MediaStore.Media.getContentUri(), media);
    }

    public void deleteMedia(int id) {
        deleteData(MediaStore.Media.getContentUri(), id);
    }

    /**
     * Issues one provider delete per element, each selected by that element's id.
     */
    public void deleteMedias(List<Media> medias) {
        for (Media media : medias) {
            deleteMedia(media.getId());
        }
    }

    /**
     * Removes every row whose data_source equals path, with the path bound as an argument.
     */
    public void deleteMedia(String path) {
        mContext.getContentResolver()
                .delete(MediaStore.Media.getContentUri(),
                        buildKeyValuePair("data_source", "?"), new String[]{path});
    }

    public boolean insertPlaylist(Playlist playlist) {
        return insertData(MediaStore.Playlist.getContentUri(), playlist);
    }

    public boolean updatePlaylist(Playlist playlist) {
        return updateData(MediaStore.Playlist.getContentUri(), playlist);
    }

    public void deletePlaylist(int id) {
        deleteData(MediaStore.Playlist.getContentUri(), id);
    }

    /**
     * Each register method adds the listener to its URI's observer, so one listener may sit under
     * several URIs. Each registration also makes sure the scan-completed receiver is active.
     */
    public void registerMediaChangeListener(MetaChangeListener listener) {
        addMetaChangeListener(MediaStore.Media.getContentUri(), listener);
    }

    public void registerArtistChangeListener(MetaChangeListener listener) {
        addMetaChangeListener(MediaStore.Artist.getContentUri(), listener);
    }

    public void registerAlbumChangeListener(MetaChangeListener listener) {
        addMetaChangeListener(MediaStore.Album.getContentUri(), listener);
    }

    public void registerGenreChangeListener(MetaChangeListener listener) {
        addMetaChangeListener(MediaStore.Genre.getContentUri(), listener);
    }

    /**
     * Removes the listener from every observer that holds it. Observers left empty are
     * unregistered, and the receiver is released once none remain.
     */
    public void unregisterMetaChangeListener(MetaChangeListener listener) {
        removeMetaChangeListener(listener);
    }

    /**
     * Counts down from size() and unregisters every observer, then empties the map. Listeners are
     * dropped without being called.
     */
    public void clearMetaChangeListener() {
        final ContentResolver contentResolver = mContext.getContentResolver();
        for (int i = sMetaDataChangeObserverMap.size(); --i >= 0; ) {
            contentResolver.unregisterContentObserver(sMetaDataChangeObserverMap.valueAt(i));
        }
        sMetaDataChangeObserverMap.clear();
    }

    /**
     * The guard skips rows without a positive id and objects with no pending changes. The result
     * is true only when the provider reports at least one updated row.
     */
    private boolean updateData(Uri uri, Data data) {
        boolean result = false;
        final int id = data.getId();
        if (id > 0 && data.hasChanged()) {
            ContentValues values = new ContentValues();
            // Only the change list is serialized, so the update touches just the columns recorded
            // as changed.
            data.serializeChangeList(new ContentValuesSerializer(values));
            result = mContext.getContentResolver()
                    .update(uri, values, buildKeyValuePair("_id", id), null) > 0;
        }
        return result;
    }

    private boolean insertData(Uri uri, Data data) {
        // The object is marked dirty before its change list is serialized, and marked clean after
        // the insert call.
        data.makeDirty();
        ContentValues values = new ContentValues();
        data.serializeChangeList(new ContentValuesSerializer(values));
        // Dropping the id's store key keeps the object's own id out of the inserted values; the
        // new row's key is left to the provider.
        values.remove(data.getIdStoreKey());
        final Uri newRow = mContext.getContentResolver().insert(uri, values);
        // This runs whether or not the insert returned a row, so a failed insert still leaves the
        // object clean; the boolean result is the only sign of failure.
        data.makeClean();
        return newRow != null;
    }

    /**
     * Shared by deleteMedia(int) and deletePlaylist; it deletes rows matching "_id=" plus the id
     * and does not report a result.
     */
    private void deleteData(Uri uri, int id) {
        mContext.getContentResolver().delete(uri, buildKeyValuePair("_id", id), null);
    }

    private void addMetaChangeListener(Uri uri, MetaChangeListener listener) {
        LogUtils.log(LOG_TAG, "addMetaChangeListener uri=" + uri + " listener=" + listener);
        // The same URI always yields the same key, so repeated registrations for one table share
        // one observer.
        final int identity = uri.hashCode();
        MetaDataContentObserver observer = sMetaDataChangeObserverMap.get(identity);
        if (observer == null) {
            observer = new MetaDataContentObserver(mWorkHandler);
            sMetaDataChangeObserverMap.put(identity, observer);
            // notifyForDescendants is true, so changes reported on child URIs of this table also
            // reach the observer.
            mContext.getContentResolver().registerContentObserver(uri, true, observer);
        }
        final Collection<MetaChangeListener> metaChangeListenerCollection = observer
                .getMetaChangeListenerCollection();
        // A listener already present is not added twice, so it is called once per change on this
        // URI.
        if (!metaChangeListenerCollection.contains(listener)) {
            metaChangeListenerCollection.add(listener);
        }
        // Registered on the first listener of any URI and held until removeMetaChangeListener
        // empties the map.
        if (sPlayEventBroadcastReceiver == null) {
            LogUtils.log(LOG_TAG, "addMetaChangeListener register");
            sPlayEventBroadcastReceiver = new PlayEventBroadcastReceiver();
            sPlayEventBroadcastReceiver.register(mContext);
        }
    }

    private void removeMetaChangeListener(MetaChangeListener listener) {
        MetaDataContentObserver observer;
        Collection<MetaChangeListener> metaChangeListenerCollection;
        // Iterate backwards so deleting an entry does not skip the next one
        for (int i = sMetaDataChangeObserverMap.size() - 1; i >= 0; --i) {
            observer = sMetaDataChangeObserverMap.valueAt(i);
            metaChangeListenerCollection = observer.getMetaChangeListenerCollection();
            // Removing a listener this observer does not hold changes nothing.
            metaChangeListenerCollection.remove(listener);
            // An observer is deleted from the map and unregistered from the resolver as soon as
            // its last listener leaves.
            if (metaChangeListenerCollection.isEmpty()) {
                sMetaDataChangeObserverMap.delete(sMetaDataChangeObserverMap.keyAt(i));
                mContext.getContentResolver().unregisterContentObserver(observer);
            }
        }

        // Once no observers remain, the receiver is unregistered and cleared, so the next
        // addMetaChangeListener registers a fresh one.
        if (sPlayEventBroadcastReceiver != null && sMetaDataChangeObserverMap.size() <= 0) {
            LogUtils.log(LOG_TAG, "addMetaChangeListener unregister");
            sPlayEventBroadcastReceiver.unregister();
            sPlayEventBroadcastReceiver = null;
        }
    }

    /**
     * The queryX helpers return the raw cursor, which may be null, and the caller is responsible
     * for closing it.
     */
    private Cursor queryMedia(String selection, String[] selectionArgs) {
        return mContext.getContentResolver().query(MediaStore.Media.getContentUri(), DEFAULT_MEDIA_PROJECTION,
                selection, selectionArgs, null);
    }

    private Cursor queryArtist(String selection, String[] selectionArgs) {
        return mContext.getContentResolver().query(MediaStore.Artist.getContentUri(), DEFAULT_ARTIST_PROJECTION,
                selection, selectionArgs, null);
    }

    private Cursor queryAlbum(String selection, String[] selectionArgs) {
        return mContext.getContentResolver().query(MediaStore.Album.getContentUri(), DEFAULT_ALBUM_PROJECTION,
                selection, selectionArgs, null);
    }

    private Cursor queryGenre(String selection, String[] selectionArgs) {
        return mContext.getContentResolver().query(MediaStore.Genre.getContentUri(), DEFAULT_GENRE_PROJECTION,
                selection, selectionArgs, null);
    }

    /**
     * Returns null when DataCursorList construction throws either reflection exception; the cursor
     * is then neither wrapped nor closed here.
     */
    private DataCursorList<Media> queryMediaList(String selection, String[] selectionArgs) {
        final Cursor cursor = queryMedia(selection, selectionArgs);
        DataCursorList<Media> dataList = null;
        try {
            dataList = new DataCursorList<Media>(cursor, Media.class);
        } catch (IllegalAccessException ignore) {
        } catch (InstantiationException ignore) {
        }
        return dataList;
    }

    /**
     * The cursor is handed to DataCursorList unclosed; the returned list is null if construction
     * throws either reflection exception.
     */
    private <E extends Data> DataCursorList<E> queryDataList(final Class<E> clazz, final Uri uri,
            final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        final Cursor cursor = mContext.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);

        DataCursorList<E> dataList = null;
        try {
            dataList = new DataCursorList<E>(cursor, clazz);
        } catch (InstantiationException ignore) {
        } catch (IllegalAccessException ignore) {
        }
        return dataList;
    }

    /**
     * Reads column 0 of the count(*) projection; both the cursor and the empty case are handled so
     * the result is never negative from here.
     */
    private int queryDataListCount(Uri uri, final String selection, final String[] selectionArgs) {
        Cursor cursor = mContext.getContentResolver().query(uri, DEFAULT_COUNT_PROJECTION, selection, selectionArgs,
                null);
        if (cursor != null) {
            // An empty cursor gives 0 instead of reading a missing row.
            int result = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            cursor.close();
            return result;
        }
        return 0;
    }

    /**
     * Parses the cursor's current row into data; createDataFromCursor positions the cursor on its
     * first row before calling this.
     */
    private void fillDataFromCursor(Cursor cursor, Data data) {
        data.parse(new CursorDataReader(cursor));
    }

    /**
     * The first row of the cursor is parsed and the cursor closed. The result is null when there
     * is no row or the class cannot be instantiated.
     */
    private <E extends Data> E createDataFromCursor(Class<E> clazz, Cursor cursor) {
        E data = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                data = clazz.newInstance();
                fillDataFromCursor(cursor, data);
            }
        } catch (InstantiationException ignore) {
        } catch (IllegalAccessException ignore) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return data;
    }

    /**
     * Builds a plain "key=value" selection, e.g. ("artist_id", 12) gives "artist_id=12" and
     * ("data_source", "?") gives a placeholder bound through selectionArgs.
     */
    private String buildKeyValuePair(String key, Object value) {
        return key + "=" + value;
    }

    private String buildKeyValuePair(Pair<String, ?> keyValuePair) {
        return keyValuePair.first + "=" + keyValuePair.second;
    }

    /**
     * Static nested, so it holds no controller reference and reaches listeners only through the
     * static observer map.
     */
    private static class PlayEventBroadcastReceiver extends BroadcastReceiver {
        private static final IntentFilter PLAY_EVENT_INTENT_FILTER = new IntentFilter();

        static {
            PLAY_EVENT_INTENT_FILTER.addAction("ttpod.mediasacncompleted");
        }

        private Context mContext;

        /**
         * Reports whether the shared observer map is empty, not whether this receiver is
         * registered.
         */
        public boolean isEmpty() {
            return sMetaDataChangeObserverMap.size() <= 0;
        }

        /**
         * The context is stored so unregister can use the same one.
         */
        public void register(Context context) {
            context.registerReceiver(this, PLAY_EVENT_INTENT_FILTER);
            mContext = context;
        }

        /**
         * Clearing mContext makes a second unregister call do nothing.
         */
        public void unregister() {
            if (mContext != null) {
                mContext.unregisterReceiver(this);
                mContext = null;
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast arriving while no observers exist, or with another action, is ignored.
            if (!isEmpty() && "ttpod.mediasacncompleted".equals(intent.getAction())) {
                fireOnLocalMediaListChange();
            }
        }

        /**
         * Walks every observer in map order and calls each of its listeners, so a listener
         * registered under three URIs is called three times per broadcast.
         */
        private void fireOnLocalMediaListChange() {
            LogUtils.log(LOG_TAG, "fireOnLocalMediaListChange " + sMetaDataChangeObserverMap.size());
            for (int i = 0; i < sMetaDataChangeObserverMap.size(); ++i) {
                Collection<MetaChangeListener> metaChangeListenerCollection = sMetaDataChangeObserverMap.valueAt(i)
                        .getMetaChangeListenerCollection();
                if (!metaChangeListenerCollection.isEmpty()) {
                    for (MetaChangeListener listener : metaChangeListenerCollection) {
                        LogUtils.log(LOG_TAG, "fireOnLocalMediaListChange listener=" + listener);
                        listener.onMetaChanged();
                    }
                }
            }
        }
    }

    /**
     * Inner class holding the listeners for one URI, in registration order; its onChange runs
     * through the handler passed at construction.
     */
    private class MetaDataContentObserver extends ContentObserver {
        private Collection<MetaChangeListener> mMetaChangeListenerCollection = new ArrayList<MetaChangeListener>();

        public MetaDataContentObserver(Handler handler) {
            super(handler);
        }

        public Collection<MetaChangeListener> getMetaChangeListenerCollection() {
            return mMetaChangeListenerCollection;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Calls every listener registered for this URI; selfChange is not passed on to them.
            for (MetaChangeListener listener : mMetaChangeListenerCollection) {
                listener.onMetaChanged();
            }
        }
    }
}
