/*
 * A lyric line with optional timing regions, each holding a character count and a duration; with
 * regions null it behaves like its base class. The regions cover the text in order, and the
 * substring calls need their character counts to fit within the text. layoutRegions copies the
 * part of the regions that a wrapped piece covers, truncateToWidth trims them to a duration, and
 * measureRegions gives each one a pixel width. getOffsetForChar then turns a time into an x offset
 * using those widths.
 */
package com.lansabex.ttpod.hd.app.common.view.lyric;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class TrcLine extends LyricLineBase {

    private ArrayList<TrcTimeRegion> regions;

    public TrcLine() {

    }

    @SuppressWarnings("unchecked")
    public TrcLine(TrcLine line) {

        super(line);
        // The deep copy lets later measuring or truncation of the copy leave the source regions
        // unchanged.
        regions = (ArrayList<TrcTimeRegion>) copyList(line.regions);
    }

    // deep copy through serialization
    private static final <T> List<T> copyList(List<T> altLine) {

        List<T> list = null;
        if (altLine != null) {
            // On an IO or class error the trace is printed and null is returned, so the copy ends
            // up with no regions.
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(altLine);
                ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
                ObjectInputStream ois = new ObjectInputStream(bis);
                list = (List<T>) ois.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public TrcLine(long startTime, String text, int startChar, int charsCount, int width) {

        super(startTime, text, startChar, charsCount, width);
    }

    public final ArrayList<TrcTimeRegion> getRegions() {

        return regions;
    }

    public final void addRegion(TrcTimeRegion region) {

        if (regions == null) {
            regions = new ArrayList<TrcTimeRegion>(8);
        }
        regions.add(region);
    }

    /**
     * Sums the region durations, or returns the plain width if there are no regions; e.g. regions
     * of 300, 450 and 250 give 1000.
     */
    public final int getRegionWidthSum() {

        if (regions == null) {
            return width;
        }

        int sum = 0;
        for (TrcTimeRegion region : regions) {
            sum += region.getDuration();
        }
        return sum;
    }

    private void addRegionValues(int charsCount, int duration) {

        addRegion(new TrcTimeRegion(charsCount, duration));
    }

    @Override
    protected final String buildText() {

        if (regions == null) {
            return this.text;
        } else {
            final int regionCount = regions.size();

            // Starting capacity assumes about seven characters per region.
            StringBuilder sb = new StringBuilder(regionCount * 7);
            int startChar = 0;
            int endChar = 0;
            // Rebuilds the TRC source form with each region as <duration> followed by its
            // characters; e.g. text "Hello" with regions (2,300) and (3,400) gives
            // "<300>He<400>llo".
            for (TrcTimeRegion region : this.regions) {
                endChar = startChar + region.getCharsCount();
                sb.append(String.format("<%d>%s", region.getDuration(), this.text.substring(startChar, endChar)));
                startChar = endChar;
            }
            return sb.toString();
        }
    }

    @Override
    public final int getOffsetForChar(int charOffset) {

        if (this.regions == null) {
            return super.getOffsetForChar(charOffset);
        }

        // The argument is treated as a time within the line: durations are added up until the
        // region holding it is found, then its text width is interpolated linearly. E.g. regions
        // (200 ms, 40 px) and (300 ms, 60 px) with 350 give 40 + 60*150/300 = 70. A time past the
        // last region gives the total width.
        int j = 0;
        int x = 0;
        for (TrcTimeRegion region : this.regions) {
            final int duration = region.getDuration();
            if (charOffset <= j + duration) {
                int xDelta = region.getTextWidth();
                return x + xDelta * (charOffset - j) / duration;
            } else {
                j += duration;
                x += region.getTextWidth();
            }
        }
        return x;
    }

    // returns {duration of the copied part, 1 if its first char is a single space to skip}
    public final int[] layoutRegions(TrcLine line, int firstCharPos, int charCount) {

        // The slice covers firstCharPos to lastCharPos inclusive; begin and end are each region's
        // inclusive bounds, and a zero-character region has end equal to begin.
        int lastCharPos = firstCharPos + charCount - 1;
        int begin = 0;
        int end = 0;
        int durationFinal = 0;
        int durationThis = 0;
        boolean skipRegionSpace = false;
        for (TrcTimeRegion region : regions) {
            final int charsCount_ = region.getCharsCount();
            durationThis = region.getDuration();
            end = charsCount_ == 0 ? begin : begin + charsCount_ - 1;
            // If the slice lies inside one region, its duration is scaled by the share of
            // characters it takes; e.g. 4 of a 10-character region lasting 1000 gives 400.
            if (firstCharPos >= begin && lastCharPos <= end) {
                durationFinal = durationThis;
                if (charsCount_ > 0) {
                    durationFinal = durationThis * charCount / charsCount_;
                }
                line.addRegionValues(charCount, durationFinal);
                break;
            } else if (firstCharPos >= begin && firstCharPos <= end) {
                int charsCount = charsCount_ - (firstCharPos - begin);
                if (charsCount == 1 && this.text.charAt(firstCharPos) == ' ') {
                    skipRegionSpace = true;
                } else {
                    durationFinal = durationThis;
                    if (firstCharPos != begin) {
                        durationFinal = durationThis * charsCount / charsCount_;
                    }
                    line.addRegionValues(charsCount, durationFinal);
                }
            } else if (firstCharPos < begin && lastCharPos >= begin) {
                int charsCount;
                if (charsCount_ == 0) {
                    line.addRegionValues(0, durationThis);
                } else {
                    charsCount = lastCharPos - begin + 1;
                    if (charsCount < charsCount_) {
                        if (charsCount_ - charsCount != 1 || this.text.charAt(end) != ' ') {
                            durationThis = durationThis * charsCount / charsCount_;
                        }
                        line.addRegionValues(charsCount, durationThis);
                        durationFinal += durationThis;
                        break;
                    } else {
                        line.addRegionValues(charsCount_, durationThis);
                    }
                    // A fully covered region adds its whole duration, and the loop stops if the
                    // slice ends exactly at this region's end.
                    durationFinal += durationThis;
                    if (charsCount == charsCount_) {
                        break;
                    }
                }
            }
            // Zero-character regions do not move begin, so the next region starts at the same
            // position.
            begin = charsCount_ == 0 ? end : end + 1;
        }
        return new int[] { durationFinal, skipRegionSpace ? 1 : 0 };
    }

    /**
     * Sets each region's pixel width from the part of the text it covers; call it after the text
     * is final, as LineWrapper does after dropping a leading space.
     */
    public final void measureRegions(TextMeasurer textMeasurer) {

        if (regions == null) {
            return;
        }

        int begin = 0;
        int end = 0;
        for (TrcTimeRegion region : regions) {
            begin = end;
            end = begin + region.getCharsCount();
            region.setTextWidth(textMeasurer.onMeasureText(text.substring(begin, end)));
        }
    }

    @Override
    public final void truncateToWidth(int newWidth) {

        // After the base call, regions are cut to fit the width field. The region that pushes the
        // running duration past it is merged with every region after it into one region, which
        // keeps their characters and text widths and gets the leftover duration. E.g. width 1000
        // and regions 400, 500 and 300 give a merged region of 100, and a leftover of 0 becomes 1
        // in the region constructor.
        super.truncateToWidth(newWidth);

        if (regions == null || regions.isEmpty()) {
            return;
        }

        int regionCount = regions.size();
        int duration = 0;
        for (int begin = 0; begin < regionCount; begin++) {
            TrcTimeRegion reg = regions.get(begin);
            duration += reg.getDuration();
            if (duration > width) {
                int durationFinal = width - (duration - reg.getDuration());
                int charsCount = 0;
                int widthSum = 0;
                // Removing from the back keeps the indices of regions not yet visited valid.
                for (int end = regions.size() - 1; end >= begin; end--) {
                    reg = regions.get(end);
                    widthSum += reg.getTextWidth();
                    charsCount += reg.getCharsCount();
                    regions.remove(end);
                }
                reg = new TrcTimeRegion(charsCount, durationFinal);
                reg.setTextWidth(widthSum);
                this.regions.add(reg);
                break;
            }
        }
    }
}
