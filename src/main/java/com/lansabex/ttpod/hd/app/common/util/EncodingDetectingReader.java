/*
 * Decodes a byte stream into characters after guessing its encoding from up to 4095 leading bytes.
 * A UTF-16 or UTF-8 byte order mark decides the encoding; without one, the sample is tested for
 * UTF-8, and GBK is the fallback. The chosen mode sends every read through one per-character
 * decoder. All decoders pull bytes through readRawByte, which owns the shared buffer and refills
 * it from the stream. GBK decoding depends on a static lookup table that callers supply through
 * setGbkTable.
 */
package com.lansabex.ttpod.hd.app.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 *
 * 文本编码探测
 */
public final class EncodingDetectingReader extends Reader {
    /**
     * Source stream. close() sets it to null, which also makes a second close do nothing.
     */
    private InputStream inputStream;

    /**
     * Holds the current chunk of raw bytes. The constructor fills it with the detection sample,
     * and readRawByte reuses it for each refill.
     */
    private byte [] buffer;

    /**
     * Index of the next unread byte in buffer. It starts past a byte order mark when one is found,
     * so the mark is never returned as a character.
     */
    private int position = 0;
    private int bytesRead = 0;

    /**
     * Decoding mode: 1 is UTF-16 little-endian, 2 is UTF-16 big-endian, 3 is UTF-8 and 4 is GBK.
     * Any other value makes reads return single raw bytes.
     */
    private int mode;

    /**
     * Shared by every instance. It holds two bytes per GBK character, low byte first.
     */
    private static byte[] gbkTable = null;

    public EncodingDetectingReader(InputStream input) {
        inputStream = input;

        buffer = new byte[4095];
        // A failed first read leaves bytesRead at 0, so the UTF-8 check sees no bytes and GBK mode
        // is chosen.
        try {
            bytesRead = input.read(buffer);
        }
        catch (Exception e){
        }

        if (buffer[0] == (byte)0xFF && buffer[1] == (byte)0xFE){
            //UnicodeLittle
            position = 2;
            mode = 1;
        }
        else if (buffer[0] == (byte)0xFE && buffer[1] == (byte)0xFF){
            //UnicodeBig
            mode = 2;
            position = 2;
        }
        else
        {
           if (buffer[0] == (byte)0xEF && buffer[1] == (byte)0xBB && buffer[2] == (byte)0xBF)
           {
               //UTF8
               mode = 3;
               position = 3;
           }
           else
           {
               // Without a mark, the sample must contain valid multi-byte UTF-8 to select mode 3.
               // Pure ASCII or an invalid sequence selects GBK, which passes ASCII bytes through
               // unchanged.
               mode = (isValidUtf8(buffer)) ? 3 : 4;
           }
        }
    }


    @Override
    public void close() throws IOException {
        if (inputStream != null){
            inputStream.close();
            inputStream = null;
            buffer = null;
        }
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        // Fills cbuf from off up to off+len and stops early at end of input. It returns the count
        // copied, or -1 when nothing was copied.
        int endPos = off + len;
        int offCount = off;
        int result = 0;
        switch (mode){
            case 1:
                //LittleEndian Unicode
                while (offCount < endPos){
                    result = readUtf16LeChar();
                    if (result < 0){
                        break;
                    }
                    cbuf[offCount++] = (char)result;
                }
                break;
            case 2:
                //BigEndian Unicode
                while (offCount < endPos){
                    result = readUtf16BeChar();
                    if (result < 0){
                        break;
                    }
                    cbuf[offCount++] = (char)result;
                }
                break;
            case 3:
                //UTF8
                while (offCount < endPos){
                    result = readUtf8Char();
                    if (result < 0){
                        break;
                    }
                    cbuf[offCount++] = (char)result;
                }
                break;
            case 4:
                //GBK
                while (offCount < endPos){
                    result = readGbkChar();
                    if (result < 0){
                        break;
                    }
                    cbuf[offCount++] = (char)result;
                }
                break;
            default:
                //ASCII
                while (offCount < endPos){
                    result = readRawByte();
                    if (result < 0){
                        break;
                    }
                    cbuf[offCount++] = (char)result;
                }
                break;

        }

        return offCount > off ? offCount - off : -1;
    }

    @Override
    public long skip(long count) throws IOException {
        // Skips characters, not bytes, by decoding one at a time through read(). The returned
        // count falls short when input ends first.
        long count2 = 0;
        while (count2 < count) {
         if (read() < 0){
             break;
         }
            ++count2;
        }
        return count2;
    }

    @Override
    public int read() throws IOException {

        int result;
        switch (mode){
            case 1:
                //LittleEndian Unicode
                result = readUtf16LeChar();
                break;
            case 2:
                //BigEndian Unicode
                result = readUtf16BeChar();
                break;
            case 3:
                //UTF8
                result = readUtf8Char();
                break;
            case 4:
                //GBK
                result = readGbkChar();
                break;
            default:
                //ASCII
                result = readRawByte();
                break;

        }
        return result;
    }

