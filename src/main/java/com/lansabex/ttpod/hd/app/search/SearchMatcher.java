/*
 * Base for per-item matchers. Subclasses build pinyin segments and uppercase strings and call the
 * two helpers from match. matchSegments walks the segments with backtracking so each segment can
 * match in full or by its first letter. matchSubstring is a plain indexOf. On success both helpers
 * write the position into result[1] and the length into result[2].
 */
package com.lansabex.ttpod.hd.app.search;

import android.text.TextUtils;

import com.lansabex.ttpod.hd.media.storage.data.Data;
import com.lansabex.ttpod.library.cache.PinyinUtils;

import java.util.Stack;

public abstract class SearchMatcher<T extends Data> {
    /**
     * 匹配，若匹配，告诉匹配的位置和长度
     * @param text 要匹配的文字
     * @return 返回所属分类和查找的字符串，
     *         [0]为分类，[1]为匹配到的位置，[2]为匹配到的长度; 如果没有查找到，返回null
     */
    public abstract int[] match(final String text);

    /**
     * Position and length count segmentLens, not key chars. For example, with segments ZHANG and
     * SAN, each of length 1, the key ZS matches at 0 with length 2.
     */
    protected final boolean matchSegments(final String searchKey, PinyinUtils.PinyinSegments pinyinSegments, int[] result) {
        if (TextUtils.isEmpty(searchKey) || pinyinSegments == null) {
            return false;
        }

        char[] searchKeyChars = searchKey.toCharArray();
        char[][] segmentChars = pinyinSegments.getChars();
        int[] segmentLens = pinyinSegments.getLengths();

        // 逐个分段回溯匹配
        int totalLen = 0;
        // Each start segment is tried in turn, and totalLen is the sum of the lengths before it.
        // Segments without chars cannot start a match.
        for (int offset = 0; offset < segmentChars.length; offset++) {
            if (segmentChars[offset] == null) {
                totalLen += segmentLens[offset];
                continue;
            }
            int textIndex = 0;
            int matchLenTemp = 0;
            int segSize = segmentChars.length;
            boolean isMatch = false;

            Stack<MatchState> stack = new Stack<MatchState>();
            for (int i = offset; i < segSize;) {
                char[] segmentCharsEntry = segmentChars[i];
                if (segmentCharsEntry == null) {
                    matchLenTemp += segmentLens[i];
                    i++;
                    continue;
                }
                // When a segment's first char equals the key char, the whole segment is tried. If
                // the rest differs, only the first letter is consumed and the key moves by 1.
                if (segmentCharsEntry[0] == searchKeyChars[textIndex]) {
                    if (matchesFrom(segmentCharsEntry, searchKeyChars, textIndex)) {
                        // The key ended inside or at the end of this segment. A segment of length
                        // above 1 adds the remaining key chars, and any other segment adds 1.
                        if (segmentCharsEntry.length + textIndex >= searchKeyChars.length) {
                            isMatch = true;
                            if (segmentLens[i] > 1) {
                                matchLenTemp += searchKeyChars.length - textIndex;
                            } else {
                                matchLenTemp += 1;
                            }
                            break;
                        } else {
                            matchLenTemp += segmentLens[i];
                            stack.push(new MatchState(i, textIndex, matchLenTemp));
                            textIndex += segmentCharsEntry.length;
                            i++;
                        }
                    } else {
                        textIndex += 1;
                        matchLenTemp += segmentLens[i];
                        i++;
                    }
                } else if (!stack.empty()) {
                    // On a mismatch, the method returns to the last segment matched in full. It
                    // retries that segment as an initial letter, one key char past where it began.
                    // The saved count already includes that segment's length.
                    MatchState prev = stack.pop();
                    i = prev.index;
                    textIndex = prev.offset + 1;
                    matchLenTemp = prev.count;
                    i++;
                } else {
                    break;
                }
            }

            if (!isMatch) {
                matchLenTemp = 0;
            }

            if (matchLenTemp > 0) {
                result[1] = totalLen;
                result[2] = matchLenTemp;
                return true;
            }
            totalLen += segmentLens[offset];
        } //end outter for
        return false;
    }

    /**
     * 从currentSearchPos的下一位起比较分段的其余字符, 全部一致返回true
     */
    private static boolean matchesFrom(char[] segmentChars, char[] searchChars, int currentSearchPos) {
        int segLen = segmentChars.length;
        int searchLen = searchChars.length;
        // Comparison stops when either array runs out, so a key that ends partway through a
        // segment still counts as a match.
        for (int i = 1, j = currentSearchPos + 1; i < segLen && j < searchLen; i++, j++) {
            if (segmentChars[i] != searchChars[j]) {
                return false;
            }
        }
        return true;
    }

    /**
     * matchKey中是否包含searchKey, 包含时在result中记录位置和长度
     */
    protected static boolean matchSubstring(final String searchKey, final String matchKey, int[] result) {
        if (TextUtils.isEmpty(matchKey) || TextUtils.isEmpty(searchKey)) {
            return false;
        }
        int index = matchKey.indexOf(searchKey);
        if (index >= 0) {
            result[1] = index;
            result[2] = searchKey.length();
        }
        return index >= 0;
    }

    /**
     * Holds the segment index, key position and span length at the time of a full-segment match.
     * These let matchSegments resume from there.
     */
    private final class MatchState {

        public int index;
        public int offset;
        public int count;

        public MatchState(int index, int offset, int count) {
            this.index = index;
            this.offset = offset;
            this.count = count;
        }
    }

    public abstract T getData();
}
