/*
 * Drives the download worker against a local HTTP server that always answers 200 with the full
 * Content-Length but may send fewer body bytes, and that ignores any Range header. serve starts
 * that server on a daemon thread and returns a URL on its port. task builds the task data for a
 * target file, and run executes the worker on its own thread with a five-second limit. Each test
 * then checks the final state and what is left on disk, both as the target file and as its ".tmp"
 * part. serve must run before tearDown, which closes the server field.
 */
package com.lansabex.ttpod.hd.app.download;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The worker against servers that answer a resume with the whole body, or cut a body short.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {
    /**
     * Each byte is i*7 truncated to a byte, so a misplaced or repeated range shows up as a content
     * mismatch; for example, byte 37 holds 259 truncated to 3.
     */
    private static final byte[] BODY = new byte[30000];

    static {
        for (int i = 0; i < BODY.length; i++) {
            BODY[i] = (byte) (i * 7);
        }
    }

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set by serve. Closing it makes the server thread's accept throw, which ends that thread; a
     * test that serves twice must close the first server itself.
     */
    private ServerSocket server;

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** Answers every request with 200, the full length, and the first {@code sent} bytes. */
    private String serve(final String headers, final int sent) throws Exception {
        // Port 0 lets the system pick a free port, which getLocalPort reads back for the URL.
        server = new ServerSocket(0);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Socket socket = server.accept();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                        // Skips lines up to the blank line that ends the request headers. If the
                        // client closes first, readLine returns null, and the exception ends the
                        // thread just as a closed server does.
                        while (!reader.readLine().isEmpty()) {
                            // request headers, Range included, are ignored
                        }
                        OutputStream out = socket.getOutputStream();
                        // The status line and Content-Length always claim the whole body, so with
                        // sent below BODY.length the client sees the connection end early. The
                        // extra headers string must end each header with CRLF.
                        out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + BODY.length + "\r\n" + headers
                                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                        out.write(BODY, 0, sent);
                        // Closing after each answer matches the Connection: close header; the loop
                        // then waits for the worker's next connection.
                        socket.close();
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            }
        });
        // A daemon thread still blocked in accept cannot keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/song.wav";
    }

    private DownloadTaskData task(String url, File song) {
        DownloadTaskData task = new DownloadTaskData();
        task.setUrl(url);
        task.setFilePath(song.getPath());
        return task;
    }

    /** Runs the worker and fails if it has not ended within five seconds. */
    private static void run(DownloadWorker worker) throws Exception {
        Thread thread = new Thread(worker);
        thread.start();
        // join returns when the worker ends or when five seconds pass, whichever comes first;
        // isAlive then tells which happened.
        thread.join(5000);
        assertFalse("the download never ends", thread.isAlive());
    }

    @Test
    public void aResumeAnsweredWithTheWholeBodyStartsTheFileAgain() throws Exception {
        File song = new File(folder.getRoot(), "song.wav");
        // The part file is the target path plus ".tmp" and holds the body's true first 5000 bytes.
        FileOutputStream part = new FileOutputStream(song.getPath() + ".tmp");
        part.write(BODY, 0, 5000);
        part.close();
        DownloadTaskData task = task(serve("", BODY.length), song);
        // An earlier run connected, so its part is resumed with a Range the server ignores.
        task.setRemoteSize(1);

        // The server sends all 30000 bytes with status 200. Appending them to the 5000-byte part
        // would give 35000 bytes, so the equality check shows the part was replaced, not extended.
        run(new DownloadWorker(task));

        assertEquals(DownloadState.FINISHED, task.getState());
        assertArrayEquals(BODY, Files.readAllBytes(song.toPath()));
    }

    @Test
    public void aBodyCutShortIsAnErrorAndKeepsItsPartOnlyWhereRangesResumeIt() throws Exception {
        File song = new File(folder.getRoot(), "song.wav");
        // 12000 of the 30000 bytes arrive, with no Accept-Ranges header; the test expects an error
        // with neither the target nor the part file left behind.
        DownloadTaskData task = task(serve("", 12000), song);
        run(new DownloadWorker(task));
        assertEquals(DownloadState.ERROR, task.getState());
        assertFalse(song.exists());
        assertFalse(new File(song.getPath() + ".tmp").exists());

        // The first server must be closed before serve overwrites the field, because tearDown
        // closes only the last one.
        server.close();
        task = task(serve("Accept-Ranges: bytes\r\n", 12000), song);
        run(new DownloadWorker(task));
        assertEquals(DownloadState.ERROR, task.getState());
        assertFalse(song.exists());
        // With Accept-Ranges: bytes, the same short body leaves its 12000 bytes in the part file
        // for a later resume.
        assertEquals(12000, new File(song.getPath() + ".tmp").length());
    }
}
