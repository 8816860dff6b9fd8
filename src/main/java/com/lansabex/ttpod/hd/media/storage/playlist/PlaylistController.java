/*
 * Holds one playlist in memory, backed by an XML file, and keeps the two in step. Edits go through
 * updateList and saveAsync, which snapshot the list into mSavingList and write it on a background
 * task to the playlist file and to a last-playing copy; reads go through reload, which parses the
 * file and swaps the result into mMediaDataArrayList on the main looper. Both directions lock a
 * sibling ".lock" file through requestFileLock and closeFileLock. mModifiedTime keeps the file's
 * last-modified time after each read or own write so needUpdate can spot outside changes, and a
 * ContentObserver on the file's Uri forces a reload and calls registered listeners.
 */
package com.lansabex.ttpod.hd.media.storage.playlist;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lansabex.android.sdk.lib.concurrent.TaskScheduler;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.sdk.lib.util.StringUtils;
import com.lansabex.ttpod.hd.TTPodApplication;
import com.lansabex.ttpod.hd.media.service.PlayController;
import com.lansabex.ttpod.hd.media.storage.data.DataArrayList;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.library.cache.storage.DataWriter;
import com.lansabex.ttpod.library.storage.xml.XmlDataDeserializer;
import com.lansabex.ttpod.library.storage.xml.XmlDataSerializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 播放列表
 * 
 */
public class PlaylistController {
	
    /**
     * Told when the observed playlist file changes; the controller passes itself.
     */
    public interface PlaylistChangeListener {
        void onPlaylistContentChanged(PlaylistController playlist);
    }

    private static final String TAG = "PlaylistController";

    /**
     * Suffix of the sibling file that requestFileLock locks in place of the playlist file itself.
     */
    private static final String FILE_LOCK_EXTENSIONS = ".lock";

    private static final String DEFAULT_CHARSET = "UTF-8";
    
    /**
     * Optional attribute of the root Playlist element, written only when mCloudId is non-zero.
     */
    private static final String ATTRIBUTE_CLOUD_ID = "CloudId";

    private static final String ATTRIBUTE_TYPE = "Type";

    private static final String TAG_PLAYLIST = "Playlist";

    private static final String TAG_MEDIA_ITEM = "MediaItem";
   
    private File mPlaylistFile;

    /**
     * Read from the root element only when the attribute is present and parses; otherwise the
     * current value is kept.
     */
    private int mCloudId;

    /**
     * Last-modified time of mPlaylistFile as last read or written here; setPlaylistFile resets it
     * to 0, so needUpdate turns true once the new file exists.
     */
    private long mModifiedTime;

    /**
     * The live list: replaced on the main looper after a read, and changed in place by updateList
     * and resetList.
     */
    private DataArrayList<Media> mMediaDataArrayList = new DataArrayList<Media>();

    /**
     * Snapshot taken by saveAsync; when set, writeToOutputStream serializes it instead of the live
     * list. volatile so the writer thread sees the latest snapshot.
     */
    private volatile DataArrayList<Media> mSavingList;

    private PlaylistContentObserver mPlaylistContentObserver;
    
    /**
     * null means no observer is registered; Uri.EMPTY means listeners were added while no file was
     * set, so nothing is registered with the ContentResolver.
     */
    private Uri mContentObserverUri;
    
	private PlayController mPlayController;

	private String mType;
	
	/**
	 * Maps FileLock.hashCode to the open lock file so closeFileLock can close and delete it after
	 * releasing the lock.
	 */
	private SparseArray<LockFileItem> mLockFileArray = new SparseArray<PlaylistController.LockFileItem>();
	
	/**
	 * Bound to the constructing thread's Looper, so that thread must have one; the observer
	 * delivers onChange through it.
	 */
	private Handler mWorkHandler = new Handler();

	public PlaylistController() {
		mPlayController = new PlayController();
	}

	/**
	 * 注册播控权获取/失去监听器和播控事件监听器
	 * 
	 * @param playControlAcquireListener
	 * @param playEventListener
	 */
	public void registerPlayControllerListener(
			PlayController.PlayControlAcquireListener playControlAcquireListener,
			PlayController.PlayEventListener playEventListener) {
		// Each listener is optional; a null one is skipped.
		if (playControlAcquireListener != null) {
			mPlayController.acquireControl(playControlAcquireListener);
		}
		if (playEventListener != null) {
			mPlayController.addPlayEventListener(playEventListener);
		}
	}

