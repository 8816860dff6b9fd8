/*
 * Reads values from the attributes of the parser's current start tag, looked up by name with no
 * namespace. Numbers are parsed from the attribute text, so a missing or non-numeric attribute
 * reads as 0.
 */
package com.lansabex.ttpod.library.storage.xml;

import com.lansabex.ttpod.library.cache.storage.DataReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads values from the attributes of the tag the parser stands on.
 */
public class XmlDataDeserializer implements DataReader {
    private final XmlPullParser mParser;

    public XmlDataDeserializer(XmlPullParser parser) {
        mParser = parser;
    }

    @Override
    public String getString(String key) {
        return mParser.getAttributeValue(null, key);
    }

    @Override
    public int getInt(String key) {
        return (int) Values.toLong(getString(key));
    }

    @Override
    public long getLong(String key) {
        return Values.toLong(getString(key));
    }
}
