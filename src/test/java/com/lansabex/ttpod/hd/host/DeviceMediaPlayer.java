/*
 * Gives each MediaPlayer a length read from its source: setDataSource works out the length through
 * duration, then registers either a failure or a media info for that source with ShadowMediaPlayer
 * before passing the path on. Super's own handling of the source then either throws the
 * IOException or plays for that length.
 */
package com.lansabex.ttpod.hd.host;

import android.media.MediaPlayer;

import com.lansabex.android.ttpod.media.MediaTag;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The device's decoder, as far as the app can see it: a source plays for the length its file
 * says. A local file is read where it is; an http source is fetched (through the JVM's proxy) as
 * a device would stream it. A source that can't be read fails in setDataSource.
 */
@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        // Built from the same path super receives, so the entry registered below is the one super
        // finds for it.
        DataSource dataSource = DataSource.toDataSource(path);
        int duration = duration(path);
        // A result of zero or less covers every failure in duration: a fetch error, a tag that
        // won't open, or a length of 0.
        if (duration <= 0) {
            addException(dataSource, new IOException("cannot play " + path));
        } else {
            // The second MediaInfo argument is the preparation delay; 0 lets prepare finish
            // without simulated waiting.
            addMediaInfo(dataSource, new MediaInfo(duration, 0));
        }
        super.setDataSource(path);
    }

    private static int duration(String path) {
        File file = new File(path);
        try {
            if (path.startsWith("http://")) {
                file = File.createTempFile("stream", ".wav");
                InputStream in = new URL(path).openStream();
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int count;
                // read returns -1 at the end of the stream, which ends the copy.
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                out.close();
                in.close();
            }
        } catch (IOException e) {
            return 0;
        }
        MediaTag tag = new MediaTag();
        // file is either the path as given or, for http, the downloaded copy.
        return tag.openFile(file.getPath(), true) ? tag.duration() : 0;
    }
}
