/*
 * Scans text once, left to right: a character pinyin4j can spell becomes a token of its own
 * carrying all its distinct readings, and any other character starts a run that grows while the
 * next character has the same type and no reading. The shared output format, set once in the
 * static block, gives upper-case readings without tones and writes ü as V. PinyinUtils and
 * SortKeys build on these tokens.
 */
package com.lansabex.ttpod.library.cache;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;

/**
 * 汉字转拼音：splits text into tokens, one per Chinese character (its readings in upper-case
 * pinyin without tones) and one per run of Latin letters, of digits or of other characters.
 */
public final class PinyinSplitter {
    /** Spaces, punctuation and any other character. */
    public static final int OTHER = 1;
    public static final int LATIN = 2;
    public static final int DIGIT = 3;
    public static final int PINYIN = 4;

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static final class Token {
        private final int mType;
        private final String mText;
        private final String[] mReadings;

        Token(int type, String text, String[] readings) {
            mType = type;
            mText = text;
            mReadings = readings;
        }

        public int getType() {
            return mType;
        }

        /** The first reading of a Chinese character, else the text as it stands. */
        public String getText() {
            return mText;
        }

        /** Every distinct reading of a Chinese character; the text alone for other tokens. */
        public String[] getReadings() {
            return mReadings;
        }

        /** Characters of the source text this token covers. */
        public int getSourceLength() {
            // A PINYIN token's text is its reading, not the source character, so it always covers
            // exactly one character.
            return mType == PINYIN ? 1 : mText.length();
        }
    }

    public static List<Token> split(String text) {
        List<Token> tokens = new ArrayList<Token>();
        int i = 0;
        while (i < text.length()) {
            char ch = text.charAt(i);
            String[] readings = readings(ch);
            if (readings != null) {
                tokens.add(new Token(PINYIN, readings[0], readings));
                i++;
                continue;
            }
            int type = typeOf(ch);
            int end = i + 1;
            // For "ab12 c" the runs are LATIN "ab", DIGIT "12", OTHER " " and LATIN "c".
            while (end < text.length() && readings(text.charAt(end)) == null && typeOf(text.charAt(end)) == type) {
                end++;
            }
            String run = text.substring(i, end);
            // Non-Chinese tokens carry their text as their one reading, so callers can treat every
            // token alike.
            tokens.add(new Token(type, run, new String[]{run}));
            i = end;
        }
        return tokens;
    }

    private static int typeOf(char ch) {
        if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
            return LATIN;
        }
        // Character.isDigit also counts digits of other scripts.
        return Character.isDigit(ch) ? DIGIT : OTHER;
    }

    /** The distinct readings of a Chinese character, or null for any other character. */
    private static String[] readings(char ch) {
        // Characters below 0x3400 are never looked up and always count as non-Chinese.
        if (ch < 0x3400) {
            return null;
        }
        try {
            String[] all = PinyinHelper.toHanyuPinyinStringArray(ch, FORMAT);
            if (all == null || all.length == 0) {
                return null;
            }
            List<String> distinct = new ArrayList<String>();
            for (String reading : all) {
                // Without tones several readings can spell the same, so repeats are dropped and
                // the first-seen order kept.
                if (!distinct.contains(reading)) {
                    distinct.add(reading);
                }
            }
            return distinct.toArray(new String[distinct.size()]);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // A format error counts as no reading.
            return null;
        }
    }
}
