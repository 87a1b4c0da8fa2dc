/*
 * Static helpers for the app's file storage. They resolve, and create on demand, a tree of folders
 * rooted either on external storage or in the app's private files directory, and they read, write,
 * append, copy, delete, scan and serialise files. The root is chosen again on every call by
 * checking the write-storage permission and whether external storage is mounted and writable, so
 * the same getter can return different paths over time. Most folder getters go through
 * getCommonRootDir or getRootDir, then getCommonPath or getPath, which create missing folders
 * before returning an absolute path. Most errors are swallowed and reported as false, null, an
 * empty string or zero.
 */
package com.tencent.ngg.multipush.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.ngg.multipush.MultiPushHelper;
import com.tencent.ngg.utils.ByteArrayPool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.RandomAccessFile;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * All members are static and the class keeps no mutable state. Most path constants below begin
 * with a slash so they can be appended directly to a root path without adding a separator.
 */
public class FileUtil {
    /**
     * Appended after APP_SDCARD_AMOUNT_ROOT_PATH by getTmpRootDir, giving the external app root
     * plus /tmp. It is not used on the internal-storage branch, which falls back to the cache
     * directory.
     */
    public static final String APP_SDCARD_AMOUNT_TMP_ROOT_PATH = "/tmp";


    public static final String APK_DIT_PATH = "/apk";
    /**
     * Resolves to "/apk/tmp", so the folder from getAPKTmpCacheDir nests inside the one getAPKDir
     * returns.
     */
    public static final String APK_TMP_CACHE_PATH = APK_DIT_PATH + "/tmp";

    /**
     * Unlike the slash-prefixed constants, this is a bare name passed to Context.getDir, which
     * places the folder in the app's private data area under its own name rule rather than under
     * the common root.
     */
    public static final String PLUGIN_DIR_NAME = "plugin";
    /**
     * Joined to getRootDir, not the app root, so the wifi image folder sits in the storage root's
     * DCIM tree and stays out of the app folder.
     */
    public static final String WIFI_IMAGE_PATH = "/DCIM/tassistant";
    /**
     * Used by getCameraDir, which builds DCIM/Camera/<sub> beneath getRootDir.
     */
    public static final String SYSTEM_IMAGE_PATH = "/DCIM";


    public static final String PLUGIN_DIR_PATH = "/plugin";
    /**
     * Appended straight to the private files directory by getWcsConfigDir, so this config never
     * lands on external storage, whatever the permission state.
     */
    public static final String WCS_CONFIG_DIR_PATH = "/wcsconfig";
    public static final String FILE_DIR_PATH = "/file";
    public static final String PERMISSION_DIR_PATH = "/permission";


    /**
     * Evaluated once when the class is initialised, so MultiPushHelper's context must be available
     * on first use of this class. For package a.b.demo this yields the fixed first segment here
     * followed by "demo". getCommonRootDir and getTmpRootDir append it to the external storage
     * path.
     */
    public static final String APP_SDCARD_AMOUNT_ROOT_PATH = "/examplecorp/"
            + getAppDirName();
    /**
     * Internal-storage counterpart: only the app folder name, e.g. "/demo", appended to
     * getFilesDir() when external storage cannot be used.
     */
    public static final String APP_SDCARD_UNAMOUNT_ROOT_PATH = "/"
            + getAppDirName();
    public static final String LOG_DIR_PATH = "/log";
    public static final String COMMON_RES_DIR_PATH = "/commonres";
    public static final String PHOTON_DIR_PATH = "/photon";
    public static final String PHOTON_CONFIG_DIR_PATH = "/photoncfg";
    public static final String PHOTON_DEBUG_DIR_PATH = "/photondebug";
    public static final String PHOTON_BENCH_MARK_DIR_PATH = "/photonbenchmark";
    public static final String PHOTON_SANDBOX_PATH = "/photonsandbox";
    public static final String PIC_DIR_PATH = "/pic";
    public static final String GIF_DIR_PATH = "/gif";
    public static final String APP_LINK_DIR_PATH = "/applink";
    public static final String SWITCH_PHONE_PATH = "/switch_phone";
    /** wifi传的文件 */
    public static final String WIFI_DIR_PATH = "/wifi";
    public static final String CACHE_DIR_PATH = "/cache";
    public static final String AUDIO_TEMP_DIR_PATH = "/audio_temp";
    public static final String WEBVIEW_CACHE_PATH = "/webview_cache";
    public static final String VIDEO_DIR_PATH = "/video";

    /** 视频下载目录 */
    public static final String TP_VIDEO_DIR = "/tpvideo";


    /**
     * Nests the dyelog folder inside the same log folder that getLogDir returns, so both resolve
     * under the common root's log directory.
     */
    public static final String DYELOG_V2_DYELOG_DIR_PATH = LOG_DIR_PATH+"/dyelog/";

    /**
     * 初始化Common目录
     */
    public static void initCommonDir() {

        System.currentTimeMillis();

        // Each getter is called only for its side effect of creating its folder, and the returned
        // paths are discarded. Every call rechecks permission and storage state, so the folders
        // are created on whichever root is usable at this moment.
        final String rootDir = FileUtil.getRootDir();
        final String commonRootDir = FileUtil.getCommonRootDir();
        final String tmpRootDir = FileUtil.getTmpRootDir();
        final String logDir = FileUtil.getLogDir();
        final String apkDir = FileUtil.getAPKDir();
        final String picDir = FileUtil.getPicDir();
        final String gifDir = FileUtil.getGifDir();
        final String webViewCache = FileUtil.getWebViewCacheDir();
        final String cacheDir = FileUtil.getCacheDir();
        final String pluginDir = FileUtil.getPluginDir();
        final String wiifDir = FileUtil.getWifiRootDir();
        final String wiifImgDir = FileUtil.getWifiImageDir();

        System.currentTimeMillis();
    }

