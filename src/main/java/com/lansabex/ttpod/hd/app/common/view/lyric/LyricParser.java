/*
 * Picks a parser subclass by file extension, reads the file through an encoding-detecting reader
 * and passes each trimmed, non-empty line to the subclass. Calls go createLyric, then parseLine
 * for each line, then a sort, then finishLyric. Any failure gives null instead of an exception.
 */
package com.lansabex.ttpod.hd.app.common.view.lyric;

import com.lansabex.ttpod.hd.app.common.util.EncodingDetectingReader;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public abstract class LyricParser {

    private static final HashMap<String, Class<? extends LyricParser>> PARSERS = new HashMap<String, Class<? extends LyricParser>>();

    static {

        PARSERS.put("lrc", LrcParser.class);
        PARSERS.put("trc", TrcParser.class);
    }

    private static String getExtension(String path) {

        // A path without a dot finds no registered parser, so parse returns null.
        int begin = path.lastIndexOf(".");
        return begin >= 0 ? path.substring(begin + 1) : "";
    }

    public static Lyric parse(String path) {

        Lyric l = null;
        try {
            // Each call creates a new parser from the registered class; an unknown extension or
            // any error is swallowed and gives null.
            l = ((LyricParser) PARSERS.get(getExtension(path)).newInstance()).readFile(path);
        } catch (Exception e) {
        }
        return l;
    }

    private Lyric readFile(String path) {

        Lyric l = null;
        BufferedReader bi = null;
        try {
            bi = new BufferedReader(new EncodingDetectingReader(new FileInputStream(path)));
            l = parseLines(bi, path);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bi != null) {
                    bi.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return l;
    }

    private Lyric parseLines(BufferedReader br, String path) throws Exception {

        Lyric l = createLyric(path);
        String line;
        while ((line = br.readLine()) != null) {
            line = line.trim();
            if (line.length() > 0) {
                parseLine(l, line);
            }
        }
        // Sorting comes before finishLyric, so the subclass sees the lines in their natural order
        // even when the file lists them out of order.
        Collections.sort(l.getLines());
        finishLyric(l);
        return l;
    }

    protected abstract Lyric createLyric(String path);

    protected abstract void finishLyric(Lyric l);

    protected abstract void parseLine(Lyric l, String line) throws Exception;
}
