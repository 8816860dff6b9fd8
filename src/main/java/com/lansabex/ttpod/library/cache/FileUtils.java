/*
 * Collects static helpers for file paths and files. They cover MIME lookup by extension, file
 * name, extension and parent parsing, recursive deletion, and Java serialization of whole objects
 * to and from disk. The path parsers strip a trailing "?query" before splitting. The file-touching
 * methods are static synchronized, so reads, writes and deletes in one process take turns on the
 * class lock.
 */
package com.lansabex.ttpod.library.cache;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class FileUtils {

    private static String SEPARATOR;                            // 文件路径分隔符字符串
    private static char SEPARATOR_CHAR;     

    static {
        SEPARATOR = File.separator;                             // 引用系统路径分隔符
        SEPARATOR_CHAR = File.separatorChar;  
    }

    /**
     * 根据文件路径获取Mime Type
     *
     * @param filePath 文件路径
     * @return Mime Type
     */
    public static String getMimeType(String filePath) {
        String type = null;
        // The extension is lowercased here, so "MP3" and "mp3" map alike.
        String extension = getExtension(filePath).toLowerCase();
        if (!TextUtils.isEmpty(extension)
                && "mp3|wma|aac|m4a|amr|ape|flac|awb|imy|mid|midi|oga|ogg|ota|rtttl|rtx|smf|wav|xmf|cue|".contains(extension)) {
            type = "audio/" + extension;
        } else if (extension.equals("tsk")) {
            type = "application/ttpod";
        } else {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (type == null) {
                type = "*/" + extension;
            }
        }
        return type;
    }

    /**
     * 文件是否存在
     *
     * @param filePath 路径
     * @return 文件是否存在
     */
    public static boolean fileExists(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    /**
     * 尝试创建文件,如果文件夹不存在，则创建文件夹。如果文件已经存在直接返回此文件
     *
     * @param filepath 文件路径
     * @return 文件对象
     */
    private synchronized static File getOrCreateFile(String filepath) {
        // An existing regular file is returned as is. Otherwise the parent folders are created and
        // then the file. The result is null for an empty path or when any step fails, including
        // when the path names an existing directory.
        File file = null;
        if (!TextUtils.isEmpty(filepath)) {
            file = new File(filepath);
            if (file.isFile()) {
                return file;
            }

            File dir = file.getParentFile();
            if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
                try {
                    if (!file.createNewFile()) {
                        file = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    file = null;
                }
            } else {
                file = null;
            }
        }
        return file;
    }

    /**
     * 删除文件
     *
     * @param filepath 文件路径
     * @return 是否删除成功
     */
    public static synchronized boolean deleteFile(String filepath) {
        boolean result = false;
        if (!TextUtils.isEmpty(filepath)) {
            File file = new File(filepath);
            result = deleteRecursively(file);
        }
        return result;
    }

    /**
     * 删除文件夹或者文件
     *
     * @param file file
     * @return true if successes false otherwise
     */
    private static synchronized boolean deleteRecursively(File file) {
        // Depth-first: children go before their parent. The first child that fails stops the walk
        // and returns false, leaving the remaining entries in place. A path that does not exist
        // counts as deleted.
        boolean result = false;
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                // noinspection ConstantConditions
                if (!deleteRecursively(child)) {
                    return result;
                }
            }
        }
        result = !(file.exists()) || file.delete();
        return result;
    }

    /**
     * 获取文件名,不含路径,不含参数
     *
     * @param filepath 文件路径
     * @return 文件名(不含路径参数)
     */
    public static String getFileName(String filepath) {
        String fileName = "";
        if (TextUtils.isEmpty(filepath)) {
            return fileName;
        }
        fileName = filepath;
        // A "?" at index 0 is not treated as a query delimiter. For "/a/b/c.mp3?x=1" the result is
        // "c.mp3".
        final int queryDelimiter = fileName.lastIndexOf('?');
        if (queryDelimiter > 0) {
            fileName = fileName.substring(0, queryDelimiter);
        }
        final int lastSlashIndex = fileName.lastIndexOf(SEPARATOR_CHAR);
        if (lastSlashIndex >= 0) {
            fileName = fileName.substring(lastSlashIndex + 1);
        }
        return fileName;
    }

    /**
     * 获取文件不带后缀名
     *
     * @param filepath 文件路径
     * @return 不带后缀名的文件名
     */
    public static String getBaseName(String filepath) {
        final String fileName = getFileName(filepath);
        // "c.mp3" gives "c". A leading-dot name such as ".nomedia" has its dot at index 0 and is
        // returned whole.
        int delIndex = fileName.lastIndexOf('.');
        return delIndex > 0 ? fileName.substring(0, delIndex) : fileName;
    }

    /**
     * 获取上层目录
     *
     * @param filepath 文件路径
     * @return 路径的上层目录
     */
    public static String getParentPath(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return "";
        }
        int lastSlashIndex = -1;

        // Only absolute paths are split. "/a/b.txt" gives "/a", "/b.txt" gives an empty string,
        // and a relative "b.txt" gives the separator itself.
        if (filepath != null
                && filepath.startsWith(SEPARATOR)) {
            lastSlashIndex = filepath.lastIndexOf(SEPARATOR_CHAR);
        }

        return (lastSlashIndex == -1) ? SEPARATOR
                : filepath.substring(0, lastSlashIndex);
    }

    /**
     * 获取全路径中的扩展名
     *
     * @param filepath 文件路径
     * @return 路径中的扩展名
     */
    public static String getExtension(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return "";
        }

        String extension = filepath;
        final int queryDelimiter = extension.lastIndexOf('?');
        if (queryDelimiter > 0) {
            extension = extension.substring(0, queryDelimiter);
        }
        // This splits on a literal '/', not SEPARATOR_CHAR. "/music/Song.MP3?id=2" gives "MP3"
        // with its case kept, "a.tar.gz" gives "gz", and a name without a dot gives "".
        final int lastSlashIndex = extension.lastIndexOf('/');
        if (lastSlashIndex >= 0) {
            extension = extension.substring(lastSlashIndex + 1);
        }

        if (extension.length() > 0) {
            final int lastDotIndex = extension.lastIndexOf('.');
            if (lastDotIndex >= 0) {
                extension = extension.substring(lastDotIndex + 1);
                return extension;
            }
        }
        return "";
    }
    /**
     * 读取文件对象
     * @param filePath 文件路径
     * @return 对象
     */
    public synchronized static Object readObject(String filePath) {
        // Returns null if the file is missing, cannot be read, or holds a class not on the
        // classpath. The stream is always closed.
        Object object = null;
        if (FileUtils.fileExists(filePath)) {
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(new FileInputStream(filePath));
                object = ois.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (null != ois) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return object;
    }
    /**
     * 写文件对象
     * @param object 对象
     * @param filePath 文件路径
     * @return 是否成功
     */
    public synchronized static boolean writeObject(Object object, String filePath) {
        // A null path throws instead of returning false. Other failures, including no file being
        // created, return false.
        boolean success = false;
        if (null == filePath) {
            throw new NullPointerException("path should not be null.");
        }
        ObjectOutputStream oos = null;
        try {
            File file = getOrCreateFile(filePath);
            if (file != null) {
                // FileOutputStream truncates, so an existing file is replaced by the new object.
                // Success is reported only after the flush.
                oos = new ObjectOutputStream(new FileOutputStream(file));
                oos.writeObject(object);
                oos.flush();
                success = true;
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException aoe) {
            aoe.printStackTrace();
        } finally {
            if (null != oos) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }
}
