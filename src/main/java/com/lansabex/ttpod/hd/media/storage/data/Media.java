/*
 * Models one media track as named columns on top of Data. parse fills every field from a
 * DataReader, serialize writes the same column names to a DataWriter, and most setters pass values
 * to putIntoChangeList. Values can also come from an OnlineMediaItem or from tags read from the
 * file at the data source. isDifferent decides whether two objects are the same item by local id,
 * then cloud id, then path, and equals is built on it.
 */
package com.lansabex.ttpod.hd.media.storage.data;

import android.text.TextUtils;

import com.lansabex.android.cloudapi.ttpod.data.OnlineMediaItem;
import com.lansabex.android.ttpod.media.MediaTag;
import com.lansabex.ttpod.library.cache.storage.DataReader;
import com.lansabex.ttpod.library.cache.storage.DataWriter;
import com.lansabex.ttpod.library.cache.FileUtils;

/**
 * The store key overrides name the id, cloud id, title and title key columns. Every other column
 * is named inline as a string literal, and parse, serialize and the setters must spell each one
 * the same way.
 */
public class Media extends Data {


    /**
     * Path of the media file; parse derives mFolder and mFileName from it when those columns come
     * back empty.
     */
    private String mDataSource;

    private String mFolder;

    private String mFileName;


    private String mArtist;

    private String mAlbum;

    private String mGenre;

    private int mDuration;

    private int mSize;

    private int mBitRate;

    private int mSampleRate;

    private int mChannels;


    private String mMimeType;

    private String mComposer;

    private String mComment;

    /**
     * Local artist id; when setArtistId changes it, the pending artist name entry is dropped from
     * the change list.
     */
    private int mArtistId;


    private int mAlbumId;


    private int mGenreId;

    /**
     * The three cloud ids are read by parse and written by serialize, but their setters only
     * assign the field.
     */
    private int mCloudArtistId;

    private int mCloudAlbumId;

    private int mCloudGenreId;


    /**
     * The five key strings are stored under folder_key, file_name_key, artist_key, album_key and
     * genre_key. Their setters don't call putIntoChangeList, so only serialize carries a new key
     * value.
     */
    private String mFolderKey;

    private String mFileNameKey;

    private String mArtistKey;

    private String mAlbumKey;

    private String mGenreKey;


    private int mTrack;

    private int mYear;

    /**
     * The column is spelled ratting in setRatting, parse and serialize alike, so renaming it in
     * one place splits the column.
     */
    private int mRatting;

    private int mStatus;

    private int mUseCount;

    private int mBookmarkInMillis;

    private long mDateAddedInMillis;

    private long mDateModifiedInMillis;

    private long mDatePlayedInMillis;

    /**
     * Song id and title go through setCloudId and setDisplayName. Album, artist and artist id are
     * assigned straight to the fields, so none of those three is passed to putIntoChangeList. Both
     * long ids are narrowed with an int cast.
     */
    public Media(OnlineMediaItem onlineMediaItem) {
        setCloudId((int) onlineMediaItem.getSongId());
        setDisplayName(onlineMediaItem.getTitle());
        this.mAlbum = onlineMediaItem.getAlbum();
        this.mArtist = onlineMediaItem.getArtist();
        this.mArtistId = (int) onlineMediaItem.getArtistId();
    }

    public Media() {
        super();
    }

    /**
     * These four overrides supply the column names for the id, cloud id, title and title key of a
     * media entry.
     */
    @Override
    public String getIdStoreKey() {
        return "_id";
    }

    @Override
    public String getCloudIdStoreKey() {
        return "cloud_media_id";
    }

    @Override
    public String getDisplayNameStoreKey() {
        return "title";
    }

    @Override
    public String getDisplayNameKeyStoreKey() {
        return "title_key";
    }

    public String getArtist() {
        return mArtist;
    }

    /**
     * String setters record the value on every call, even when it equals the current one. The
     * numeric setters below skip unchanged values.
     */
    public void setArtist(String artist) {
        mArtist = artist;
        putIntoChangeList("artist", artist);
    }

    public String getAlbum() {
        return mAlbum;
    }

    public void setAlbum(String album) {
        mAlbum = album;
        putIntoChangeList("album", album);
    }

    public String getGenre() {
        return mGenre;
    }

    public void setGenre(String genre) {
        mGenre = genre;
        putIntoChangeList("genre", genre);
    }

    public String getDataSource() {
        return mDataSource;
    }

    public void setDataSource(String dataSource) {
        mDataSource = dataSource;
        putIntoChangeList("data_source", dataSource);
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
        putIntoChangeList("file_name", fileName);
    }

    public String getFolder() {
        return mFolder;
    }

