/*
 * Saves JCE structs, struct lists and raw bytes as cache files, reads them back, and deletes them
 * by name or extension. Cache file names are the MD5 hex of a caller key, placed in the shared
 * cache directory or a given folder, with an optional suffix as the extension, so save, load and
 * delete calls that go through cacheFilePath with the same key reach the same file. A save called
 * on the main thread hands encoding and writing to ThreadPool and returns at once, while any other
 * thread writes inline. Encoding and decoding go through JceCodec, and file I/O goes through the
 * inherited readFileBytes and writeFileBytes.
 */
package com.tencent.ngg.utils;

import android.os.Looper;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

/**
 * Note: the method whose name endswith with 'Struct' and the name of parameter
 * includes 'struct' are supposed to be used for its methods deal with struct
 * derived from 'JceStruct' only.
 */
public class CacheUtil extends FileUtils {

    /**
     * A thread with no Looper has a null myLooper, which differs from the main looper, so it also
     * counts as off the main thread.
     */
    public static boolean isOffMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return true;
        }
        return false;
    }

    public static boolean saveStruct(final String file, final JceStruct struct) {
        return saveStruct(file, null, struct);
    }

    public static boolean saveStruct(final String filename, final String nameSuffix,
                                     final JceStruct struct) {
        // A null struct returns false before anything is encoded or scheduled.
        if (struct == null) {
            return false;
        }
        if (isOffMainThread()) {
            byte[] buffer = JceCodec.encodeStruct(struct);
            return saveBytes(filename, nameSuffix, buffer);
        } else {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override public void run() {
                    byte[] buffer = JceCodec.encodeStruct(struct);
                    saveBytes(filename, nameSuffix, buffer);
                }
            });
        }
        return true;
    }

    /**
     * Like the three-argument form, but the file goes into the given folder; mkdirs sits in both
     * branches so that on the main thread the folder is also created on the pool thread, just
     * before the write.
     */
    public static boolean saveStruct(final String path, final String file, final String nameSuffix,
                                     final JceStruct struct) {
        if (struct == null) {
            return false;
        }
        if (isOffMainThread()) {
            File f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }
            byte[] buffer = JceCodec.encodeStruct(struct);
            return saveBytes(path, file, nameSuffix, buffer);
        } else {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override public void run() {
                    File f = new File(path);
                    if (!f.exists()) {
                        f.mkdirs();
                    }

                    byte[] buffer = JceCodec.encodeStruct(struct);
                    saveBytes(path, file, nameSuffix, buffer);
                }
            });
        }
        return true;
    }

    /**
     * The whole list is written as one JCE blob under tag 0 at cacheFilePath(file) with no suffix,
     * which is the path loadStructList(file, ...) reads.
     */
    public static boolean saveStructList(String file,
                                         List<? extends JceStruct> jList) {
        if (jList == null) {
            return false;
        }
        if (isOffMainThread()) {
            byte[] buffer = JceCodec.encodeStructList(jList);
            return saveBytes(file, buffer);
        } else {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override public void run() {
                    byte[] buffer = JceCodec.encodeStructList(jList);
                    saveBytes(file, buffer);
                }
            });
        }
        return true;
    }

    public static boolean saveBytes(String file, byte[] buffer) {
        return saveBytes(file, null, buffer);
    }

    public static boolean saveBytes(String file, String nameSuffix,
                                    byte[] buffer) {
        return writeFileBytes(cacheFilePath(file, nameSuffix), buffer);
    }

    public static boolean saveBytes(String path, String file, String nameSuffix, byte[] buffer){
        return writeFileBytes(cacheFilePath(path, file, nameSuffix), buffer);
    }

    /**
     * Unlike saveBytes, the name is appended raw to the internal cache path without hashing;
     * loadStruct(file, jClass) and deleteInternalFile use this same path.
     */
    public static boolean saveInternalBytes(String fileName, byte[] buffer) {
        return writeFileBytes(FileUtil.getInternalCachePath() + fileName,
                buffer);
    }

    /**
     * Reads the unhashed internal-cache path used by saveInternalBytes, not the hashed path
     * written by saveStruct(file, struct).
     */
    public static JceStruct loadStruct(String file,
                                       Class<? extends JceStruct> jClass) {
        return loadStructFromPath(FileUtil.getInternalCachePath() + file, jClass);
    }

    public static JceStruct loadStruct(String path, String file, String suffix,
                                       Class<? extends JceStruct> jClass){
        return loadStructFromPath(cacheFilePath(path, file, suffix), jClass);
    }

    /**
     * Any failure, including a missing file or a decode error, is printed and yields null;
     * JceCodec also returns null for a null or empty buffer.
     */
    public static JceStruct loadStructFromPath(String filePath, Class<? extends JceStruct> jClass){
        JceStruct jStruct = null;
        try {
            byte[] buffer = readFileBytes(filePath);
            jStruct = JceCodec.decodeStruct(buffer, jClass);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return jStruct;
    }

    public static List<? extends JceStruct> loadStructList(String file,
                                                           Class<? extends JceStruct> jClass) {
        List<? extends JceStruct> jList = null;
        try {
            byte[] buffer = readFileBytes(cacheFilePath(file));
            // Returning early keeps a null read from reaching the decoder; decode exceptions are
            // printed and also leave null.
            if (buffer == null) {
                return null;
            }
            jList = JceCodec.decodeStructList(buffer, jClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jList;
    }

    public static List<? extends JceStruct> loadStructListFromPath(String filePath, Class<? extends JceStruct> jClass){
        List<? extends JceStruct> jList = null;
        try{
            byte[] buffer = readFileBytes(filePath);
            if(buffer == null){
                return null;
            }
            jList = JceCodec.decodeStructList(buffer, jClass);
        }catch (Exception e){
            e.printStackTrace();
        }
        return jList;
    }

    /**
     * Removes every file in the shared cache directory whose name ends in '.' plus the extension,
     * i.e. files saved with that nameSuffix; for example "dat" removes what saveBytes(key, "dat",
     * buf) wrote. It returns true even when a delete fails or the directory is missing and
     * listFiles gives null.
     */
    public static boolean deleteByExtension(final String extension) {
        File dir = new File(FileUtil.getCacheDir());
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith("." + extension);
            }
        });
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        return true;
    }

    /**
     * Returns true when the file is already absent, whereas deleteCacheFile and deleteFile return
     * false in that case.
     */
    public static boolean deleteInternalFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        String filePath = FileUtil.getInternalCachePath() + fileName;
        File f = new File(filePath);
        if (f.exists()) {
            return f.delete();
        }
        return true;
    }

    public static boolean deleteCacheFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        String filePath = cacheFilePath(fileName);
        File f = new File(filePath);
        if (f.exists()) {
            return f.delete();
        }
        return false;
    }

    public static boolean deleteFile(String caheFolder, String cacheName){
        if (TextUtils.isEmpty(cacheName)) {
            return false;
        }
        // With a null suffix this matches only files saved into that folder without a suffix.
        String filePath = cacheFilePath(caheFolder, cacheName, null);
        File f = new File(filePath);
        if (f.exists()) {
            return f.delete();
        }
        return false;
    }

    public static String cacheFilePath(String file) {
        return cacheFilePath(file, null);
    }

    /**
     * Example: file "user" and suffix "jce" give <cacheDir>/<32 uppercase hex digits of
     * MD5("user")>.jce, while a null or empty suffix adds no extension. If hashing fails, md5Hex
     * returns "" and the path ends in the separator.
     */
    public static String cacheFilePath(String file, String nameSuffix) {
        StringBuffer sBuffer = new StringBuffer();
        String dir = FileUtil.getCacheDir();
        sBuffer.append(dir).append(File.separator).append(Md5Util.md5Hex(file));
        if (!TextUtils.isEmpty(nameSuffix)) {
            sBuffer.append(".").append(nameSuffix);
        }
        return sBuffer.toString();
    }

    /**
     * Same layout as the two-argument form but rooted at the given path instead of the shared
     * cache directory; path is used as given, so a trailing separator would be doubled.
     */
    public static String cacheFilePath(String path, String file, String nameSuffix){
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(path).append(File.separator).append(Md5Util.md5Hex(file));
        if (!TextUtils.isEmpty(nameSuffix)) {
            sBuffer.append(".").append(nameSuffix);
        }
        return sBuffer.toString();
    }
}
