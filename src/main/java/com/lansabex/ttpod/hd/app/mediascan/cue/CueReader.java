/*
 * Parses the whole cue sheet in the constructor, closing the file even when parsing fails, then
 * hands the records out through hasNext and nextTrack. Keywords match without regard to case after
 * trimming, and TITLE, PERFORMER and INDEX lines apply to the latest TRACK. hasNext stays false
 * for a sheet with no FILE line, and close empties the list so iteration ends.
 */
package com.lansabex.ttpod.hd.app.mediascan.cue;

import com.lansabex.ttpod.hd.app.common.util.EncodingDetectingReader;
import com.lansabex.ttpod.hd.app.mediascan.model.ScanRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * CUE文件解析：reads a cue sheet (any text encoding EncodingDetectingReader knows) into one
 * ScanRecord per track, in the form MediaScanner reads them: the track's title as its file path,
 * its performer (else the sheet's) as its title, its number as the start index, and the start of
 * INDEX 01 in seconds as its length and first index.
 */
public final class CueReader {
    private final String mAudioFilePath;
    private final List<ScanRecord> mTracks = new ArrayList<ScanRecord>();
    private int mNext;

    public CueReader(String cuePath) throws IOException {
        File cue = new File(cuePath);
        BufferedReader reader = new BufferedReader(new EncodingDetectingReader(new FileInputStream(cue)));
        String audioFile = null;
        String sheetPerformer = null;
        ScanRecord track = null;
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                String upper = line.toUpperCase();
                // Only the first FILE line counts; every track is read as part of that file.
                if (upper.startsWith("FILE ") && audioFile == null) {
                    audioFile = quoted(line.substring(5));
                } else if (upper.startsWith("TRACK ")) {
                    track = new ScanRecord();
                    // The sheet performer seen so far is the default; a PERFORMER line inside the
                    // track replaces it.
                    track.setTitle(sheetPerformer);
                    // The second word is the track number; a non-numeric one throws
                    // NumberFormatException out of the constructor.
                    track.setStartIndex(Integer.parseInt(line.split("\\s+")[1]));
                    mTracks.add(track);
                } else if (upper.startsWith("TITLE ") && track != null) {
                    track.setFilePath(quoted(line.substring(6)));
                } else if (upper.startsWith("PERFORMER ")) {
                    if (track == null) {
                        sheetPerformer = quoted(line.substring(10));
                    } else {
                        track.setTitle(quoted(line.substring(10)));
                    }
                } else if (upper.startsWith("INDEX 01 ") && track != null) {
                    String[] time = line.substring(9).trim().split(":");
                    // Minutes and seconds only, frames dropped: "INDEX 01 03:25:40" gives 3 * 60 +
                    // 25 = 205.
                    int seconds = Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
                    track.setLength(seconds);
                    track.setFirstIndex(seconds);
                }
            }
        } finally {
            reader.close();
        }
        // Resolved against the sheet's folder; with no parent folder the name is used as given.
        mAudioFilePath = audioFile == null ? null : new File(cue.getParentFile(), audioFile).getPath();
    }

    /** The text between the first pair of double quotes, or the text up to the first space. */
    private static String quoted(String text) {
        text = text.trim();
        int open = text.indexOf('"');
        // Searching from open + 1 means close > open only holds for a real pair of quotes.
        int close = text.indexOf('"', open + 1);
        if (open >= 0 && close > open) {
            return text.substring(open + 1, close);
        }
        int space = text.indexOf(' ');
        // For "song.wav WAVE" this gives "song.wav"; empty text gives empty text.
        return space > 0 ? text.substring(0, space) : text;
    }

    /** The audio file the sheet describes, beside the sheet. */
    public String getAudioFilePath() {
        return mAudioFilePath;
    }

    /** True while a track is left and the sheet names its audio file. */
    public boolean hasNext() {
        return mAudioFilePath != null && mNext < mTracks.size();
    }

    /**
     * Call only after hasNext returns true; past the end List.get throws.
     */
    public ScanRecord nextTrack() {
        return mTracks.get(mNext++);
    }

    public void close() {
        mTracks.clear();
    }
}
