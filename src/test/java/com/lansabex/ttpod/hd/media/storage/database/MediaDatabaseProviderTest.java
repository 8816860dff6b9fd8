/*
 * Checks that an update through the media content URI can take its assignment from a "set" query
 * parameter. Two rows are inserted, an update with empty ContentValues and no selection binds its
 * placeholders from the selection arguments, then a query sorted by data_source confirms only the
 * matched row changed.
 */
package com.lansabex.ttpod.hd.media.storage.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MediaDatabaseProviderTest {

    @Test
    public void anUpdateWithASetClauseTakesItsValuesAsArgumentsAndNeedsNoSelection() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("data_source", "/sdcard/Music/a.wav");
        values.put("title", "Old");
        // Keeps the first row's id so the CASE expression can single it out.
        long id = ContentUris.parseId(resolver.insert(MediaStore.Media.getContentUri(), values));
        // Reuses the values with a new data_source, so the second row is distinct but also titled
        // "Old".
        values.put("data_source", "/sdcard/Music/b.wav");
        resolver.insert(MediaStore.Media.getContentUri(), values);

        // The CASE gives the row whose _id equals the first argument the second argument as its
        // title, and leaves every other title unchanged.
        Uri uri = MediaStore.Media.getContentUri().buildUpon()
                .appendQueryParameter("set", "title = case _id when ? then ? else title").build();
        // Arguments bind in order: the id, then the title, whose apostrophe goes in as a bound
        // value.
        resolver.update(uri, new ContentValues(), null, new String[]{String.valueOf(id), "It's new"});

        // Sorting by data_source puts a.wav, the updated row, first.
        Cursor cursor = resolver.query(MediaStore.Media.getContentUri(), new String[]{"title"}, null, null,
                "data_source");
        cursor.moveToFirst();
        assertEquals("It's new", cursor.getString(0));
        cursor.moveToNext();
        assertEquals("Old", cursor.getString(0));
        cursor.close();
    }
}
