package com.tencent.ngg.utils;

import com.tencent.ngg.wupdata.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Whole-file byte reads and writes for the caches built on it.
 */
public class FileUtils {

    /** Writes the bytes to path, making its folders; false if that fails or data is null. */
    public static boolean writeFileBytes(String path, byte[] data) {
        if (path == null || data == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The file's bytes, or null when it can't be read. */
    public static byte[] readFileBytes(String path) {
        return FileUtil.readFromFile(path);
    }
}