    public void setFolder(String folder) {
        mFolder = folder;
        putIntoChangeList("folder", folder);
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        // Comparing first means that setting the same number twice adds nothing. An unchanged
        // value is never recorded, and that includes 0 on a fresh object, so setDuration(0) there
        // records nothing.
        if (mDuration != duration) {
            mDuration = duration;
            putIntoChangeList("duration", duration);
        }
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int size) {
        if (mSize != size) {
            mSize = size;
            putIntoChangeList("size", size);
        }
    }

    public int getBitRate() {
        return mBitRate;
    }

    public void setBitRate(int bitRate) {
        if (mBitRate != bitRate) {
            mBitRate = bitRate;
            putIntoChangeList("bit_rate", bitRate);
        }
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public void setSampleRate(int sampleRate) {
        if (mSampleRate != sampleRate) {
            mSampleRate = sampleRate;
            putIntoChangeList("sample_rate", sampleRate);
        }
    }

    public int getChannels() {
        return mChannels;
    }

    public void setChannels(int channels) {
        if (mChannels != channels) {
            mChannels = channels;
            putIntoChangeList("channels", channels);
        }
    }

    public String getFileNameKey() {
        return mFileNameKey;
    }

    public void setFileNameKey(String fileNameKey) {
        // Only the field changes here; nothing goes to putIntoChangeList.
        mFileNameKey = fileNameKey;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
        putIntoChangeList("mime_type", mimeType);
    }

    public String getFolderKey() {
        return mFolderKey;
    }

    public void setFolderKey(String folderKey) {
        mFolderKey = folderKey;
    }

    public String getComposer() {
        return mComposer;
    }

    public void setComposer(String composer) {
        mComposer = composer;
        putIntoChangeList("composer", composer);
    }

    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        mComment = comment;
        putIntoChangeList("comment", comment);
    }

    public int getTrack() {
        return mTrack;
    }

    public void setTrack(int track) {
        if (mTrack != track) {
            mTrack = track;
            putIntoChangeList("track", track);
        }
    }

    public int getYear() {
        return mYear;
    }

    public void setYear(int year) {
        if (mYear != year) {
            mYear = year;
            putIntoChangeList("year", year);
        }
    }

    public int getRatting() {
        return mRatting;
    }

    public void setRatting(int ratting) {
        if (mRatting != ratting) {
            mRatting = ratting;
            putIntoChangeList("ratting", ratting);
        }
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        if (status != mStatus) {
            mStatus = status;
            putIntoChangeList("status", status);
        }
    }

    public int getUseCount() {
        return mUseCount;
    }

    public void setUseCount(int useCount) {
        if (mUseCount != useCount) {
            mUseCount = useCount;
            putIntoChangeList("use_count", useCount);
        }
    }

    public int getBookmarkInMillis() {
        return mBookmarkInMillis;
    }

    /**
     * The field name says millis, but the stored column is bookmark and the value is an int.
     */
    public void setBookmarkInMillis(int bookmarkInMillis) {
        if (mBookmarkInMillis != bookmarkInMillis) {
            mBookmarkInMillis = bookmarkInMillis;
            putIntoChangeList("bookmark", bookmarkInMillis);
        }
    }

    public long getDateAddedInMillis() {
        return mDateAddedInMillis;
    }

    public void setDateAddedInMillis(long dateAddedInMillis) {
        if (mDateAddedInMillis != dateAddedInMillis) {
            mDateAddedInMillis = dateAddedInMillis;
            putIntoChangeList("date_added", dateAddedInMillis);
        }
    }

    public long getDateModifiedInMillis() {
        return mDateModifiedInMillis;
    }

    public void setDateModifiedInMillis(long dateModifiedInMillis) {
        if (mDateModifiedInMillis != dateModifiedInMillis) {
            mDateModifiedInMillis = dateModifiedInMillis;
            putIntoChangeList("date_modified", dateModifiedInMillis);
        }
    }

    public long getDatePlayedInMillis() {
        return mDatePlayedInMillis;
    }

    public void setDatePlayedInMillis(long datePlayedInMillis) {
        if (mDatePlayedInMillis != datePlayedInMillis) {
            mDatePlayedInMillis = datePlayedInMillis;
            putIntoChangeList("date_played", datePlayedInMillis);
        }
    }

    public String getGenreKey() {
        return mGenreKey;
    }

    public void setGenreKey(String genreKey) {
        mGenreKey = genreKey;
    }

    /**
     * This key getter is named getmAlbumKey, unlike the others, and callers must use that exact
     * name.
     */
    public String getmAlbumKey() {
        return mAlbumKey;
    }

    public void setAlbumKey(String albumKey) {
        mAlbumKey = albumKey;
    }