	/**
	 * 反注册注册播控权获取/失去监听器和播控事件监听器
	 * 
	 * @param playControlAcquireListener
	 * @param playEventListener
	 */
	public void unregisterPlayControllerListener(
			PlayController.PlayControlAcquireListener playControlAcquireListener,
			PlayController.PlayEventListener playEventListener) {
	    mPlayController.releaseControl(playControlAcquireListener, playEventListener, null);
	}

	/**
	 * The Uri is computed from mPlaylistFile only on the first registration; a later
	 * setPlaylistFile re-registers the observer itself while it is active.
	 */
	public void registerPlaylistChangeListener(
			PlaylistChangeListener playlistChangeListener) {
		// 判断是否已经监听文件变化
		if (mContentObserverUri == null) {
			// 计算监听的Uri
            mContentObserverUri = mPlaylistFile == null ? Uri.EMPTY : Uri.fromFile(mPlaylistFile);
            
            // 初始化播放列表内容Observer
			if (mPlaylistContentObserver == null) {
				mPlaylistContentObserver = new PlaylistContentObserver(mWorkHandler);
			}
			
			// Reference comparison against Uri.EMPTY holds because the field is assigned that same
			// constant when there is no file.
			if (mContentObserverUri != Uri.EMPTY) {
	            // 注册Observer，监听Uri

            	TTPodApplication.getInstance().getContentResolver()
                    .registerContentObserver(mContentObserverUri, true, mPlaylistContentObserver);
			}
		}
		// The observer ignores duplicates, so registering one listener twice still gives one
		// callback per change.
		mPlaylistContentObserver.addPlaylistChangeListener(playlistChangeListener);
	}

	public void unregisterPlaylistChangeListener(
			PlaylistChangeListener playlistChangeListener) {
		if (mPlaylistContentObserver != null) {
		    mPlaylistContentObserver.removePlaylistChangeListener(playlistChangeListener);
			// Removing the last listener also unregisters the observer and resets the Uri to null,
			// so the next registration starts over.
			if (mPlaylistContentObserver.isEmpty()) {
				releaseListener();
			}
		}
	}

	/**
	 * 刷新列表
	 * 
	 * @param dataArrayList
	 */
	public void updateList(DataList<Media> dataArrayList) {
	    // Appends rather than replaces: the incoming items go after the current ones, then the
	    // whole list is saved.
	    mMediaDataArrayList.addAll(dataArrayList);
	    saveAsync();
	}

	/**
	 * Only clears memory; the file keeps its content until the next save.
	 */
	public void resetList() {
		mMediaDataArrayList.clear();
	}

	/**
	 * 播放当前列表指定位置
	 * 
	 * @param position
	 */
	public void play(int position) {
		// Empty lists and out-of-range positions do nothing; playback opens the list by file path,
		// so the file is expected to hold the same items.
		if (!mMediaDataArrayList.isEmpty() && position >= 0
				&& position < mMediaDataArrayList.size()) {
			mPlayController.openList(filePath());
			mPlayController.playListPosition(position);
		}
	}

	/**
	 * 随机播放当前列表
	 */
	public void randomPlay() {
		if (!mMediaDataArrayList.isEmpty()) {
			mPlayController.openList(filePath());
			mPlayController.setPlayMode(3);
			// Picks an index in 0..size-1; e.g. a list of 5 gives 0 to 4.
			Random mRandom = new Random(System.currentTimeMillis());
			int position = mRandom.nextInt(mMediaDataArrayList.size());
			mPlayController.playListPosition(position);
		}
	}

	/**
	 * 当前播放列表路径
	 * 
	 * @return
	 */
	public String playingListPath() {
		String listPath = mPlayController.listPath();
		// An empty string stands in for a null or empty path, so callers need no null check.
		return StringUtils.isEmpty(listPath) ? "" : listPath;
	}

	/**
	 * 当前播放多媒体
	 * 
	 * @return
	 */
	public Media playingMedia() {
		return mPlayController.playingMedia();
	}
	
	/**
	 * 刷新列表，如果列表被修改过
	 */
	public void tryUpdate() {
		// Reloads only when the file's timestamp differs from mModifiedTime.
		if (needUpdate()) {
			reload();
		}
	}
	
	/**
	 * 刷新列表，强制刷新
	 */
	public void tryUpdateForce() {
		// Reloads even when the timestamp matches; the observer uses this after a change notice.
		reload();
	}
	
