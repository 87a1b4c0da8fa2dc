/*
 * Stores JCE structs and lists as files and reads them back through the locked read and write
 * inherited from ProcessScurityFileCache. Writers serialise with JceUtils. On the main thread the
 * serialisation and file write move to a ThreadManager worker and the caller gets true at once; on
 * a worker thread the real write result is returned. File names come from getPath, which has two
 * layouts, so an entry must be read and cleared with the same overload and arguments that wrote
 * it. Readers return null when the file is missing or decoding fails.
 */
package com.tencent.ngg.multipush.jcecache;

import android.os.Looper;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.multipush.log.PushLog;
import com.tencent.ngg.multipush.utils.FileUtil;
import com.tencent.ngg.multipush.utils.JceUtils;
import com.tencent.ngg.multipush.utils.MD5;
import com.tencent.ngg.multipush.utils.ThreadManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

public class JceCache extends ProcessScurityFileCache {

    /**
     * 判断当前是否不在主线程
     *
     * @return 不在主线程时返回true
     */
    public static boolean callSecurityRiskWarningCheck() {
        // Looper.myLooper() is null on a thread without a looper, which still differs from the
        // main looper, so such threads count as worker threads.
        PushLog.d("JceCache", "myLopper: " + Looper.myLooper()
                + ", mainLopper: " + Looper.getMainLooper());

        return Looper.myLooper() != Looper.getMainLooper();
    }

    /**
     * 将协议写入到缓存
     */
    public static boolean writeJce2Cache(String cacheName, JceStruct obj) {
        return writeJce2Cache(cacheName, null, obj);
    }

    /**
     * 将协议写入到缓存
     *
     * @param cacheName cache文件名称
     * @param key       缓存文件后缀名
     * @param obj       写入对象
     * @return 是否写入成功
     */
    public static boolean writeJce2Cache(final String cacheName, final String key, final JceStruct obj) {
        // A null struct is rejected before any thread choice, so nothing is scheduled.
        if (obj == null) {
            return false;
        }
        boolean isWorkerThread = callSecurityRiskWarningCheck();
        if (isWorkerThread) {
            return save(cacheName, key, JceUtils.jceObj2Bytes(obj));
        } else {
            PushLog.printCallTraces("JceCache");
            // The final parameters are captured by the task and obj is serialised later on the
            // worker, so changes made to obj after this call returns may appear in the saved
            // bytes.
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    byte[] content = JceUtils.jceObj2Bytes(obj);
                    save(cacheName, key, content);
                }
            };
            ThreadManager.get().start(runnable);

