/*
 * Stand-in for the vendor SDK's file helper (outside code that can't be had); the app also
 * reached it as FileHelper and as the obfuscated d.d.
 */
package com.lansabex.android.sdk.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    private static final String CHARSET = "UTF-8";

    public static boolean exists(String path) {
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFile(String path) {
        return !StringUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isDirectory(String path) {
        return !StringUtils.isEmpty(path) && new File(path).isDirectory();
    }

    public static boolean createDirectory(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createFile(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.isFile()) {
            return true;
        }
        File parent = file.getParentFile();
        try {
            return (parent == null || createDirectory(parent.getPath())) && file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes a file, or a folder with all it holds; true when nothing is left at the path. */
    public static boolean delete(String path) {
        return !StringUtils.isEmpty(path) && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /** "/a/b.mp3" gives "b.mp3". */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** "/a/b.mp3" gives "b". */
    public static String getMainName(String path) {
        String name = getFileName(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** "/a/b.mp3" gives "mp3"; a name without a dot gives "". */
    public static String getExtension(String path) {
        String name = getFileName(path);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /** "/a/b.mp3" gives "/a". */
    public static String getParentPath(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return slash > 0 ? path.substring(0, slash) : (slash == 0 ? "/" : "");
    }

    /** The data source a local file is stored under: its absolute path. */
    public static String toDataSource(String path) {
        return path == null ? null : new File(path).getAbsolutePath();
    }

    public static String readText(String path) {
        if (!isFile(path)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return out.toString(CHARSET);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    public static String readString(String path) {
        return readText(path);
    }

    public static boolean writeText(String text, String path) {
        if (text == null || !createFile(path)) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(text.getBytes(CHARSET));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean writeString(String text, String path) {
        return writeText(text, path);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }
}
