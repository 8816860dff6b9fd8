/*
 * Builds the key from PinyinSplitter tokens, skipping spaces and punctuation and using each
 * character's first reading.
 */
package com.lansabex.ttpod.library.cache;

/**
 * 排序键：the name spelled in upper-case pinyin and letters, then the name itself, so that
 * names sort and group by their first letter and equal spellings stay apart.
 */
public final class SortKeys {

    public static String getSortKey(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder key = new StringBuilder();
        for (PinyinSplitter.Token token : PinyinSplitter.split(name)) {
            if (token.getType() != PinyinSplitter.OTHER) {
                key.append(token.getText().toUpperCase());
            }
        }
        // For "ab 1" the key is "AB1" then "ab 1", giving "AB1ab 1"; a null name gives an empty
        // key.
        return key.append(name).toString();
    }
}
