/*
 * Abstract base that adds a media count to Data; parse and serialize first call the superclass,
 * then read or write number_of_medias.
 */
package com.lansabex.ttpod.hd.media.storage.data;

import com.lansabex.ttpod.library.cache.storage.DataReader;
import com.lansabex.ttpod.library.cache.storage.DataWriter;

public abstract class Meta extends Data {

    private int mNumberOfMedias;


    public int getNumberOfMedias() {
        return mNumberOfMedias;
    }

    /**
     * Only assigns the field; the count is not passed to putIntoChangeList, so only serialize
     * carries it.
     */
    public void setNumberOfMedias(int numberOfMedias) {
        mNumberOfMedias = numberOfMedias;
    }

    @Override
    public String getIdStoreKey() {
        return "_id";
    }

    @Override
    public void parse(DataReader reader) {
        super.parse(reader);
        this.mNumberOfMedias = reader.getInt("number_of_medias");
    }

    @Override
    public void serialize(DataWriter writer) {
        super.serialize(writer);
        writer.put("number_of_medias", mNumberOfMedias);
    }
}
