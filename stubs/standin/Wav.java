/*
 * Part of the stand-in of the online service: makes the short WAV files it serves (and the
 * tests' own audio files): 8-bit mono PCM of a sine tone, with the title, artist and album in a
 * LIST/INFO chunk.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public final class Wav {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Wav() {
    }

    /** album may be null. */
    public static byte[] bytes(String title, String artist, String album, int seconds, int sampleRate, double hertz)
            throws IOException {
        int samples = sampleRate * seconds;
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        info.write("INFO".getBytes(UTF8));
        field(info, "INAM", title);
        field(info, "IART", artist);
        if (album != null) {
            field(info, "IPRD", album);
        }
        byte[] list = info.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes(UTF8));
        int32(out, 4 + 8 + 16 + 8 + list.length + 8 + samples);
        out.write("WAVEfmt ".getBytes(UTF8));
        int32(out, 16);
        int16(out, 1);
        int16(out, 1);
        int32(out, sampleRate);
        int32(out, sampleRate);
        int16(out, 1);
        int16(out, 8);
        out.write("LIST".getBytes(UTF8));
        int32(out, list.length);
        out.write(list);
        out.write("data".getBytes(UTF8));
        int32(out, samples);
        for (int i = 0; i < samples; i++) {
            out.write((int) (128 + 60 * Math.sin(2 * Math.PI * hertz * i / sampleRate)));
        }
        return out.toByteArray();
    }

    private static void field(ByteArrayOutputStream out, String id, String text) throws IOException {
        byte[] bytes = (text + "\0").getBytes(UTF8);
        out.write(id.getBytes(UTF8));
        int32(out, bytes.length);
        out.write(bytes);
        if (bytes.length % 2 == 1) {
            out.write(0);
        }
    }

    private static void int32(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
        out.write(value >> 16);
        out.write(value >> 24);
    }

    private static void int16(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
    }
}