    /**
     * Returns the next byte as 0-255, or -1 at end of input. When the buffer is used up, it
     * refills from the stream and restarts at index 0.
     */
    private int readRawByte() throws IOException{
        int result = -1;
        if (position < bytesRead){
            result = buffer[position++] & 0xFF;
        }
        else {
            bytesRead = inputStream.read(buffer);
            position = 0;
            if (position < bytesRead){
                result = buffer[position++] & 0xFF;
            }
        }
        return result;
    }

    /**
     * Decodes one UTF-8 sequence of up to three bytes. For example, E4 B8 AD gives 0x04<<12 |
     * 0x38<<6 | 0x2D = 0x4E2D. Lead bytes matching neither pattern, such as ASCII, are returned
     * unchanged.
     */
    private int readUtf8Char() throws IOException{
        int result = readRawByte();
        if (result < 0){
            //EOF
        }
        else if (result >> 5 == 6){
            //2
            result &= 0x1F;
            result <<= 6;
            result |= (readRawByte() & 0x3F);
        }
        else if (result >> 4 == 14){
            //3
            result &= 0x0F;
            result <<= 12;
            result |= ((readRawByte() & 0x3F) << 6);
            result |= (readRawByte() & 0x3F);
        }

        return result;
    }

    private int readGbkChar() throws IOException{
        int b1 = readRawByte();
        int result;
        // Bytes up to 0x80, and the -1 end marker, stand for themselves; higher bytes start a
        // two-byte pair.
        if (b1 <= 0x80){
            //Ascii
            result = b1;
        }
        else{
            int b2 = readRawByte();

            // Values above 0x7E move down by one before 0x40 is subtracted, so second bytes from
            // 0x40 to 0xFE fill 0xBE slots per first byte.
            if (b2 > 0x7E){
                --b2;
            }

            // char start from 0
            b2 -= 0x40;

            // Each first byte from 0x81 owns 0xBE slots, and each slot takes two table bytes. For
            // example, 0x82 0x80 gives (1 * 190 + 63) * 2 = 506.
            result = ((b1 - 0x81) * 0xBE + b2) << 1;

            if (result >= 0 && result < gbkTable.length - 1) {
                result = (gbkTable[result] & 0xff) | ((gbkTable[result + 1] & 0xff) << 8);
            }
        }

        return result;
    }

    /**
     * The first byte is the low half of the code unit.
     */
    private int readUtf16LeChar() throws IOException
    {
        int tail = readRawByte();
        return tail < 0 ? tail :  tail | (readRawByte() << 8);
    }

    /**
     * The first byte is the high half of the code unit.
     */
    private int readUtf16BeChar() throws IOException
    {
        int tail = readRawByte();
        return tail < 0 ? tail :  (tail << 8) | readRawByte();
    }

    /**
     * Must be called before any GBK-mode reader meets a byte above 0x80, because readGbkChar reads
     * from the table directly.
     */
    public static void setGbkTable(byte[] table){
        gbkTable = table;
    }

    //Utf8编码尝试
    private boolean isValidUtf8(byte[] buffer){
        // Number of continuation bytes still expected after the current lead byte.
        int byteCount = 0;

        boolean bAllOneByte = true;

        int i = 0;
        for (; i < bytesRead; i++){
            int cByte = buffer[i] & 0xFF;
            if ((cByte & 0x80) != 0){
                bAllOneByte = false;
            }

            // The lead byte's high bits set the sequence length: C0-DF means two bytes, E0-EF
            // three, up to FC-FD for six. A continuation byte 80-BF in lead position fails at
            // once.
            if (byteCount == 0){
                if (cByte < 0x80){
                    continue;
                }
                else if (cByte >= 0xFC && cByte <= 0xFD){
                        byteCount = 6;
                }
                else if (cByte >= 0xF8){
                    byteCount = 5;
                }
                else if (cByte >= 0xF0){
                    byteCount = 4;
                }
                else if (cByte >= 0xE0){
                    byteCount = 3;
                }
                else if (cByte >= 0xC0){
                    byteCount = 2;
                }
                else
                {
                    return false;
                }
                --byteCount;
            } else{
                // Every byte after a lead byte must have the form 10xxxxxx.
                if ((cByte & 0xC0) != 0x80){
                    return false;
                }

                --byteCount;
            }
        }

        // The loop always ends with i equal to bytesRead, so a sequence cut off at the end of the
        // sample still passes. The result is true only if at least one byte had its high bit set.
        return (byteCount <= 0 || i >= bytesRead) && !bAllOneByte;
    }

}
