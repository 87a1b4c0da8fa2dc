/*
 * Wraps small java.io file tasks: reading a file's bytes into a caller's buffer, writing a string
 * to a file, reading a file's first line, and locating or creating files. Failures are caught and
 * reported through boolean, empty or null results instead of exceptions, and some stack traces
 * print only when LeafHelper reports debug mode. The files directory comes from the context held
 * by LeafHelper.
 */
package com.tencent.leaf.utils;

import android.text.TextUtils;

import com.tencent.leaf.LeafHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {

    public static final String FILE_DIR_PATH = "/file";
    public static final String CACHE_DIR_PATH = "/cache";

    /**
     * Appends the file's bytes to out in 8 KB chunks. Returns false for a null path or buffer, or
     * for a zero-length file, which also covers a missing file because File.length returns 0 then.
     * A read error partway through is swallowed, so out may hold a partial copy. The result is
     * true whenever out is non-empty afterwards, and bytes it held before the call count toward
     * that.
     */
    public static boolean readFile(String path, ByteArrayOutputStream out) {
        if (path == null) {
            return false;
        }
        File srcFile = new File(path);
        if (out == null || srcFile.length() == 0) {
            return false;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(srcFile);
            byte[] buffer = new byte[8192];
            int len;
            while (-1 != (len = in.read(buffer)))
                out.write(buffer, 0, len);
        } catch (Exception e) {
            if (LeafHelper.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    if (LeafHelper.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (out.size() > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * createNewFile does nothing when the file already exists, and FileWriter then truncates it,
     * so any previous content is replaced. Parent directories are not created here, so a missing
     * one ends in an IOException and false. Text is encoded with the platform default charset.
     */
    public static boolean write(final String path, final String json) {
        File dest = new File(path);

        if (!dest.exists()) {
            dest.delete();
        }
        FileWriter fw = null;
        try {
            dest.createNewFile();
            fw = new FileWriter(dest);
            fw.write(json);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != fw) {
                try {
                    fw.close();
                } catch (IOException e) {
                    if (LeafHelper.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns only the first line, without its line terminator. It returns "" when the file is
     * missing or reading fails, and null when the file exists but is empty, because readLine
     * returns null at end of stream.
     */
    public static String read(final String path) {
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(file);
            br = new BufferedReader(fr);
            return br.readLine();
        } catch (IOException e) {
            return "";
        } finally {
            // Closing the BufferedReader also closes the FileReader beneath it. The second close
            // covers the case where the BufferedReader was never built.
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    if (LeafHelper.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
            if (null != fr) {
                try {
                    fr.close();
                } catch (IOException e) {
                    if (LeafHelper.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    public static String getFilesDir() {
        return LeafHelper.getContext().getFilesDir().getAbsolutePath();
    }

    public static boolean isFileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Returns null for a null or empty path. Otherwise it makes sure the file exists by creating
     * any missing parent directories and an empty file. The file creation is tried whether or not
     * mkdirs succeeds, and an IOException is only printed, so the returned File may still not
     * exist on disk.
     */
    public static File getFile(String filePath) {
        File file = null;
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        file = new File(filePath);
        if (!file.exists()) {
            try {
                File fileDir = file.getParentFile();
                if (fileDir != null && !fileDir.exists()) {
                    boolean isMkdirSuccess = fileDir.mkdirs();
                    if (isMkdirSuccess) {
                        file.createNewFile();
                    } else {
                        file.createNewFile();
                    }
                } else {
                    file.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
