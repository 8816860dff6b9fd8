/*
 * Checks that a Media survives each storage format it can be written to: ContentValues, Bundle,
 * Intent and XML attributes. Each test fills a Media, writes it through the format's serializer
 * and reads it back into a fresh Media through the matching DataReader. The private assertSame
 * then compares every field. The last test checks the change list, which writes only what was set
 * since the Media was created.
 */
package com.lansabex.ttpod.hd.media.storage.data;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;

import com.lansabex.ttpod.library.cache.data.BundleDataSource;
import com.lansabex.ttpod.library.cache.data.ContentValuesDataSource;
import com.lansabex.ttpod.library.cache.database.ContentValuesSerializer;
import com.lansabex.ttpod.library.cache.io.IntentSerializer;
import com.lansabex.ttpod.library.cache.storage.DataReader;
import com.lansabex.ttpod.library.serialize.impl.BundleSerializer;
import com.lansabex.ttpod.library.storage.xml.XmlDataDeserializer;
import com.lansabex.ttpod.library.storage.xml.XmlDataSerializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.StringReader;
import java.io.StringWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MediaSerializationTest {

    /**
     * Every field gets a value other than its default, so a field that is dropped on either side
     * makes a comparison fail. The display name holds &, < and >, which XML must escape, and the
     * strings are non-ASCII. The date, 1700000000123, is above the int maximum of 2147483647, so
     * it only comes back equal if it is kept as a long all the way.
     */
    private static Media sample() {
        Media media = new Media();
        media.setId(7);
        media.setCloudId(123456);
        media.setDisplayName("晴天 & <Sunny>");
        media.setArtist("周杰伦");
        media.setAlbum("叶惠美");
        media.setDataSource("/sdcard/music/qingtian.mp3");
        media.setDuration(269000);
        media.setTrack(3);
        media.setDateAddedInMillis(1700000000123L);
        return media;
    }

    /**
     * This is a local helper and not JUnit's assertSame, which this file does not import. Reading
     * into a new Media keeps values left over from the original out of the comparison. The last
     * check requires that parse() itself leaves hasChanged() false.
     */
    private static void assertSame(Media expected, DataReader reader) {
        Media read = new Media();
        read.parse(reader);
        assertEquals(expected.getId(), read.getId());
        assertEquals(expected.getCloudId(), read.getCloudId());
        assertEquals(expected.getDisplayName(), read.getDisplayName());
        assertEquals(expected.getArtist(), read.getArtist());
        assertEquals(expected.getAlbum(), read.getAlbum());
        assertEquals(expected.getDataSource(), read.getDataSource());
        assertEquals(expected.getDuration(), read.getDuration());
        assertEquals(expected.getTrack(), read.getTrack());
        assertEquals(expected.getDateAddedInMillis(), read.getDateAddedInMillis());
        assertFalse(read.hasChanged());
    }

    @Test
    public void roundTripsThroughContentValuesBundleAndIntent() {
        Media media = sample();
        ContentValues values = new ContentValues();
        media.serialize(new ContentValuesSerializer(values));
        // The raw column is checked before the read-back: the date must be stored as a Long under
        // "date_added". A read-back alone would pass even if both sides agreed on some other form.
        assertEquals(Long.valueOf(1700000000123L), values.getAsLong("date_added"));
        assertSame(media, new ContentValuesDataSource(values));

        Bundle bundle = new Bundle();
        media.serialize(new BundleSerializer(bundle));
        assertSame(media, new BundleDataSource(bundle));

        Intent intent = new Intent("test");
        media.serialize(new IntentSerializer(intent));
        // The same IntentSerializer object that wrote the extras is also accepted as the
        // DataReader that reads them back.
        assertSame(media, new IntentSerializer(intent));
    }

    @Test
    public void roundTripsThroughXmlAttributes() throws Exception {
        Media media = sample();
        StringWriter out = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out);
        // XmlSerializer allows attributes only after startTag and before any content, so serialize
        // must run inside the open MediaItem tag.
        serializer.startTag(null, "MediaItem");
        media.serialize(new XmlDataSerializer(serializer));
        serializer.endTag(null, "MediaItem");
        // Without flush, the StringWriter may not yet hold the whole document when toString() is
        // called below.
        serializer.flush();

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(out.toString()));
        // A new parser stands at START_DOCUMENT, which has no attributes; nextTag() moves it onto
        // the MediaItem start tag, where the deserializer reads them.
        parser.nextTag();
        assertSame(media, new XmlDataDeserializer(parser));
    }

    @Test
    public void changeListWritesOnlyChangedColumns() {
        // Only the cloud id is set on a fresh Media. The change list must therefore hold exactly
        // one entry, 99 under "cloud_media_id", and no default values of the other fields.
        Media media = new Media();
        media.setCloudId(99);
        ContentValues values = new ContentValues();
        media.serializeChangeList(new ContentValuesSerializer(values));
        assertEquals(1, values.size());
        assertEquals(Integer.valueOf(99), values.getAsInteger("cloud_media_id"));
    }
}