	/**
	 *  异步刷新列表
	 */
	public void tryUpdateAsync() {
		if (needUpdate()) {
			// needUpdate is checked on the calling thread and reload runs on a scheduler thread.
			TaskScheduler.execute(new Runnable() {
				
				@Override
				public void run() {
					reload();
				}

			});
		}
	}

	private void readFromFile(String absoluteName) throws IOException {
		File file = new File(absoluteName);
		readFromFile(file);
	}

	/**
	 * A missing file leaves the list untouched. The lock is held for the whole parse and released
	 * in finally even when parsing throws; an XmlPullParserException from readFromInputStream,
	 * such as a missing Playlist root, is printed and leaves the list unchanged.
	 */
	private void readFromFile(File file) throws IOException {
		if (file.exists()) {
			LogUtils.debug(TAG, "playlist, read from file:" + file.getAbsolutePath());
			// Passing true makes requestFileLock retry every 50 ms until it gets the lock.
			FileLock fileLock = requestFileLock(file, true);
			if (fileLock != null) {
				try {
				if (fileLock.isValid()) {
					FileInputStream inputStream = null;
					try {
						inputStream = new FileInputStream(file);
						readFromInputStream(inputStream);
						inputStream.close();
					} catch (XmlPullParserException e) {
						e.printStackTrace();
						if (inputStream != null) {
							inputStream.close();
						}
					} finally {
						if (inputStream != null) {
							inputStream.close();
						}
					}
				}
				} finally {
					// Releasing also closes and deletes the lock file.
					closeFileLock(fileLock);
				}
			}
		}
	}

