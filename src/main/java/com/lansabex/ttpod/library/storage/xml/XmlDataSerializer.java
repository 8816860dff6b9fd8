/*
 * Turns each put into an attribute of the open tag, written as the value's toString text with no
 * namespace. XmlPull allows attributes only right after startTag, before any text or child tag.
 */
package com.lansabex.ttpod.library.storage.xml;

import com.lansabex.ttpod.library.cache.storage.DataWriter;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * Writes each value as an attribute of the tag the serializer has just opened; null values are
 * left out.
 */
public class XmlDataSerializer extends DataWriter {
    private final XmlSerializer mSerializer;

    public XmlDataSerializer(XmlSerializer serializer) {
        mSerializer = serializer;
    }

    @Override
    protected void putValue(String key, Object value) {
        if (value != null) {
            try {
                mSerializer.attribute(null, key, value.toString());
            } catch (IOException e) {
                // Rethrown unchecked because putValue, and so every put, declares no checked
                // exception.
                throw new IllegalStateException(e);
            }
        }
    }
}
