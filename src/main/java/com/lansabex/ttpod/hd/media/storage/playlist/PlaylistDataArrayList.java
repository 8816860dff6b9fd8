/*
 * A DataArrayList of Media that mirrors each successful add, remove(Object) and remove(int) into a
 * MediaMapSparseArray, so contains answers from that key index instead of scanning the list.
 */
package com.lansabex.ttpod.hd.media.storage.playlist;

import com.lansabex.ttpod.hd.media.storage.data.DataArrayList;
import com.lansabex.ttpod.hd.media.storage.data.Media;

public class PlaylistDataArrayList  extends DataArrayList<Media> {

    private MediaMapSparseArray mMediaMapSparseArray;

    public PlaylistDataArrayList() {
    	mMediaMapSparseArray = new MediaMapSparseArray();
    }

    @Override
    public boolean add(Media object) {
        boolean result = false;
        if (super.add(object)) {
            mMediaMapSparseArray.add(object);
            result = true;
        }
        return result;
    }

    @Override
    public boolean remove(Object object) {
        boolean result = false;
        if (super.remove(object)) {
        	mMediaMapSparseArray.remove((Media) object);
            result = true;
        }
        return result;
    }

    @Override
    public Media remove(int index) {
        Media object = super.remove(index);
        if (object != null) {
        	mMediaMapSparseArray.remove(object);
        }
        return object;
    }
    
	@Override
	public boolean contains(Object object) {
		// Matches by key, not equals: a different Media object with the same local id counts as
		// contained, and non-Media arguments return false.
		if (object instanceof Media) {
			return mMediaMapSparseArray.contain((Media) object);
		}
		return false;
	}

}
