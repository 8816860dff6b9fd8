/*
 * Splits a timed lyric line into pieces that each fit within maxWidth, giving each piece a share
 * of the line's duration and its own copy of the timing regions. wrapLine measures the whole text
 * and, while it is too wide, cuts off a prefix with findBreakNear or findBreakFar and passes it to
 * addWrappedPart. Start time, remaining duration and character offset are carried forward to the
 * next piece. Lines without regions use the inherited wrapping instead.
 */
package com.lansabex.ttpod.hd.app.common.view.lyric;

public final class LineWrapper extends LineBuilder {

	public LineWrapper(Lyric2 lyric, int maxWidth, TextMeasurer textMeasurer) {

		super(lyric, maxWidth, textMeasurer);
	}

	@Override
	protected final void wrapLine(LyricLineBase rawLine, int rawIndex) {

		TrcLine line = (TrcLine) rawLine;
		// A line with no timing regions has nothing to split by time, so the inherited wrapping
		// handles it.
		if (line.getRegions() == null) {
			super.wrapLine(rawLine, rawIndex);
			return;
		}

		int index = rawIndex;
		String text = line.getText();
		long startTime = line.getStartTime();
		// The width field serves as the line's duration here, matching getRegionWidthSum when
		// there are no regions.
		int duration = line.getWidth();

		float ratio;
		int measuredWidth = parent.onMeasureText(text);
		if (measuredWidth <= maxWidth) {
			int width = measuredWidth;
			addWrappedPart(text, startTime, 0, index, duration, true, width);
		} else {
			int charsWritten = 0;
			ratio = (float) measuredWidth / maxWidth;
			int segmentLength;
			boolean last;
			do {
				// The ratio picks the break search: findBreakNear if the text is at most twice
				// maxWidth, otherwise findBreakFar; e.g. 500 px of text and a 300 px limit give
				// 1.67, so findBreakNear.
				segmentLength = ratio <= 2 ? findBreakNear(text) : findBreakFar(text);
				String currLine = text.substring(0, segmentLength);
				text = text.substring(segmentLength);
				int width = parent.onMeasureText(currLine);
				int dur = addWrappedPart(currLine, startTime, charsWritten, index, duration, false, width);
				// The piece's duration moves from the remaining duration into the start time, so
				// the next piece starts where this one ends.
				startTime += dur;
				duration -= dur;
				charsWritten += segmentLength;
				measuredWidth = parent.onMeasureText(text);
				// The loop stops once the remainder fits; that remainder is the last piece and
				// takes all duration left.
				if (last = (measuredWidth <= maxWidth)) {
					addWrappedPart(text, startTime, charsWritten, index, duration, true, measuredWidth);
				} else {
					ratio = (float) measuredWidth / maxWidth;
				}
			} while (!last);
		}
	}

	private final int addWrappedPart(String text, long startTime, int startChar, int index, int duration, boolean last,
			int width) {
		TrcLine line = new TrcLine(startTime, text, 0, index, width);
		TrcLine rawLine = (TrcLine) lyric.getLine(index);
		// layoutSpec[0] is the duration of the copied regions; layoutSpec[1] flags a leading space
		// to drop.
		int[] layoutSpec = rawLine.layoutRegions(line, startChar, text.length());
		int width_;
		if (last) {
			width_ = duration;
		} else {
			// A non-last piece whose regions claim all the remaining duration or more gets half of
			// it, so later pieces keep some time; e.g. 3000 remaining against 3200 gives 1500.
			width_ = layoutSpec[0] >= duration ? duration >> 1 : layoutSpec[0];
		}
		// Keeps the width at least 1 before truncation.
		if (width_ <= 0) {
			width_ = 1;
		}
		line.truncateToWidth(width_);
		if (layoutSpec[1] > 0) {
			line.setText(text.substring(1));
		}
		line.measureRegions(parent);
		lines.add(line);
		return width_;
	}

	@Override
	protected final void addPlainLine(String text, long startTime, int startChar, int index, int width) {

		TrcLine line = new TrcLine(startTime, text, startChar, index, width);
		lines.add(line);
	}
}
