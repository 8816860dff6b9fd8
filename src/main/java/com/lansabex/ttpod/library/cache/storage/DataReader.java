/*
 * Declares the read side that every record reader shares. Values turns a raw stored object into a
 * String or a long, so all readers give the same null and 0 defaults.
 */
package com.lansabex.ttpod.library.cache.storage;

/**
 * 数据读取器：按键读取一条记录中的值（游标、Bundle、ContentValues、Intent、XML）。
 * <br/>A missing key reads as null or 0.
 */
public interface DataReader {

    String getString(String key);

    int getInt(String key);

    long getLong(String key);

    /**
     * Value conversions shared by the readers.
     */
    final class Values {
        private Values() {
        }

        public static String toString(Object value) {
            return value == null ? null : value.toString();
        }

        /**
         * Numbers are truncated to long and booleans read as 1 or 0. Other objects are parsed from
         * their trimmed text, so " 42 " gives 42, while "4.2", "abc" or null give 0.
         */
        public static long toLong(Object value) {
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
            if (value instanceof Boolean) {
                return (Boolean) value ? 1 : 0;
            }
            if (value != null) {
                try {
                    return Long.parseLong(value.toString().trim());
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
            return 0;
        }
    }
}
