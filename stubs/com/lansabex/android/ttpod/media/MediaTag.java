/*
 * Stand-in for the native tag reader (outside code that can't be had): the jaudiotagger
 * library reads the tags, the audio header (duration, bit rate, sample rate, channels) and the
 * cover of a file.
 */
package com.lansabex.android.ttpod.media;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagOptionSingleton;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MediaTag {
    static {
        TagOptionSingleton.getInstance().setAndroid(true);
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
    }

    private Tag mTag;
    private AudioHeader mHeader;

    /** The native reader decodes GBK text with this table; jaudiotagger decodes text itself. */
    public static void initGBKMap(byte[] table) {
    }

    /** A tag opened on the file; its getters give empty values when the file can't be read. */
    public static MediaTag createMediaTag(String path, boolean readOnly) {
        MediaTag tag = new MediaTag();
        tag.openFile(path, readOnly);
        return tag;
    }

    /** False when the file is missing or holds no audio that can be read. */
    public boolean openFile(String path, boolean readOnly) {
        close();
        try {
            AudioFile file = AudioFileIO.read(new File(path));
            mHeader = file.getAudioHeader();
            mTag = file.getTag();
            return mHeader != null;
        } catch (Exception e) {
            return false;
        }
    }

    public void close() {
        mTag = null;
        mHeader = null;
    }

    private String field(FieldKey key) {
        try {
            // RIFF INFO texts end in a NUL, which is no part of the value.
            return mTag == null ? "" : mTag.getFirst(key).replace("\u0000", "");
        } catch (Exception e) {
            return "";
        }
    }

    private int number(FieldKey key) {
        try {
            return Integer.parseInt(field(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getTitle() {
        return field(FieldKey.TITLE);
    }

    public String getArtist() {
        return field(FieldKey.ARTIST);
    }

    public String getAlbum() {
        return field(FieldKey.ALBUM);
    }

    public String getGenre() {
        return field(FieldKey.GENRE);
    }

    public String getComment() {
        return field(FieldKey.COMMENT);
    }

    public int track() {
        return number(FieldKey.TRACK);
    }

    public int year() {
        return number(FieldKey.YEAR);
    }

    /** Milliseconds. */
    public int duration() {
        return mHeader == null ? 0 : (int) Math.round(mHeader.getPreciseTrackLength() * 1000);
    }

    /** Kilobits per second. */
    public int bitRate() {
        return mHeader == null ? 0 : (int) mHeader.getBitRateAsNumber();
    }

    public int sampleRate() {
        return mHeader == null ? 0 : mHeader.getSampleRateAsNumber();
    }

    public int channels() {
        try {
            return mHeader == null ? 0 : Integer.parseInt(mHeader.getChannels().trim());
        } catch (NumberFormatException e) {
            return "Stereo".equalsIgnoreCase(mHeader.getChannels()) ? 2 : 1;
        }
    }

    /** The first embedded picture, or null. */
    public byte[] cover() {
        Artwork artwork = mTag == null ? null : mTag.getFirstArtwork();
        return artwork == null ? null : artwork.getBinaryData();
    }
}
