/*
 * Test helper that puts audio files on external storage the way a user would copy them there.
 * write creates any missing parent folders and writes the bytes. threeSongs fills a Music folder
 * with three WAV files in two subfolders and returns that folder.
 */
package com.lansabex.ttpod.hd;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.Wav;

/** Audio files on the device's storage, as a user copies them there. */
public final class AudioFiles {

    private AudioFiles() {
    }

    public static void write(File file, byte[] data) throws IOException {
        // mkdirs does nothing when the folders already exist, so repeated writes into one folder
        // work.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }

    /** Three songs by two artists under Music/ (pop/sunny, pop/rain, rock/harbor); returns that folder. */
    public static File threeSongs() throws IOException {
        File root = new File(Environment.getExternalStorageDirectory(), "Music");
        write(new File(root, "pop/sunny.wav"), Wav.bytes("晴空", "周远", "远方", 65, 1000, 220));
        write(new File(root, "pop/rain.wav"), Wav.bytes("Rain", "周远", "远方", 70, 1000, 220));
        write(new File(root, "rock/harbor.wav"), Wav.bytes("Harbor", "The Harbor", "Lights", 62, 1000, 220));
        return root;
    }
}