    public String getArtistKey() {
        return mArtistKey;
    }

    public void setArtistKey(String artistKey) {
        mArtistKey = artistKey;
    }

    public int getCloudArtistId() {
        return mCloudArtistId;
    }

    public void setCloudArtistId(int cloudArtistId) {
        this.mCloudArtistId = cloudArtistId;
    }

    public int getCloudAlbumId() {
        return mCloudAlbumId;
    }

    public void setCloudAlbumId(int cloudAlbumId) {
        this.mCloudAlbumId = cloudAlbumId;
    }

    public int getCloudGenreId() {
        return mCloudGenreId;
    }

    public void setCloudGenreId(int cloudGenreId) {
        this.mCloudGenreId = cloudGenreId;
    }

    public int getArtistId() {
        return mArtistId;
    }

    /**
     * When the id changes, artist_id is recorded and any pending artist entry is removed, so the
     * change list carries the id rather than the name. Order matters: calling setArtist before
     * setArtistId leaves only artist_id, while calling setArtist afterwards puts the name back.
     * Passing the same id leaves the artist entry in place.
     */
    public void setArtistId(int artistId) {
        if (mArtistId != artistId) {
            mArtistId = artistId;
            putIntoChangeList("artist_id", artistId);
            removeFromChangeList("artist");
        }
    }

    public int getAlbumId() {
        return mAlbumId;
    }

    /**
     * Same pattern as setArtistId: a changed album_id replaces any pending album entry.
     */
    public void setAlbumId(int albumId) {
        if (mAlbumId != albumId) {
            mAlbumId = albumId;
            putIntoChangeList("album_id", albumId);
            removeFromChangeList("album");
        }
    }

    public int getGenreId() {
        return mGenreId;
    }

    /**
     * Same pattern as setArtistId: a changed genre_id replaces any pending genre entry.
     */
    public void setGenreId(int genreId) {
        if (mGenreId != genreId) {
            mGenreId = genreId;
            putIntoChangeList("genre_id", genreId);
            removeFromChangeList("genre");
        }
    }

    /**
     * super.parse reads the base columns first. Every field is then assigned directly from the
     * reader, without touching the change list.
     */
    @Override
    public void parse(DataReader reader) {
        super.parse(reader);

        // 物理属性
        mDataSource = reader.getString("data_source");
        mFolder = reader.getString("folder");
        mFileName = reader.getString("file_name");

        mArtist = reader.getString("artist");
        mAlbum = reader.getString("album");
        mGenre = reader.getString("genre");
        mDuration = reader.getInt("duration");

        // This step must come after data_source is read. A null or empty file name or folder is
        // derived from that path with FileUtils, and the derived values are not recorded as
        // changes.
        if (TextUtils.isEmpty(mFileName)) {
            mFileName = FileUtils.getFileName(mDataSource);
        }
        if (TextUtils.isEmpty(mFolder)) {
            mFolder = FileUtils.getParentPath(mDataSource);
        }

        mSize = reader.getInt("size");
        mBitRate = reader.getInt("bit_rate");
        mSampleRate = reader.getInt("sample_rate");
        mChannels = reader.getInt("channels");

        mMimeType = reader.getString("mime_type");
        mComposer = reader.getString("composer");
        mComment = reader.getString("comment");

        mArtistId = reader.getInt("artist_id");
        mAlbumId = reader.getInt("album_id");
        mGenreId = reader.getInt("genre_id");

        mCloudArtistId = reader.getInt("cloud_artist_id");
        mCloudAlbumId = reader.getInt("cloud_album_id");
        mCloudGenreId = reader.getInt("cloud_genre_id");

        mFolderKey = reader.getString("folder_key");
        mFileNameKey = reader.getString("file_name_key");
        mArtistKey = reader.getString("artist_key");
        mAlbumKey = reader.getString("album_key");
        mGenreKey = reader.getString("genre_key");

        mTrack = reader.getInt("track");
        mYear = reader.getInt("year");

        mRatting = reader.getInt("ratting");
        mStatus = reader.getInt("status");
        mUseCount = reader.getInt("use_count");
        mBookmarkInMillis = reader.getInt("bookmark");

        mDateAddedInMillis = reader.getLong("date_added");
        mDateModifiedInMillis = reader.getLong("date_modified");
        mDatePlayedInMillis = reader.getLong("date_played");
    }

    /**
     * setDataSource records the path. The file's tags are then opened with MediaTag.createMediaTag
     * and copied in, and the tag is closed only after parseFromMediaTag has read everything from
     * it.
     */
    public void parseFromDataSource(String dataSource) {
        setDataSource(dataSource);
        MediaTag mediaTag = MediaTag.createMediaTag(dataSource, true);
        parseFromMediaTag(mediaTag);
        mediaTag.close();
    }