            // True here only means the task was started, not that the file was written.
            return true;
        }
    }

    /**
     * Here cacheName is a directory. It is created if missing and then passed as the path argument
     * of the three-argument getPath, with fileName taking the hashed-name role. Example: cacheName
     * "/d", fileName "f", key "k" gives "/d", a separator, the MD5 of "f", then ".k".
     */
    public static boolean writeJce2Cache(final String cacheName, final String fileName,
                                         final String key, final JceStruct obj) {
        if (obj == null) {
            return false;
        }
        boolean isWorkerThread = callSecurityRiskWarningCheck();
        if (isWorkerThread) {
            File flog = new File(cacheName);
            if (!flog.exists()) {
                flog.mkdirs();
            }
            return save(cacheName, fileName, key, JceUtils.jceObj2Bytes(obj));
        } else {
            PushLog.printCallTraces("JceCache");
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    File flog = new File(cacheName);
                    if (!flog.exists()) {
                        flog.mkdirs();
                    }
                    byte[] content = JceUtils.jceObj2Bytes(obj);
                    save(cacheName, fileName, key, content);
                }
            };
            ThreadManager.get().start(runnable);

            return true;
        }
    }

    /**
     * 将协议列表写入到缓存
     */
    public static boolean writeList2Cache(final String cacheName,
                                          final List<? extends JceStruct> objArray) {
        // Only a null list is refused; an empty list is still serialised and saved.
        if (objArray == null) {
            return false;
        }
        boolean isWorkerThread = callSecurityRiskWarningCheck();
        if (isWorkerThread) {
            return save(cacheName, (JceUtils.jcelist2Bytes(objArray)));
        } else {
            PushLog.printCallTraces("JceCache");
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    byte[] bs = JceUtils.jcelist2Bytes(objArray);
                    save(cacheName, bs);
                }
            };
            ThreadManager.get().start(runnable);

            return true;
        }
    }

    public static boolean save(String cacheName, byte[] content) {
        return save(cacheName, null, content);
    }

    public static boolean save(String cacheName, String key, byte[] content) {
        return write(getPath(cacheName, key), content);
    }

    /**
     * Arguments are forwarded in order, so path becomes the directory and cacheName the hashed
     * file name.
     */
    public static boolean save(String path, String cacheName, String key, byte[] content) {
        return write(getPath(path, cacheName, key), content);
    }

    /**
     * 从缓存读数据(单个协议)
     */
    public static JceStruct readJceFromCache(String cacheName,
                                             Class<? extends JceStruct> jcesClass) {
        return readSingleFromCache(getPath(cacheName), jcesClass);
    }

    /**
     * 从缓存读数据(单个协议)
     */
    public static JceStruct readJceFromCache(String cacheName, String key,
                                             Class<? extends JceStruct> jcesClass) {
        return readSingleFromCache(getPath(cacheName, key), jcesClass);
    }

    public static JceStruct readJceFromCache(String path, String cacheName, String key,
                                             Class<? extends JceStruct> jcesClass) {
        return readSingleFromCache(getPath(path, cacheName, key), jcesClass);
    }

    /**
     * Any Throwable from reading or decoding is caught and printed, leaving the result null, so a
     * missing file and a corrupt one look the same to the caller.
     */
    public static JceStruct readSingleFromCache(String path, Class<? extends JceStruct> jcesClass) {
        JceStruct jcestruct = null;
        try {
            byte[] retObject = read(path);

            jcestruct = JceUtils.bytes2JceObj(retObject, jcesClass);

        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return jcestruct;
    }

    /**
     * 从缓存读取协议列表
     */
    public static List<? extends JceStruct> readListFromCache(String cacheName,
                                                              Class<? extends JceStruct> cls) {
        try {
            byte[] byteList = read(getPath(cacheName));
            // read returns null for a missing file, which is passed on here without decoding.
            if (byteList == null) {
                return null;
            }

            return JceUtils.bytes2JceList(byteList, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 按后缀名清除缓存目录下的文件
     *
     * @param ext 后缀名
     * @return 总是返回true
     */
    public static boolean clearByExtension(final String ext) {

        // listFiles does not descend into subdirectories, so only files directly in the cache
        // directory are matched.
        File f = new File(FileUtil.getCacheDir());
        File[] files = f.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                // Example: ext "dat" matches "name.dat" but not "name.dat.bak".
                return filename.endsWith("." + ext);
            }
        });
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        // Returns true even when the directory cannot be listed or a delete fails.
        return true;
    }

    public static boolean clearCache(String fileFullPath) {
        if (TextUtils.isEmpty(fileFullPath)) {
            return false;
        }
        // The argument is run through getPath, so it must be the cacheName used when writing, and
        // only the entry saved without a key is removed.
        File f = new File(getPath(fileFullPath));
        if (f.exists()) {
            // Reports the delete result; a file that is not there gives false.
            return f.delete();
        }
        return false;
    }

    public static boolean clearCache(String path, String fileFullPath) {
        if (TextUtils.isEmpty(fileFullPath)) {
            return false;
        }
        // A null key means only the entry written without a key under this directory is removed.
        File f = new File(getPath(path, fileFullPath, null));
        if (f.exists()) {
            return f.delete();
        }
        return false;
    }


    public static String getPath(String cacheName) {
        return getPath(cacheName, null);
    }

    public static String getPath(String cacheName, String key) {
        StringBuffer result = new StringBuffer();

        // Example: cacheName "cfg" with key "v2" gives the cache directory, a separator, the MD5
        // of "cfg", then "cfg.v2"; with a null or empty key the ".v2" part is left off.
        result.append(FileUtil.getCacheDir()).append(File.separator);

        // The raw cacheName follows the hash, so it must be usable as part of a file name.
        result.append(MD5.toMD5(cacheName)).append(cacheName);
        if (!TextUtils.isEmpty(key)) {
            result.append(".").append(key);
        }
        return result.toString();
    }

    public static String getPath(String path, String cacheName, String key) {
        // 文件名使用cacheName的MD5
        StringBuffer result = new StringBuffer();

        result.append(path).append(File.separator);

        // Only the hash is used here, unlike the two-argument form, so the same cacheName gives a
        // different file name in each layout.
        result.append(MD5.toMD5(cacheName));
        if (!TextUtils.isEmpty(key)) {
            result.append(".").append(key);
        }
        return result.toString();
    }

}
