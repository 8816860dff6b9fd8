/*
 * Turns text into parallel arrays of upper-case spellings and source lengths, built from
 * PinyinSplitter tokens, in one or two versions so a search can match either reading of characters
 * that have two.
 */
package com.lansabex.ttpod.library.cache;

import java.util.List;

/**
 * 拼音分段，供搜索按全拼或首字母匹配。
 */
public final class PinyinUtils {

    /**
     * One spelling per segment of the text, upper-case: a Chinese character's pinyin, a run of
     * letters or digits; null for spaces and punctuation, which only count toward positions.
     */
    public static final class PinyinSegments {
        private final char[][] mChars;
        private final int[] mLengths;

        PinyinSegments(char[][] chars, int[] lengths) {
            mChars = chars;
            mLengths = lengths;
        }

        public char[][] getChars() {
            return mChars;
        }

        /** How many characters of the text each segment stands for. */
        public int[] getLengths() {
            return mLengths;
        }
    }

    /**
     * [0] spells each Chinese character by its first reading; [1] by its second reading where it
     * has one, and is null when no character has a second reading. Null for empty text.
     */
    public static PinyinSegments[] split(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        List<PinyinSplitter.Token> tokens = PinyinSplitter.split(text);
        char[][] first = new char[tokens.size()][];
        char[][] second = new char[tokens.size()][];
        int[] lengths = new int[tokens.size()];
        boolean hasSecond = false;
        for (int i = 0; i < tokens.size(); i++) {
            PinyinSplitter.Token token = tokens.get(i);
            lengths[i] = token.getSourceLength();
            // OTHER tokens keep null spellings but still carry their length, so positions in the
            // text can be counted across them.
            if (token.getType() != PinyinSplitter.OTHER) {
                String[] readings = token.getReadings();
                // Readings of Chinese characters are already upper-case; this upper-cases letter
                // runs.
                first[i] = readings[0].toUpperCase().toCharArray();
                // A token with one reading uses it in both versions; a character with readings X
                // and Y followed by "ab" gives [X, AB] and [Y, AB].
                second[i] = readings[readings.length > 1 ? 1 : 0].toUpperCase().toCharArray();
                hasSecond |= readings.length > 1;
            }
        }
        // Both versions share the same lengths array.
        return new PinyinSegments[]{new PinyinSegments(first, lengths),
                hasSecond ? new PinyinSegments(second, lengths) : null};
    }
}