    /**
     * A null tag leaves the object unchanged. Each value goes through its setter, so strings are
     * always recorded and numbers only when they differ. Size, mime type and composer are not
     * taken from the tag.
     */
    public void parseFromMediaTag(MediaTag mediaTag) {
        if (mediaTag != null) {
            setArtist(mediaTag.getArtist());
            setAlbum(mediaTag.getAlbum());
            setDisplayName(mediaTag.getTitle());
            setGenre(mediaTag.getGenre());
            setDuration(mediaTag.duration());
            setTrack(mediaTag.track());
            setYear(mediaTag.year());
            setBitRate(mediaTag.bitRate());
            setSampleRate(mediaTag.sampleRate());
            setChannels(mediaTag.channels());
            setComment(mediaTag.getComment());
        }
    }

    /**
     * super.serialize writes the base columns first. The column names match those parse reads, so
     * a folder or file name that parse derived from the path is written back out under folder and
     * file_name.
     */
    @Override
    public void serialize(DataWriter writer) {
        super.serialize(writer);

        writer.put("data_source", mDataSource);
        writer.put("folder", mFolder);
        writer.put("file_name", mFileName);

        writer.put("artist", mArtist);
        writer.put("album", mAlbum);
        writer.put("genre", mGenre);
        writer.put("duration", mDuration);

        writer.put("size", mSize);
        writer.put("bit_rate", mBitRate);
        writer.put("sample_rate", mSampleRate);
        writer.put("channels", mChannels);

        writer.put("mime_type", mMimeType);
        writer.put("composer", mComposer);
        writer.put("comment", mComment);

        writer.put("artist_id", mArtistId);
        writer.put("album_id", mAlbumId);
        writer.put("genre_id", mGenreId);

        writer.put("cloud_artist_id", mCloudArtistId);
        writer.put("cloud_album_id", mCloudAlbumId);
        writer.put("cloud_genre_id", mCloudGenreId);

        writer.put("folder_key", mFolderKey);
        writer.put("file_name_key", mFileNameKey);
        writer.put("artist_key", mArtistKey);
        writer.put("album_key", mAlbumKey);
        writer.put("genre_key", mGenreKey);

        writer.put("track", mTrack);
        writer.put("year", mYear);

        writer.put("ratting", mRatting);
        writer.put("status", mStatus);
        writer.put("use_count", mUseCount);
        writer.put("bookmark", mBookmarkInMillis);

        writer.put("date_added", mDateAddedInMillis);
        writer.put("date_modified", mDateModifiedInMillis);
        writer.put("date_played", mDatePlayedInMillis);
    }

    /**
     * Returns true for a null argument. Otherwise the first identity rule that both sides can use
     * decides: local ids when both are nonzero, else cloud ids when both are nonzero, else the
     * data source paths.
     */
    public boolean isDifferent(Media otherMedia) {
        boolean isSame = false;
        if (otherMedia != null) {
            // 首先判断是否有ID
            // 如果有LocalID, 对比LocalID
            // 如果有CloudID, 对比CloudID
            // 如果都没有, 对比路径
            int otherLocalId = otherMedia.getId();
            int otherCloudId = otherMedia.getCloudId();
            int localId = getId();
            int cloudId = getCloudId();
            // Example: local ids 5 and 0 skip this test, and cloud ids 7 and 7 then make the two
            // the same item. In the path test, TextUtils.equals treats two null paths as equal.
            if (localId != 0 && otherLocalId != 0) {
                isSame = (localId == otherLocalId);
            } else if (cloudId != 0 && otherCloudId != 0) {
                isSame = (cloudId == otherCloudId);
            } else {
                isSame = TextUtils.equals(getDataSource(), otherMedia.getDataSource());
            }

            // Items judged the same must also have equal modified times, but only when both times
            // are nonzero. Times 100 and 200 make them different; 100 and 0 leave them the same.
            if (isSame) {
                // 对比修改时间
                long modifyInMillis = getDateModifiedInMillis();
                long otherModifyInMillis = otherMedia.getDateModifiedInMillis();
                if (modifyInMillis != 0 && otherModifyInMillis != 0) {
                    isSame = (modifyInMillis ==  otherModifyInMillis);
                }
            }
        }
        return !isSame;
    }

    /**
     * Any object that is not a Media, including null, is unequal. Otherwise equality is the
     * negation of isDifferent, so matching ids with two different nonzero modified times are not
     * equal.
     */
    @Override
    public boolean equals(Object object) {
        boolean isEqual = false;
        if (object instanceof Media) {
            isEqual = !isDifferent((Media) object);
        }
        return isEqual;
    }
}