	public void saveAsync() {
		// Copying on the calling thread fixes the content to save; later edits to the live list
		// don't change this write.
		final DataArrayList<Media> savingList = new DataArrayList<Media>();
		savingList.addAll(mMediaDataArrayList);
		mSavingList = savingList;
		TaskScheduler.execute(new Runnable() {
            
            @Override
            public void run() {
                try {
                	LogUtils.debug(TAG, "save asynchronize file : " + mPlaylistFile);
                    // The playlist file is written first, then a copy in the app's private files
                    // dir; an exception on the first skips the second.
                    writeToFile(mPlaylistFile);
                    writeToFile(TTPodApplication.getInstance().getFileStreamPath("last_playing_list.xml"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

	/**
	 * synchronized so reloads from tryUpdateAsync and the observer run one at a time.
	 */
	private synchronized void reload() {
		if (mPlaylistFile != null) {
			try {
				readFromFile(mPlaylistFile.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The timestamp is taken even when the read failed, so needUpdate stays false until
			// the file changes again.
			mModifiedTime = mPlaylistFile.lastModified();
		}
	}

	/**
	 * lastModified is 0 for a missing file, so right after setPlaylistFile a file that doesn't
	 * exist never needs an update.
	 */
	public boolean needUpdate() {
		return mPlaylistFile != null
				&& mPlaylistFile.lastModified() != mModifiedTime;
	}

	public int cloudId() {
		return mCloudId;
	}

	public void setCloudId(int cloudId) {
		mCloudId = cloudId;
	}

	public String type() {
		return mType;
	}

	public void setType(String type) {
		mType = type;
	}
	
	public void setPlaylistFile(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			setPlaylistFile(new File(filePath));
		}
	}

    /**
     * The same file, by reference or equals, is a no-op that keeps the loaded list and timestamp.
     * A different file clears the list without reading it; tryUpdate then loads it because
     * mModifiedTime is 0.
     */
    public void setPlaylistFile(File file) {
        if (file == mPlaylistFile
            || (file != null && mPlaylistFile != null && file.equals(mPlaylistFile))) {
            return;
        }
        LogUtils.debug(TAG, "set play list file: " + (file == null ? null : file.getAbsolutePath()));
        // 重置修改时间
        mModifiedTime = 0;
        // 文件地址改变
        mPlaylistFile = file;
        // 清空列表
        mMediaDataArrayList.clear();
        // 计算监听的Uri
        if (mContentObserverUri != null && mPlaylistContentObserver != null) {

        	// 反注册之前的监听
        	ContentResolver contentResolver = TTPodApplication.getInstance().getContentResolver();
        	// Re-registration happens only while listeners are active; otherwise
        	// registerPlaylistChangeListener computes the Uri later.
        	contentResolver.unregisterContentObserver(mPlaylistContentObserver);
        	
        	mContentObserverUri = mPlaylistFile == null ? Uri.EMPTY : Uri.fromFile(mPlaylistFile);
        	// 注册新的文件监听
        	if (mContentObserverUri != Uri.EMPTY) {
        		contentResolver.registerContentObserver(mContentObserverUri, true, mPlaylistContentObserver);
        	}
        }
    }

    public String filePath() {
        return mPlaylistFile == null ? "" : mPlaylistFile.getAbsolutePath();
    }
 
    private void writeToFile(String fileName) throws IOException {
        File file = new File(fileName);
        writeToFile(file);
    }

	/**
	 * The existing file is deleted first and then written afresh; a file that can't be deleted
	 * raises IOException before any lock is taken.
	 */
	private void writeToFile(File file) throws IOException {
	    boolean writeSuccess = false;
	    if (file.exists()) {
			if (!file.delete()) {
				throw new IOException("cannot write to file " + file.getAbsolutePath()
						+ ", maybe read only");
			}
		}
		LogUtils.debug(TAG, "playlist, write to file: " + file.getAbsolutePath());
		// 防止多线程并发读取
		FileLock fileLock = requestFileLock(file, true);
		if (fileLock != null) {
			try {
			if (fileLock.isValid()) {
				FileOutputStream outputStream = null;
				try {
					outputStream = new FileOutputStream(file);
					writeToOutputStream(outputStream);
					writeSuccess = true;
					outputStream.close();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					if (outputStream != null) {
						outputStream.close();
					}
				} finally {
					if (outputStream != null) {
						outputStream.close();
					}
				}
			}
			} finally {
				closeFileLock(fileLock);
			}
		}
		// A successful write to the playlist file records its new timestamp so needUpdate doesn't
		// treat it as an outside change, and a change notice on the file's Uri also reaches this
		// object's own observer.
		if (writeSuccess) {
			if (file.equals(mPlaylistFile)) {
				mModifiedTime = mPlaylistFile.lastModified();
			}
			TTPodApplication.getInstance().getContentResolver().notifyChange(Uri.fromFile(file), null, false);
		}
	}

	public DataArrayList<Media> mediaList() {
		return mMediaDataArrayList;
	}

	public boolean containMedia(Media media) {
		return mMediaDataArrayList.contains(media);
	}

	public void releaseListener() {
		if (mContentObserverUri != null) {
			mPlaylistContentObserver.clearPlaylistChangeListener();
			if (mContentObserverUri != Uri.EMPTY) {
				TTPodApplication.getInstance().getContentResolver()
						.unregisterContentObserver(mPlaylistContentObserver);
			}
			mContentObserverUri = null;
		}
	}

	/**
	 * Releases the lock first, then closes the RandomAccessFile and deletes the lock file found
	 * under the lock's hash code.
	 */
	private void closeFileLock(FileLock fileLock) throws IOException {
		fileLock.release();
	    LockFileItem lockItem = mLockFileArray.get(fileLock.hashCode());
		if (lockItem != null) {
            lockItem.close();
		}
	}

	/**
	 * Locks a sibling file named after the target plus ".lock", creating it if needed. With
	 * blockingWhenFailed true it loops, sleeping 50 ms after each failed tryLock, until it holds a
	 * valid lock; with false it tries once. On success the open RandomAccessFile is kept in
	 * mLockFileArray for closeFileLock; otherwise it is closed and null is returned.
	 */
	private FileLock requestFileLock(File file, boolean blockingWhenFailed)
			throws IOException {
		File lockFile = new File(file.getParent(), file.getName()
				+ FILE_LOCK_EXTENSIONS);
		if (!lockFile.exists()) {
			if (!lockFile.createNewFile()) {
				throw new IOException("cannot create lock file "
						+ lockFile.getAbsolutePath());
			}
		}
		RandomAccessFile randomAccessFile = new RandomAccessFile(lockFile, "rw");
		FileLock fileLock = null;
		FileChannel channel = randomAccessFile.getChannel();
		do {
			boolean isSuccess = true;
			try {
				// tryLock returns null when another process holds the lock and throws
				// OverlappingFileLockException when this JVM already holds it, e.g. a save on
				// another thread.
				fileLock = channel.tryLock();
				LogUtils.debug(TAG, "request file lock: " + fileLock);
			} catch (Exception e) {
				isSuccess = false;
			} 
			if (fileLock == null || !fileLock.isValid()) {
				if (blockingWhenFailed) {
					try {
						LogUtils.debug(TAG, "tryLock failed,sleep 50ms and try again.");
						Thread.currentThread();
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
			    mLockFileArray.put(fileLock.hashCode(), new LockFileItem(randomAccessFile, lockFile)) ;
				return fileLock;
			}
			if (!isSuccess && !blockingWhenFailed) {
				break;
			}
		} while (blockingWhenFailed);
		randomAccessFile.close();
		return null;
	}

	/**
	 * Writes a Playlist element with optional CloudId and Type attributes, then one MediaItem
	 * element per media, each filled by PlaylistMedia so only non-empty fields are written.
	 */
	private void writeToOutputStream(OutputStream outputStream)
			throws IOException, XmlPullParserException {
		XmlSerializer serializer = XmlPullParserFactory.newInstance()
				.newSerializer();
		serializer.setOutput(outputStream, DEFAULT_CHARSET);
		serializer.startDocument(DEFAULT_CHARSET, false);
		
		serializer.startTag(null, TAG_PLAYLIST);
		if (mCloudId != 0) {
			serializer.attribute(null, ATTRIBUTE_CLOUD_ID, String.valueOf(mCloudId));
		}
		if (!TextUtils.isEmpty(mType)) {
			serializer.attribute(null, ATTRIBUTE_TYPE, mType);
		}
		
		XmlDataSerializer xmlSerializer = new XmlDataSerializer(serializer);
		PlaylistMedia playlistMedia = new PlaylistMedia();
		// Uses the saveAsync snapshot when one exists, else the live list.
		for (Media media : mSavingList != null ? mSavingList : mMediaDataArrayList) {
			serializer.startTag(null, TAG_MEDIA_ITEM);
			playlistMedia.copy(media);
			playlistMedia.serialize(xmlSerializer);
			serializer.endTag(null, TAG_MEDIA_ITEM);
		}
		
		serializer.endTag(null, TAG_PLAYLIST);
		serializer.endDocument();
	}

	/**
	 * Parses into a local list and replaces mMediaDataArrayList only at the end, so readers never
	 * see a half-filled list.
	 */
	private void readFromInputStream(InputStream inputStream)
			throws XmlPullParserException, IOException {
		final DataArrayList<Media> mediaDataArrayList = new DataArrayList<Media>();
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser pullParser = factory.newPullParser();
		
		pullParser.setInput(new BufferedReader(new InputStreamReader(
				inputStream, DEFAULT_CHARSET)));
		// require throws XmlPullParserException if the first element isn't Playlist, before any
		// field is changed.
		pullParser.nextTag();
		pullParser.require(XmlPullParser.START_TAG, null, TAG_PLAYLIST);
		
		String cloudIdString = pullParser.getAttributeValue(null, ATTRIBUTE_CLOUD_ID);
		try {
			if (!StringUtils.isEmpty(cloudIdString)) {
				mCloudId = Integer.parseInt(cloudIdString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unlike CloudId, Type is always overwritten and becomes null when the attribute is
		// missing.
		mType = pullParser.getAttributeValue(null, ATTRIBUTE_TYPE);
		
		XmlDataDeserializer xmlDeserializer = new XmlDataDeserializer(pullParser);
		boolean shouldBreak = false;
		// Walks events until END_DOCUMENT; any exception, including one from Media.parse, stops
		// the loop and keeps the items parsed so far.
		do {
			try {
				int eventType = pullParser.next();
				switch (eventType) {
				case XmlPullParser.END_TAG:
					break;

				default: {
					// Only events named MediaItem start a new Media, which then reads its own
					// fields through the deserializer.
					if (TAG_MEDIA_ITEM.equals(pullParser.getName())) {
						Media media = new Media();
						media.parse(xmlDeserializer);
						mediaDataArrayList.add(media);
					}
					break;
				}
				}
			} catch (Exception e) {
				LogUtils.error(TAG, "parse xml error: " + e.getMessage());
				shouldBreak = true;
			}
		} while (!shouldBreak && XmlPullParser.END_DOCUMENT != pullParser.getEventType());
		// Runs the swap directly when already on the main looper, otherwise posts it, so after an
		// off-main reload the new content appears only once the main thread runs the post.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			mMediaDataArrayList.clear();
			mMediaDataArrayList.addAll(mediaDataArrayList);
		} else {
			final Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					mMediaDataArrayList.clear();
					mMediaDataArrayList.addAll(mediaDataArrayList);
				}
			});
		}
	}

	/**
	 * Receives change notices on mWorkHandler's thread and, for each listener, hands a forced
	 * reload and the listener call to TaskScheduler.executeWithCallback.
	 */
	private class PlaylistContentObserver extends ContentObserver {

        private List<PlaylistChangeListener> mPlaylistChangeListenerList = new ArrayList<PlaylistChangeListener>();

        public PlaylistContentObserver(Handler handler) {
			super(handler);
		}
        
        public void addPlaylistChangeListener(PlaylistChangeListener playlistChangeListener) {
            if (!mPlaylistChangeListenerList.contains(playlistChangeListener)) {
                mPlaylistChangeListenerList.add(playlistChangeListener);
            }
        }
        
        public void clearPlaylistChangeListener() {
        	mPlaylistChangeListenerList.clear();
        }
        
        public void removePlaylistChangeListener(PlaylistChangeListener playlistChangeListener) {
            mPlaylistChangeListenerList.remove(playlistChangeListener);
        }
        
        public boolean isEmpty() {
        	if (mPlaylistChangeListenerList.isEmpty()) {
        		return true;
        	}
        	return false;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (!mPlaylistChangeListenerList.isEmpty()) {
				// One reload is scheduled per listener, so with three listeners a single change
				// triggers three forced reloads.
				for (final PlaylistChangeListener listener : mPlaylistChangeListenerList) {
					TaskScheduler.executeWithCallback(new Runnable() {
						
						@Override
						public void run() {
							tryUpdateForce();
						}
					}, new Runnable() {
						
						@Override
						public void run() {
							LogUtils.debug(TAG, "playlist, on change, content observer...");
							listener.onPlaylistContentChanged(PlaylistController.this);
						}
					});
				}
			}
        }

    }

	/**
	 * Keeps the opened lock file so it can be closed and removed once its FileLock is released.
	 */
	private static class LockFileItem {
		private RandomAccessFile mOpenedLockRandomAccessFile;
		private File mOpenedLockFile;

		LockFileItem(RandomAccessFile openedLockRandomAccessFile, File openedLockFile) {
			mOpenedLockRandomAccessFile = openedLockRandomAccessFile;
			mOpenedLockFile = openedLockFile;
		}

		void close() throws IOException {
			if (mOpenedLockRandomAccessFile != null) {
				mOpenedLockRandomAccessFile.close();
			}
			if (mOpenedLockFile.exists()) {
				mOpenedLockFile.delete();
			}
		}
	}
	
	/**
	 * A Media used only for writing: copy takes exactly the fields that serialize writes, and
	 * putIntoChangeList is overridden to do nothing.
	 */
	private static class PlaylistMedia extends Media {

		@Override
		public void putIntoChangeList(String key, Object value) {
		}

		public void copy(Media media) {
			setId(media.getId());
			setCloudId(media.getCloudId());
			setDuration(media.getDuration());
			setDisplayName(media.getDisplayName());
			setDataSource(media.getDataSource());
			setArtist(media.getArtist());
			setAlbum(media.getAlbum());
			setDateModifiedInMillis(media.getDateModifiedInMillis());
		}

		@Override
		public void serialize(DataWriter serializer) {
			// Zero numbers and empty strings are left out, so reading such a file leaves those
			// Media fields at their defaults.
			writeNoZeroInt(serializer, getIdStoreKey(), getId());
			writeNoZeroInt(serializer, getCloudIdStoreKey(), getCloudId());
			writeNoZeroInt(serializer, "duration", getDuration());
			writeString(serializer, "title", getDisplayName());
			writeString(serializer, "artist", getArtist());
			writeString(serializer, "album", getAlbum());
			writeString(serializer, "data_source", getDataSource());
			writeNoZeroLong(serializer, "date_modified", getDateModifiedInMillis());
		}
		
		private void writeString(DataWriter serializer, String key, String value) {
			// Also skips one fixed string value, so fields holding it are not stored.
			if (!TextUtils.isEmpty(value) && !"\u672a\u77e5".equals(value)) {
				serializer.putString(key, value);
			}
		}
		
		private void writeNoZeroInt(DataWriter serializer, String key, int value) {
			if (value != 0) {
				serializer.putInt(key, value);
			}
		}
		
		private void writeNoZeroLong(DataWriter serializer, String key, long value) {
			if (value != 0) {
				serializer.putLong(key, value);
			}
		}
	}
}
