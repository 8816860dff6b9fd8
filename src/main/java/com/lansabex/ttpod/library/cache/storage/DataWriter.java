/*
 * Base for the record writers. Every typed put boxes its argument and passes it to the single
 * abstract putValue, so a subclass only decides how to store an Object, either by its runtime type
 * or as text.
 */
package com.lansabex.ttpod.library.cache.storage;

/**
 * 数据存储器：按键写入一条记录的值。Every typed put hands the boxed value to putValue.
 */
public abstract class DataWriter {

    /**
     * Receives only Integer, Long, Short, Byte, Float, Double, Boolean, byte[] or String, which
     * may be null, since those are all the overloads can pass.
     */
    protected abstract void putValue(String key, Object value);

    public void put(String key, String value) {
        putValue(key, value);
    }

    public void put(String key, int value) {
        putValue(key, value);
    }

    public void put(String key, long value) {
        putValue(key, value);
    }

    public void put(String key, short value) {
        putValue(key, value);
    }

    public void put(String key, byte value) {
        putValue(key, value);
    }

    public void put(String key, float value) {
        putValue(key, value);
    }

    public void put(String key, double value) {
        putValue(key, value);
    }

    public void put(String key, boolean value) {
        putValue(key, value);
    }

    public void put(String key, byte[] value) {
        putValue(key, value);
    }

    /**
     * putString, putInt and putLong forward to the overload of the same type, so either spelling
     * stores the same value.
     */
    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }
}
