/*
 * Checks that EncodingDetectingReader decodes the same text from UTF-8 with and without its byte
 * order mark, from GBK, and from UTF-16LE with its mark. The GBK table is loaded once from the
 * assets folder before any test, because the reader needs it for GBK input. read drains the reader
 * one char at a time into a string.
 */
package com.lansabex.ttpod.hd.app.common.util;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

public class EncodingDetectingReaderTest {

    @BeforeClass
    public static void installTable() throws IOException {
        // The GBK table that TTPodApplication hands over at start-up.
        EncodingDetectingReader.setGbkTable(Files.readAllBytes(new File("src/main/assets/gbk2uc.dat").toPath()));
    }

    private static String read(byte[] bytes) throws IOException {
        Reader reader = new EncodingDetectingReader(new ByteArrayInputStream(bytes));
        StringBuilder text = new StringBuilder();
        int c;
        // read gives -1 at the end; every other value is one UTF-16 char, so a surrogate pair
        // comes through as two.
        while ((c = reader.read()) >= 0) {
            text.append((char) c);
        }
        return text.toString();
    }

    @Test
    public void readsUtf8WithAndWithoutBom() throws IOException {
        String text = "[ti:晴天]\n[ar:周杰伦]";
        assertEquals(text, read(text.getBytes("UTF-8")));
        byte[] body = text.getBytes("UTF-8");
        // The three UTF-8 mark bytes go ahead of the body, and the decoded text must not include
        // them.
        byte[] withBom = new byte[body.length + 3];
        withBom[0] = (byte) 0xEF;
        withBom[1] = (byte) 0xBB;
        withBom[2] = (byte) 0xBF;
        System.arraycopy(body, 0, withBom, 3, body.length);
        assertEquals(text, read(withBom));
    }

    @Test
    public void readsGbkThroughTheTable() throws IOException {
        String text = "TITLE \"七里香\"\nPERFORMER \"周杰伦\"";
        // GBK bytes carry no mark, so the reader must tell GBK from the bytes themselves.
        assertEquals(text, read(text.getBytes("GBK")));
    }

    @Test
    public void readsUtf16ByItsBom() throws IOException {
        String text = "歌词 lyric";
        byte[] body = text.getBytes("UTF-16LE");
        // FF FE is the UTF-16 little-endian mark; its two bytes go ahead of the body.
        byte[] le = new byte[body.length + 2];
        le[0] = (byte) 0xFF;
        le[1] = (byte) 0xFE;
        System.arraycopy(body, 0, le, 2, body.length);
        assertEquals(text, read(le));
    }
}