    // 取包名的最后一段作为目录名
    public static String getAppDirName() {
        // Splits on a literal dot, which must be escaped because split takes a regex and a bare
        // "." would match every character. For example, a.b.demo gives "demo", and a package
        // without dots is returned whole.
        Context context = MultiPushHelper.getContext();
        String packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName) == false) {
            String[] str = packageName.split("\\.");
            if (str != null && str.length > 0)
                packageName = str[str.length - 1];
        }
        return packageName;
    }

    /**
     * 扫描某个目录下所有指定后缀名的文件
     * <p/>
     * 如果想扫描所有文件 speifiedType 传null
     * 如果想扫描指定类型文件 speifiedType 传需要的的后缀名
     *
     * @param filePath      需要扫描的路径
     * @param specifiedType 指定文件格式集合,如果为null或者空，则表明扫描所有文件
     * @return 扫描后得到的文件列表
     */
    public static List<String> scanFile(String filePath,
                                        List<String> specifiedType) throws IOException, OutOfMemoryError {
        // Returns null, not an empty list, for an empty path or a missing folder, while a folder
        // with no matches yields an empty list, so callers must handle both.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        final File directory = new File(filePath);

        if (directory == null || !directory.exists()) {
            return null;
        }
        String filename = null;
        final List<String> files = new ArrayList<String>();
        // listFiles returns null when filePath names a regular file or cannot be listed, so a
        // plain file path gives an empty list rather than the file itself, unlike scanApkFile.
        final File[] fileList = directory.listFiles();

        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                final File file = fileList[i];
                filename = file.getAbsolutePath();
                //如果是文件，则加入到files列表中；如果为文件夹，则递归遍历所有子文件夹
                if (file.isFile()) {
                    // With a null or empty specifiedType every file matches; see
                    // isSpecfiedSuffixExist.
                    if (isSpecfiedSuffixExist(filename, specifiedType)) {
                        files.add(filename);
                    }
                } else if (file.isDirectory()) {
                    //表示屏蔽掉点开头文件夹之下的文件的扫描
                    if (filename.indexOf("/.") == -1) {
                        // The "/." test looks at the whole absolute path. A scan started inside a
                        // dot-folder such as /sdcard/.cache still lists that folder's own files
                        // but never descends into its subfolders.
                        final List<String> filelist = scanFile(
                                filename, specifiedType);
                        if (filelist != null && !filelist.isEmpty()) {
                            files.addAll(filelist);
                        }
                    }
                }
            }
        }

        return files;
    }

    /**
     * 只扫描apk文件
     */
    public static List<String> scanApkFile(String filePath) throws IOException,
            OutOfMemoryError {
        // Unlike scanFile, every early exit returns an empty list, never null, and the suffix test
        // is case-insensitive, so "A.APK" matches.
        final List<String> files = new ArrayList<String>();
        if (TextUtils.isEmpty(filePath)) {
            return files;
        }
        final File directory = new File(filePath);
        if (directory == null || !directory.exists()) {
            return files;
        }
        final File baseFolder = new File(filePath);
        String path = null;
        if (baseFolder.exists()) {
            if (baseFolder.isDirectory()) {
                final File[] fileList = baseFolder.listFiles();
                if (fileList != null) {
                    int length = fileList.length;
                    for (int i = 0; i < length; i++) {
                        final File file = fileList[i];
                        path = file.getAbsolutePath();
                        if (file.isFile()) {
                            if (path.toLowerCase().endsWith(".apk")) {
                                files.add(path);
                            }
                        } else if (file.isDirectory()) {
                            // Any dot-prefixed segment anywhere in the absolute path skips the
                            // subfolder, the same rule as scanFile.
                            if (path.contains("/.")) {
                                continue;
                            }
                            final List<String> filelist = scanApkFile(path);
                            if (filelist != null && !filelist.isEmpty()) {
                                files.addAll(filelist);
                            }
                        }
                    }
                }
            } else {
                // A path that names a file is accepted on its own when it ends in .apk, so
                // scanApkFile("/x/a.apk") returns ["/x/a.apk"].
                path = baseFolder.getAbsolutePath();
                if (path.toLowerCase().endsWith(".apk")) {
                    files.add(path);
                }
            }
        }
        return files;
    }

    /**
     * 指定路径的文件是否包含特定后缀名
     *
     * @param filePath      文件完整路径
     * @param specifiedType 指定文件格式集合，如果为null或者空则表明扫描所有文件
     * @return true 表示符合规定后缀 false 表示不符合
     */
    public static boolean isSpecfiedSuffixExist(String filePath,
                                                List<String> specifiedType) {
        // An empty path also counts as a match. The comparison is a case-sensitive endsWith with
        // no dot added, so "mp3" matches both "a.mp3" and "amp3", while "/x/a.MP3" fails against
        // ["mp3"].
        if (TextUtils.isEmpty(filePath) || specifiedType == null
                || specifiedType.isEmpty()) {
            return true;
        }
        try {
            for (String suffix : specifiedType) {
                if (filePath.endsWith(suffix)) {
                    return true;
                }
            }
        } catch (NullPointerException e) {
            // A null element in specifiedType makes endsWith throw. That is caught here and
            // reported as no match, even if a later suffix in the list would have matched.
            return false;
        }
        return false;
    }

    /**
     * Recurses up to the first existing ancestor and then calls mkdirs. The recursion's result is
     * ignored because mkdirs also creates parents. A path with no parent makes getParentFile()
     * null; the resulting exception is caught and gives false. An existing path returns true even
     * if it is a file.
     */
    public final static boolean createDir(File file) {
        try {
            if (file.exists()) {
                return true;
            }
            if (!file.getParentFile().exists()) {
                createDir(file.getParentFile());
            }
            return file.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Ensures the parent folders through createDir, then calls createNewFile. An existing path
     * returns true without checking its type, and any exception, such as a bare name with no
     * parent, gives false.
     */
    public final static boolean createFile(File file) {
        try {
            if (file.exists()) {
                return true;
            }
            if (!file.getParentFile().exists()) {
                createDir(file.getParentFile());
            }
            return file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Copies in 5 KB chunks, and the target is created or truncated by FileOutputStream. Empty
     * paths or a missing source give false. Open, read and write failures propagate as IOException
     * after the finally block has closed both streams; close errors are printed only in debug
     * mode.
     */
    public static boolean copy(String srcPath, String targetPath)
            throws IOException {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(targetPath)) {
            return false;
        }
        File fromFile = new File(srcPath);
        if (!fromFile.exists()) {
            return false;
        }
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        try {
            inBuff = new BufferedInputStream(new FileInputStream(fromFile));
            outBuff = new BufferedOutputStream(new FileOutputStream(new File(targetPath)));
            // 缓冲数组
            byte[] b = new byte[1024 * 5];
            int len;
            while ((len = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }
            // 刷新此缓冲的输出流
            outBuff.flush();
            return true;
        } finally {
            // 关闭流
            if (inBuff != null) {
                try {
                    inBuff.close();
                } catch (IOException e) {
                    if (MultiPushHelper.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }

            if (outBuff != null) {
                try {
                    outBuff.close();
                } catch (IOException e) {
                    if (MultiPushHelper.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * 判断是否有写SD卡的权限
     */
    private static boolean hasStoragePermission() {
        // Before Android M, storage permission is granted at install, so only M and later call
        // checkSelfPermission. Any throwable is printed and reported as no permission, which sends
        // callers to internal storage.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//if lower than M,it has the permission.
                return true;
            }
            Context context = MultiPushHelper.getContext();
            return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @return 判断sd卡是否存在并且可写
     */
    public static boolean isSDCardExistAndCanWrite() {
        // Requires both the mounted state and a writable root. A read-only mount reports
        // MEDIA_MOUNTED_READ_ONLY and so fails the first test. Any throwable is swallowed and
        // gives false.
        boolean result = false;
        try {
            result = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite();
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Same test as the write check but with canRead. The inner catch logs Exceptions in debug
     * mode, and the outer one silently absorbs Errors that the inner catch does not cover.
     */
    public static boolean isSDCardExistAndCanRead() {
        boolean result = false;
        try {
            try {
                result = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canRead();
            } catch (Exception e) {
                if (MultiPushHelper.isDebug()) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 获取通用根目录，无sd卡写权限时使用沙盒目录
     */

    public static String getCommonRootDir() {
        // Chooses <external>/<fixed>/<appdir> when both checks pass, else <files>/<appdir>. An
        // exception gives "" on the external branch but null on the internal one, so a caller that
        // appends "/apk" then gets "/apk" or "null/apk". The folder is created when missing, but
        // the result of mkdirs is not checked.
        String realPath = null;
        boolean hasPermission = hasStoragePermission();
        boolean sdCanWork = isSDCardExistAndCanWrite();

        if (hasPermission && sdCanWork) {
            try {
                realPath = Environment.getExternalStorageDirectory().getPath() + APP_SDCARD_AMOUNT_ROOT_PATH;
            } catch (Exception e) {
                if (MultiPushHelper.isDebug()) {
                    e.printStackTrace();
                }
                return "";
            }
        } else {
            try {
                realPath = MultiPushHelper.getContext().getFilesDir().getAbsolutePath() + APP_SDCARD_UNAMOUNT_ROOT_PATH;
            } catch (Exception e) {
                return null;
            }
        }

        File rootDir = new File(realPath);

        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        return rootDir.getAbsolutePath();
    }

    /**
     * 获取根目录
     */

    public static String getRootDir() {
        // Same root choice as getCommonRootDir but without the app folder and without a try block,
        // so an exception from the storage or context call reaches the caller.
        String realPath = null;
        boolean hasPermission = hasStoragePermission();
        boolean sdCanWork = isSDCardExistAndCanWrite();

        if (hasPermission && sdCanWork) {
            realPath = Environment.getExternalStorageDirectory().getPath();
        } else {
            realPath = MultiPushHelper.getContext().getFilesDir().getAbsolutePath();
        }

        File rootDir = new File(realPath);

        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        return rootDir.getAbsolutePath();
    }

    /**
     * 获取临时缓存目录
     * sd卡可写时为通用根目录下的tmp，否则为内部cache目录
     */
    public static String getTmpRootDir() {
        // The external branch builds <external>/<fixed>/<appdir>/tmp; otherwise the internal cache
        // directory is used. That path ends in a separator, but getAbsolutePath below drops it, so
        // both branches return paths without a trailing slash.
        String realPath = null;
        boolean hasPermission = hasStoragePermission();
        boolean sdCanWork = isSDCardExistAndCanWrite();
        if (hasPermission && sdCanWork) {
            realPath = Environment.getExternalStorageDirectory().getPath() + APP_SDCARD_AMOUNT_ROOT_PATH + APP_SDCARD_AMOUNT_TMP_ROOT_PATH;
        } else {
            realPath = getInternalCachePath();
        }

        File rootDir = new File(realPath);

        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        return rootDir.getAbsolutePath();
    }

    /**
     * 获取私有apk目录 files/{appDir}/apk
     * 此路径无法通过SDcard读取
     */
    public static String getYYBPrivateApkDir() {
        // Always uses the private files directory, whatever the storage state:
        // <files>/<appdir>/apk. Returns null only if building the path throws.
        String realPath = null;
        try {
            realPath = MultiPushHelper.getContext().getFilesDir().getAbsolutePath() + APP_SDCARD_UNAMOUNT_ROOT_PATH + APK_DIT_PATH;
        } catch (Exception e) {
            return null;
        }
        File rootDir = new File(realPath);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir.getAbsolutePath();
    }

    /**
     * Appends sub to the common root as given, so sub should start with a slash; a null or empty
     * sub returns the root itself. getPath creates the folder without a .nomedia marker, and an
     * exception there gives "".
     */
    public static String getCommonPath(String sub) {
        final String commonDir = getCommonRootDir();
        String path = commonDir;
        if (!TextUtils.isEmpty(sub)) {
            path = commonDir + sub;
        }
        try {
            return getPath(path, false);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same as getCommonPath but on the tmp root and without the try block, so a failure inside
     * getPath reaches the caller.
     */
    public static String getTmpPath(String sub) {
        final String commonDir = getTmpRootDir();
        String path = commonDir;
        if (!TextUtils.isEmpty(sub)) {
            path = commonDir + sub;
        }
        return getPath(path, false);
    }

    /**
     * 判断路径path是否存在, 若不存在，则创建
     *
     * @param addNoMedia 是否加上.nomedia这个文件
     */
    public static String getPath(String savePath, boolean addNoMedia) {
        // When the path is missing or is a regular file, mkdirs is attempted; it fails if a file
        // already occupies the path. If requested, an empty .nomedia file is then created inside
        // so media scanners skip the folder. The marker is added only on this creation branch, so
        // a folder that already exists never receives one later.
        File file = new File(savePath);
        if (!file.exists() || !(file.isDirectory())) {
            file.mkdirs();
            if (addNoMedia) {
                File noMedia = new File(savePath + File.separator
                        + ".nomedia");
                try {
                    noMedia.createNewFile();
                } catch (IOException e) {
                    if (MultiPushHelper.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * 获取apk目录
     */
    public static String getAPKDir() {
        return getCommonPath(APK_DIT_PATH);
    }

    /**
     * TP_VIDEO_DIR is a non-empty constant, so the path always becomes <common root>/tpvideo. It
     * is created with a .nomedia marker so its files are kept out of media scans.
     */
    public static String getTPVideoDir() {
        final String commonDir = getCommonRootDir();
        String path = commonDir;
        if (!TextUtils.isEmpty(TP_VIDEO_DIR)) {
            path = commonDir + TP_VIDEO_DIR;
        }
        return getPath(path, true);
    }

    /**
     * 获取补丁存放目录
     *
     * @return 补丁保存目录
     */
    public static String getHotFixCacheDir() {
        // The folder name is written inline here rather than taken from a constant; the result is
        // <common root>/patch.
        return getCommonPath("/patch");
    }

    /**
     * 获取apk临时目录
     */
    public static String getAPKTmpCacheDir() {
        return getCommonPath(APK_TMP_CACHE_PATH);
    }

    public static String getLogDir() {
        return getCommonPath(LOG_DIR_PATH);
    }

    /** 获取wcs 中部分业务的静态配置目录 */
    public static String getWcsConfigDir() {
        // Built without a try block, so a failure to obtain the context or files directory
        // propagates to the caller. The folder is created when absent.
        String realPath = MultiPushHelper.getContext().getFilesDir().getAbsolutePath() + WCS_CONFIG_DIR_PATH;

        File rootDir = new File(realPath);

        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        return rootDir.getAbsolutePath();
    }

    /** 获取photon资源存放目录 */
    public static String getPhotonDir() {
        // getCommonPath drops any trailing separator, so a slash is added back for callers that
        // append file names directly. If getCommonPath fails, the result is just "/".
        return getCommonPath(PHOTON_DIR_PATH) + "/";
    }

    /** 获取photon配置存放目录 */
    public static String getPhotonConfigDir() {
        return getCommonPath(PHOTON_CONFIG_DIR_PATH) + "/";
    }

    /** 获取photon开发模式下测试资源存放目录 */
    public static String getPhotonDebugDir() {
        return getCommonPath(PHOTON_DEBUG_DIR_PATH) + "/";
    }

    /** 获取photon开发模式下Benchmark目录 */
    public static String getPhotonBenchMarkDir() {
        return getCommonPath(PHOTON_BENCH_MARK_DIR_PATH) + "/";
    }

    /** 获取photon sandboxDir目录 */
    public static String getPhotonSandBoxDir() {
        return getCommonPath(PHOTON_SANDBOX_PATH) + "/";
    }

    public static String getPicDir() {
        // Picture and GIF folders get a .nomedia marker when they are first created, so media
        // scanners skip them.
        return getPath(getCommonRootDir() + PIC_DIR_PATH, true);
    }

    public static String getGifDir() {
        return getPath(getCommonRootDir() + GIF_DIR_PATH, true);
    }

    public static String getAppLinkDirPath() {
        return getCommonPath(APP_LINK_DIR_PATH);
    }

    /**
     * Expects exactly one slash, as in "pkg/data", and creates switch_phone/pkg/data under the
     * common root one level at a time. "a", "a/b/c" and "a/" all give null; "a/" does because
     * split drops trailing empty strings. A null argument throws NullPointerException.
     */
    public static String getSwitchPhoneDir(String supportApp) {
        String[] strs = supportApp.split("/");
        if (strs != null && strs.length == 2) {
            String path = getPath(getCommonPath(SWITCH_PHONE_PATH) + "/" + strs[0], false);
            path = getPath(path + "/" + strs[1], false);
            return path;
        } else {
            return null;
        }
    }

    public static String getSwitchPhoneDir() {
        return getCommonPath(SWITCH_PHONE_PATH);
    }

    public static String getCacheDir() {
        return getCommonPath(CACHE_DIR_PATH);
    }

    public static String getPluginDir() {
        // Context.getDir already creates the folder, so the mkdirs call is only a fallback. The
        // result is private storage and never depends on the storage permission.
        File pluginDir = MultiPushHelper.getContext().getDir(PLUGIN_DIR_NAME, Context.MODE_PRIVATE);
        if (!pluginDir.exists())
            pluginDir.mkdirs();
        return pluginDir.getAbsolutePath();
    }

    public static String getWebViewCacheDir() {
        return getCommonPath(WEBVIEW_CACHE_PATH);
    }

    /** 根据后缀名获取wifi传输的文件目录， 图片 - 相册目录， 音频 - audio ， 视频 - video ， apk - apk ， 其他 - other */
    public static String getWifiDir(String suffix) {
        // Matching is exact and case-sensitive on a suffix given without its dot. "mp3" goes to
        // wifi/audio, while "MP3" and ".mp3" both fall to wifi/other. Image suffixes leave the app
        // folder and use getWifiImageDir under the storage root. A null suffix throws.
        String subDir = "other";
        if (suffix.equals("jpg") || suffix.equals("gif")
                || suffix.equals("png") || suffix.equals("jpeg")
                || suffix.equals("bmp")) {
            return getWifiImageDir();
        } else if (suffix.equals("m4a") || suffix.equals("mp3")
                || suffix.equals("mid") || suffix.equals("xmf")
                || suffix.equals("ogg") || suffix.equals("wav")) {
            subDir = "audio";
        } else if (suffix.equals("3gp") || suffix.equals("mp4")) {
            subDir = "video";
        } else if (suffix.equals("apk")) {
            subDir = "apk";
        }
        return getPath(getCommonRootDir() + WIFI_DIR_PATH + File.separator
                + subDir, false);
    }

    /**
     * The wifi root lies under the app folder, while the image folder from getWifiImageDir lies
     * under the storage root's DCIM tree.
     */
    public static String getWifiRootDir() {
        return getPath(getCommonRootDir() + WIFI_DIR_PATH, false);
    }

    public static String getWifiImageDir() {
        return getPath(getRootDir() + WIFI_IMAGE_PATH, false);
    }

    public static String getPermissiomDir() {
        return getCommonPath(PERMISSION_DIR_PATH);
    }

    /**
     * 获取内存Cache的path
     */
    public static String getInternalCachePath() {
        // Concatenating the File uses its toString, and this method returns the string with its
        // trailing separator, e.g. ".../cache/". This lets clearInternalCache append a folder name
        // directly.
        String path = MultiPushHelper.getContext().getCacheDir() + File.separator;
        File outFile = new File(path);
        if (!outFile.exists()) {
            outFile.mkdirs();
        }
        return path;
    }

    /**
     * 清空当前应用内部存储的某个文件夹
     */
    public static void clearInternalCache(String folder) {
        // Deletes only the direct children. File.delete fails on non-empty subfolders, so those
        // are left in place with their contents, and the named folder itself is kept.
        String filePath = getInternalCachePath() + folder;
        File folderFile = new File(filePath);
        if (folderFile.exists()) {
            File[] fileArray = folderFile.listFiles();
            if (fileArray != null) {
                for (int i = 0; i < fileArray.length; i++) {
                    File file = fileArray[i];
                    file.delete();
                }
            }
        }
    }

    /**
     * 根据文件路径获得文件名称
     */
    public static String getFileName(String filePath) {
        // Returns the last path segment up to its first dot: "/a/b.tar.gz" gives "b", and a hidden
        // file "/a/.conf" gives "". Only '/' is treated as a separator.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

        if (fileName.contains(".")) {
            return fileName.substring(0, fileName.indexOf("."));
        }
        return fileName;
    }

    /**
     * 获取文件的后缀名
     */
    public static String getFileExtension(final String filePath) {
        // Takes the text after the last dot of the last segment: "/a/b.tar.gz" gives "gz", "/a/b."
        // gives "", and a name without a dot gives null. Dots in folder names are ignored.
        String fileFullName = filePath.substring(filePath.lastIndexOf("/") + 1);

        if (fileFullName.contains(".")) {
            return fileFullName
                    .substring(fileFullName.lastIndexOf(".") + 1);
        }
        return null;
    }

    /**
     * 获取文件的大小
     */
    public static long getFileSize(final String filePath) {
        // A missing file or an empty path reports 0, the same as an existing empty file, so
        // callers cannot tell these cases apart by size.
        if (!TextUtils.isEmpty(filePath)) {
            File f = new File(filePath);
            if (!f.exists()) {
                return 0;
            }
            return f.length();
        } else {
            return 0;
        }
    }

    /**
     * 获取文件的最后更新时间戳
     */
    public static long getFileLastModified(final String filePath) {
        // A null or missing path gives 0, the same value File.lastModified returns when it cannot
        // read the time.
        if (filePath != null) {
            File f = new File(filePath);
            if (f != null && f.exists()) {
                return f.lastModified();
            }
        }
        return 0;
    }

    /**
     * 将ByteArrayOutputStream的内容写入到文件，文件已存在时直接返回true
     */
    public static boolean write2File(final ByteArrayOutputStream bos,
                                     final String filePath) {
        // An existing file is left untouched and reported as success, so this overload never
        // overwrites. The parent folder must already exist; otherwise createNewFile throws and
        // false is returned.
        if (bos == null) {
            return false;
        }

        File file = new File(filePath);
        if (file.exists()) {
            return true;
        }
        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos.writeTo(fos);
            return true;
        } catch (FileNotFoundException e) {
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (Exception e) {
                    if (MultiPushHelper.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * 将byte[]写入到文件
     */
    public static boolean write2File(final byte[] data, final String filePath) {
        // Uses the opposite policy to the ByteArrayOutputStream overload: an existing regular file
        // is deleted first, so the data replaces it. On an IOException during writing, the partly
        // written file is deleted before returning false.
        if (data == null) {
            return false;
        }

        File file = new File(filePath);
        if (file.exists()) {
            deleteFile(filePath);
        }
        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            fos.write(data);
            return true;
        } catch (FileNotFoundException e) {
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            try {
                file.delete();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (Exception e) {
                    if (MultiPushHelper.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * 将byte[]写入到文件末尾
     */
    public static boolean write2FileByAppend(final byte[] data,
                                             final String filePath) {
        if (data == null) {
            return false;
        }
        File file = new File(filePath);
        // The length before writing is kept so that a failed write can truncate the file back to
        // it and leave no partial tail. For example, a 100-byte file with a failing 50-byte append
        // is cut back to 100 bytes. RandomAccessFile creates the file when it is absent.
        final long oldLength = file.length();
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            raf.seek(file.length());// 将指针移到文件末尾
            raf.write(data);
            return true;
        } catch (FileNotFoundException e) {
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            try {
                if (raf != null) {
                    raf.setLength(oldLength);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            if (null != raf) {
                try {
                    raf.close();
                } catch (Exception e) {
                    if (MultiPushHelper.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * 从文件中读数据byte[]
     */
    public static byte[] readFromFile(String filePath) {
        // Sizes the buffer from available() and issues one read whose count is not checked. If the
        // stream cannot be opened the result is null; the caller gets no other failure signal.
        FileInputStream is = null;
        byte[] data = null;
        try {
            is = new FileInputStream(filePath);
            data = new byte[is.available()];
            is.read(data);
        } catch (Exception e) {
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    if (MultiPushHelper.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return data;
    }

    /**
     * 向文件中追加字节，filePath指定文件的绝对路径
     */
    public static boolean append2File(final byte[] bytes, final String filePath) {
        // Creates the file first when it is missing, which fails with false when its parent folder
        // is absent. Unlike write2FileByAppend, a failed write is not rolled back, and close
        // errors are ignored.
        if (bytes == null || TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                return false;
            }
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(filePath, "rw");
            raf.seek(raf.length());
            raf.write(bytes);
            return true;
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Deletes regular files only. A folder or a missing path gives false without touching
     * anything; deleteFileOrDir handles folders.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);

        if (file == null || !file.exists() || !file.isFile()) {
            return false;
        }

        return file.delete();
    }

    /**
     * Deletes a tree without recursion, using the list as a stack. A folder is pushed back beneath
     * its subfolders so it is revisited after they are gone, while the plain files inside it are
     * deleted immediately.
     */
    public static void deleteFileOrDir(String path) {

        final File topFileDir = new File(path);
        if (!topFileDir.exists()) {
            return;
        }

        final List<File> targetFiles = new LinkedList<File>();
        final Set<File> visitedDirs = new HashSet<File>();
        targetFiles.add(topFileDir);
        while (!targetFiles.isEmpty()) {
            final File fileToDel = targetFiles.remove(0);
            if (!fileToDel.exists()) {
                continue;
            }
            if (fileToDel.isFile()) {
                fileToDel.delete();
                continue;
            }

            final File[] subFiles = fileToDel.listFiles();
            // visitedDirs lets each folder be expanded at most once. On its second visit, or when
            // it is already empty, the folder is deleted. If a child could not be removed, that
            // delete fails silently and the loop still ends, so a partial deletion is possible.
            if (subFiles == null || subFiles.length == 0 || !visitedDirs.add(fileToDel)) {
                fileToDel.delete();
                continue;
            }

            // Pushed to the front before its subfolders, so they end up above it. For folder a
            // with subfolders b and c, the stack becomes c, b, a.
            targetFiles.add(0, fileToDel);
            for (File toDel : subFiles) {
                if (toDel.isDirectory()) {
                    targetFiles.add(0, toDel);
                } else {
                    // 删除文件
                    toDel.delete();
                }
            }
        }
    }

    /**
     * 将File最后修改时间修改为Long time
     *
     * @return 是否修改成功
     */
    public static boolean updateFileLastModified(String filePath, Long time) {
        // A null time throws when unboxed, and a missing file gives false without any attempt.
        // setLastModified can also return false when the filesystem refuses the change.
        boolean result = false;

        File file = new File(filePath);
        if (file.exists()) {
            result = file.setLastModified(time);
        }

        return result;
    }

    /**
     * 获取sd卡剩余容量
     *
     * @return 剩余容量，单位M
     */
    public static int freeSpaceOnSd() {
        // Multiplies in double so a large card cannot overflow int arithmetic. For example,
        // 1,000,000 free blocks of 4096 bytes give 3906.25, truncated to 3906 MB.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());

        double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
                .getBlockSize()) / (1024 * 1024);

        return (int) sdFreeMB;
    }

    /**
     * 读取文件到byte数组输出流中
     */
    public static boolean readFile(final String path,
                                   final ByteArrayOutputStream byteArray) {
        // Uses a freshly allocated buffer; see the pooled overload.
        return readFile(path, byteArray, null);
    }

    /**
     * Appends the file's bytes to byteArray in 8 KB chunks, borrowing the buffer from
     * byteArrayPool when one is given and returning it in finally. A missing or empty file gives
     * false before anything is opened, since File.length is 0 for both. The result only reports
     * whether byteArray holds data, so a stream that already had content reports true even if this
     * read failed.
     */
    public static boolean readFile(final String path,
                                   final ByteArrayOutputStream byteArray,
                                   ByteArrayPool byteArrayPool) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (byteArray == null || file.length() == 0) {
            return false;
        }
        FileInputStream fis = null;
        byte[] b = null;
        try {
            fis = new FileInputStream(file);
            int bufSize = 8 * 1024;

            if (null != byteArrayPool) {
                b = byteArrayPool.getBuffer(bufSize);
            } else {
                b = new byte[bufSize];
            }

            int datasize = 0;
            while (-1 != (datasize = fis.read(b))) {
                byteArray.write(b, 0, datasize);
            }
        } catch (Exception e) {
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    if (MultiPushHelper.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }

            if (null != b && null != byteArrayPool) {
                byteArrayPool.returnBuffer(b);
            }
        }
        return byteArray.size() > 0;
    }

    /**
     * 创建一个给定大小的空文件，用RandomAccessFile设置文件长度
     */
    public static boolean createFileWithSpecialSize(String path, long fileSize) {
        // Deletes any existing file so the new one does not keep old content, then setLength
        // extends it to fileSize bytes. IOException, other exceptions and OutOfMemoryError all
        // give false.
        RandomAccessFile raf = null;
        // 检查文件
        File file = new File(path);
        // 文件已经存在
        if (file.exists()) {
            file.delete();
        }
        boolean ret = false;
        try {
            raf = new RandomAccessFile(path, "rw");
            raf.setLength(fileSize);
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        } catch (OutOfMemoryError e) {
            ret = false;
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                if (MultiPushHelper.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        return ret;

    }

    // 写内容到文件中
    public static boolean write(String path, String content) {
        // FileWriter truncates existing content, so the string replaces the file. It is encoded
        // with the platform default charset. Any IOException, including one caused by a missing
        // parent folder, gives false.
        File f = new File(path);
        if (!f.exists()) {
            f.delete();
        }

        FileWriter fw = null;
        try {
            f.createNewFile();
            fw = new FileWriter(f);
            fw.write(content);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (fw != null)
                try {
                    fw.close();
                } catch (IOException e) {
                    if (MultiPushHelper.isDebug()) {
                        e.printStackTrace();
                    }
                }
        }
    }

    // 从文件中读取第一行
    public static String read(String path) {
        // Returns only the first line, without its terminator. A missing file or a read error
        // gives "", while an existing empty file gives null from readLine.
        File f = new File(path);
        if (!f.exists())
            return "";

        FileReader fis = null;
        BufferedReader br = null;
        try {
            fis = new FileReader(f);
            br = new BufferedReader(fis);
            return br.readLine();
        } catch (IOException e) {
            return "";
        } finally {
            if (br != null)
                try {
                    br.close();
                } catch (IOException e) {
                    if (MultiPushHelper.isDebug()) {
                        e.printStackTrace();
                    }
                }
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                    if (MultiPushHelper.isDebug()) {
                        e.printStackTrace();
                    }
                }
        }
    }

    /**
     * 返回一个不存在的文件路径，路径已存在时在扩展名前追加序号
     */
    public static String getUnusedFilePath(String path) {
        // Inserts a counter before the extension until the name is unused. With a.txt and a0.txt
        // taken, "/d/a.txt" becomes "/d/a1.txt". Each attempt starts from the original path, so
        // numbers never stack. A dot counts as an extension only when it comes after the last
        // slash, so "/d.x/file" becomes "/d.x/file0".
        int num = 0;
        final String origPath = path;
        final int lastDoIdx = origPath.lastIndexOf(".");
        while (new File(path).exists()) {
            // 路径存在则重新构造文件路径
            if (lastDoIdx > origPath.lastIndexOf("/")) {
                path = origPath.substring(0, lastDoIdx) + num
                        + origPath.substring(lastDoIdx);
            } else {
                path = origPath + num;
            }
            num++;
        }
        return path;
    }

    /**
     * 向file中写入字节
     */
    public static boolean writeToFile(File file, byte[] bytes) {
        // Overwrites the file through FileOutputStream. The stream is closed after both success
        // and a failed write, and only the write outcome decides the result, so a failing close
        // still returns true.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
            return false;
        }
        boolean success = true;
        try {
            fos.write(bytes);
        } catch (IOException e) {
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
            success = false;
        }
        try {
            fos.close();
        } catch (IOException e) {
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * bitmap转byte[]
     */
    public static byte[] compressBitmap(final Bitmap bitmap,
                                        final Bitmap.CompressFormat format, final int quality) {
        // quality is passed directly to Bitmap.compress, which expects a value from 0 to 100.
        // Closing a ByteArrayOutputStream has no effect, so the bytes are taken first.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(format, quality, baos);
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        }
        return bytes;
    }


    /**
     * 对象写入文件中
     */
    public static void writeObj2File(final Object obj, final String path) {
        // obj and everything it references must be Serializable. Otherwise
        // NotSerializableException, an IOException, is logged only in debug mode, and the file
        // that FileOutputStream already truncated is left partial. The file is overwritten on each
        // call.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        FileOutputStream fileOut = null;
        ObjectOutputStream objOut = null;
        try {
            File file = new File(path);
            fileOut = new FileOutputStream(file);
            objOut = new ObjectOutputStream(fileOut);
            objOut.writeObject(obj);
            objOut.flush();
        } catch (FileNotFoundException e) {
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            try {
                if (fileOut != null) {
                    fileOut.close();
                }

                if (objOut != null) {
                    objOut.close();
                }
            } catch (IOException e) {
                if (MultiPushHelper.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 反序列化操作
     *
     * @param path 文件路径
     */
    public static Object readObjFromFile(final String path) {
        // Returns null for an empty path, a missing file, a corrupt or non-serialized stream, or a
        // class that cannot be found. The caller must cast the result and cannot tell these cases
        // from a stored null.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        Object obj = null;
        ObjectInputStream objIn = null;
        FileInputStream fileIn = null;

        try {
            fileIn = new FileInputStream(file);
            objIn = new ObjectInputStream(fileIn);
            obj = objIn.readObject();
        } catch (StreamCorruptedException e) {
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        } catch (OptionalDataException e) {
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            try {
                if (fileIn != null) {
                    fileIn.close();
                }
                if (objIn != null) {
                    objIn.close();
                }
            } catch (IOException e) {
                if (MultiPushHelper.isDebug()) {
                    e.printStackTrace();
                }
            }
        }

        return obj;
    }

    /**
     * 判断云端文件是否下载
     */
    public static String remoteFileIsExit(final String localUrl,
                                          final String suffix, long remoteFileSize) {
        if (localUrl == null) {
            return null;
        }
        final int index = localUrl.lastIndexOf("/");
        if (index < 0) {
            return null;
        }
        String fileName = localUrl.substring(index);
        String path = getWifiDir(suffix) + fileName;
        File file = new File(path);
        if (file != null && file.exists()
                && file.length() == remoteFileSize) {
            return path;
        }
        return null;
    }

    /**
     * 读配置文件，读取失败时返回已读到的内容
     */
    public static Map<String, String> readConfigFile(final String path) {
        // Parses key=value lines encoded in GB2312. Blank lines and lines starting with '#' are
        // skipped, and any text after a later '#' is dropped. Only the text between the first and
        // second '=' is kept, so "a = b=c # note" maps a to "b". Later keys overwrite earlier
        // ones, and any error ends parsing silently, returning what was read so far.
        Map<String, String> map = new HashMap<String, String>();
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(path), "gb2312"));
            String str = "";

            while ((str = reader.readLine()) != null) {
                if (str == null || str.length() == 0 || str.startsWith("#")) {
                    continue;
                }
                String[] strs = str.split("#");
                if (strs.length >= 1) {
                    String line = strs[0];
                    String[] bufs = line.split("=");
                    map.put(bufs[0].trim(), bufs.length > 1 ? bufs[1].trim() : "");
                }
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                if (MultiPushHelper.isDebug()) {
                    e.printStackTrace();
                }
            }
        }

        return map;
    }

    /**
     * 写内容到DATA/DATA/包名/files/ 目录下
     *
     * @return 是否写入成功
     */
    public static boolean writeToAppData(final String fileName, final String content, final int mode) {
        // An empty name or empty content gives false without creating a file. mode goes to
        // openFileOutput, e.g. Context.MODE_PRIVATE to replace the file or MODE_APPEND to extend
        // it. A name containing a path separator makes openFileOutput throw
        // IllegalArgumentException, which is not caught here. Content uses the default charset.
        FileOutputStream fos = null;
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        if (TextUtils.isEmpty(content)) {
            return false;
        }

        try {
            fos = MultiPushHelper.getContext().openFileOutput(fileName, mode);
            fos.write(content.getBytes());
            return true;
        } catch (FileNotFoundException e) {
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (MultiPushHelper.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            // A failed close returns false from the finally block, overriding the true already
            // returned by the try block.
            if (fos != null) try {
                fos.close();
            } catch (IOException e) {
                if (MultiPushHelper.isDebug()) {
                    e.printStackTrace();
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Reads only the first line, using the default charset. Any failure, including a missing file,
     * gives "", while an empty file gives null.
     */
    public static String readFromAppData(final String fileName) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(MultiPushHelper.getContext().openFileInput(
                    fileName)));
            return br.readLine();
        } catch (Exception e) {
        } finally {
            Closer.close(br);
        }
        return "";
    }

    /**
     * Always the private files directory, whatever the storage state or permission.
     */
    public static String getFilesDir() {
        return MultiPushHelper.getContext().getFilesDir().getAbsolutePath();
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExists(String filePath) {
        // Also returns true for folders, not only regular files.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 获取filePath对应的File对象，如果不存在则创建之
     */
    public static File getFile(String filePath) {
        // Creates missing parent folders and then an empty file. createNewFile is tried whether or
        // not mkdirs succeeded, and an IOException from it gives null. An existing path is
        // returned as is, even if it is a folder.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                File dir = file.getParentFile();
                if (null != dir && !dir.exists()) {
                    if (dir.mkdirs()) {
                        file.createNewFile();
                    } else {
                        file.createNewFile();
                    }
                } else {
                    file.createNewFile();
                }
            } catch (IOException e) {
                return null;
            }
        }
        return file;
    }

    /**
     * 提取jar包中与当前cpu匹配的so到指定目录
     *
     * @param fromFile         压缩文件
     * @param toFileParentPath 目标目录
     */
    public static void extractSoToFilePath(String fromFile,
                                           String toFileParentPath) {
        // Copies native libraries from the archive into toFileParentPath, flattening each to its
        // file name and overwriting any existing copy. The first pass picks the ABI; the second
        // copies entries that end in .so, sit under that ABI's lib folder and pass matchCpuABI.
        // The target folder must already exist. A failed entry is printed, and the loop moves on
        // to the next one.
        JarFile jarFile = null;
        FileOutputStream fos = null;

        try {
            jarFile = new JarFile(fromFile);
            // One ABI's libraries are taken, as ABIs of one family would overwrite each other by
            // name: the device's first ABI when the archive has it, else its second.
            String abi = Build.CPU_ABI2;
            Enumeration<JarEntry> enumeration = jarFile.entries();
            while (enumeration.hasMoreElements()) {
                // Every entry is checked even after a match; a single hit is enough to prefer
                // Build.CPU_ABI.
                if (enumeration.nextElement().getName().startsWith("lib/" + Build.CPU_ABI + "/")) {
                    abi = Build.CPU_ABI;
                }
            }
            enumeration = jarFile.entries();
            // One 1 KB buffer is reused for every copied entry.
            byte[] buffer = new byte[1024];
            while (enumeration.hasMoreElements()) {

                JarEntry jarEntry = enumeration.nextElement();

                final String name = jarEntry.getName();
                // entryName drops the folder part, so lib/armeabi-v7a/libfoo.so is written as
                // <target>/libfoo.so.
                final String entryName = name.substring(name.lastIndexOf('/') + 1);
                final boolean isMatchingCpuAbi = matchCpuABI(name) && name.startsWith("lib/" + abi + "/");
                if (!entryName.endsWith(".so")) {
                    continue;
                }
                if (name.startsWith("lib/") && isMatchingCpuAbi) {
                    InputStream inputStream = null;

                    try {
                        inputStream = jarFile.getInputStream(jarEntry);
                        fos = new FileOutputStream(toFileParentPath + File.separator + entryName);
                        while (true) {
                            int len = inputStream.read(buffer);
                            if (len == -1) {
                                break;
                            }
                            fos.write(buffer, 0, len);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (null != fos) {
                            try {
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (null != inputStream) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }//end while

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    if (MultiPushHelper.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * On an x86 device only names containing "x86" pass. On any other device, names mentioning x86
     * or mips are rejected, so "lib/x86_64/a.so" fails on arm while "lib/arm64-v8a/a.so" passes. A
     * null name never matches.
     */
    public static boolean matchCpuABI(String name) {
        if (Build.CPU_ABI != null && Build.CPU_ABI.equals("x86")) {
            return name != null && name.contains("x86");
        } else {
            return name != null && (!name.contains("x86") && !name.contains("mips"));
        }
    }

    /**
     * Builds <root>/DCIM/Camera/<cameraSubDir>, creating each level when missing and resolving it
     * to an absolute path before the next level is appended. File drops the trailing slash, so an
     * empty cameraSubDir returns the Camera folder itself.
     */
    public static String getCameraDir(String cameraSubDir) {
        final String rootDir = FileUtil.getRootDir();
        String dicm = rootDir + SYSTEM_IMAGE_PATH;

        File dcimFile = new File(dicm);
        if (!dcimFile.exists() || !dcimFile.isDirectory()) {
            dcimFile.mkdirs();
        }
        dicm = dcimFile.getAbsolutePath();
        File cameraFile = new File(dicm + "/Camera");
        if (!cameraFile.exists() || !cameraFile.isDirectory()) {
            cameraFile.mkdirs();
        }
        dicm = cameraFile.getAbsolutePath();
        String appCamera = dicm + "/" + cameraSubDir + "/";
        File defaultFile = new File(appCamera);
        if (!defaultFile.exists() || !defaultFile.isDirectory()) {
            defaultFile.mkdirs();
        }
        return defaultFile.getAbsolutePath();
    }

    /**
     * 为文件重命名
     *
     * @param old     旧文件名
     * @param newName 新文件名
     */
    public static void rename(final String old, final String newName) {
        // The outcome of renameTo is not reported to the caller. File.renameTo may fail to move a
        // file between filesystems, such as from internal to external storage.
        if (TextUtils.isEmpty(old) || TextUtils.isEmpty(newName)) {
            return;
        }
        File oldFile = new File(old);
        File newFile = new File(newName);
        oldFile.renameTo(newFile);
    }

    public static String getApplinkExtendPath() {
        // Private counterpart of getAppLinkDirPath: <files>/applink, whatever the storage
        // permission.
        File filesPath = new File(getFilesDir() + File.separator + "applink");
        if (!filesPath.exists() || !filesPath.isDirectory()) {
            filesPath.mkdirs();
        }
        return filesPath.getAbsolutePath();
    }

    /**
     * 获取文件夹的内容大小
     */
    public static long getDirSize(File path) {
        // Sums file lengths recursively. A missing path gives 0 and a plain file gives its own
        // length; folder entries add nothing themselves.
        long size = 0;
        if (path.exists()) {
            if (path.isDirectory()) {
                for (File file : path.listFiles()) {
                    size += getDirSize(file);
                }
            } else {
                size = path.length();
            }
        }
        return size;
    }

    /**
     * dyeV2 日志目录
     */
    public static String getDyeV2RootDirPath() {
        // The constant's trailing slash is dropped by getPath, so this returns <common
        // root>/log/dyelog with no trailing separator.
        return getCommonPath(DYELOG_V2_DYELOG_DIR_PATH);
    }

    /**
     * 通用文件目录
     */
    public static String getCommonFileDir() {
        // Resolves to <common root>/file, using the same external-or-internal root choice as every
        // getCommonPath caller.
        return getCommonPath(FileUtil.FILE_DIR_PATH);
    }
}
