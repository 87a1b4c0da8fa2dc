/*
 * Installs a downloaded push plugin APK into the running app and keeps a record of the plugins
 * that installed successfully. installPlugin drives the whole path in order. It checks the file's
 * SHA1 against the digest from GetPluginListEngine, then parses the archive and its meta-data. It
 * checks version limits, clears the package's old files and database row, and copies the APK to a
 * per-version path. It then loads the APK's dex through DexInjector, using the branch that
 * pushType selects. A success is added to pluginInfoMap, saved through PluginDataInfoManager and,
 * when asked, announced through EventManager; the single instance is built when the class loads,
 * and its constructor fills pluginInfoMap from the database.
 */
package com.tencent.ngg.multipush.plugin;

import android.content.Context;
import android.content.pm.APKInfo;
import android.content.pm.APKParser;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.ngg.multipush.MultiPushHelper;
import com.tencent.ngg.multipush.db.PluginDownloadInfo;
import com.tencent.ngg.multipush.db.PluginInfo;
import com.tencent.ngg.multipush.event.EventManager;
import com.tencent.ngg.multipush.event.PushEventEnum;
import com.tencent.ngg.multipush.log.PushLog;
import com.tencent.ngg.multipush.report.MultiPushReportManager;
import com.tencent.ngg.multipush.utils.DexInjector;
import com.tencent.ngg.multipush.utils.FileUtil;
import com.tencent.ngg.multipush.utils.Flow;
import com.tencent.ngg.multipush.utils.MD5;
import com.tencent.ngg.multipush.utils.PluginUtil;
import com.tencent.ngg.multipush.utils.SHA1;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginInstallManager {

    /**
     * The three meta-data keys are read with getInt in parserPluginApkInfo, so a key that is
     * absent from the plugin's manifest yields -1 rather than 0.
     */
    public static final String META_DATA_MIN_API_LEVEL = "min_api_level";
    public static final String META_DATA_MIN_SDK_VERSION = "min_sdk_version";
    public static final String META_DATA_MIN_APP_VERSION = "min_app_version";
    /**
     * Assigned once in the static block and returned by getInstance; nothing else in the class
     * reassigns it.
     */
    public static PluginInstallManager mInstance;
    public static String TAG = PluginInstallManager.class.getSimpleName();
    // 启动后从数据库读取的已安装插件列表, key 为插件唯一标识
    public Map<String, PluginInfo> pluginInfoMap;

    static {
        // Creating the instance eagerly means the first touch of this class runs initInstallInfo
        // and so reads the plugin table from the database.
        mInstance = new PluginInstallManager();
    }

    private PluginInstallManager() {
        initInstallInfo();
    }

    /**
     * Each call replaces pluginInfoMap with a new map built only from getAllPluginInfo, so entries
     * placed in the old map are dropped unless the database also returns them.
     */
    public void initInstallInfo() {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }

        List<PluginInfo> list = PluginDataInfoManager.getInstance().getAllPluginInfo();
        // The map is created before the null check, so after this method pluginInfoMap is never
        // null; it is just empty when the database returns null.
        pluginInfoMap = new ConcurrentHashMap<>();

        if (list == null) {
            if (MultiPushHelper.isDebug()) {
                Flow.warning(TAG, "getAllPluginInfo from database is null!");
            }
            return;
        }

        for (PluginInfo pluginInfo : list) {
            // Two records with the same unique key leave only the later one in the map.
            pluginInfoMap.put(pluginInfo.getPluginUniqueKey(), pluginInfo);
        }

        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG, "pluginInfoMap size: " + pluginInfoMap.size());
        }
    }

    public static PluginInstallManager getInstance() {
        return mInstance;
    }

    public boolean installPlugin(Context context,
                                 String pluginApkPath,
                                 String packageName,
                                 int pushType) {
        // Passes isPluginUpdate as true, so a successful install through this overload always
        // sends the install-success event.
        return installPlugin(context, pluginApkPath, packageName, pushType, true);
    }

    /**
     * 插件安装。 手机厂商 0 默认 1 小米 2 华为 3 魅族 4 OPPO
     *
     * @param context
     * @param pluginApkPath
     */
    public boolean installPlugin(Context context,
                                 final String pluginApkPath,
                                 final String packageName,
                                 int pushType,
                                 boolean isPluginUpdate) {

        if (MultiPushHelper.isDebug()) {
            Flow.start(TAG);
        }

        MultiPushReportManager.getInstance().timePoint(
                MultiPushReportManager.TYPE_TIME_POINT_SEARCH.MultiPush_Init_Install_Plugin_Start);

        // Each early return below yields false without touching the database, the plugin directory
        // or pluginInfoMap.
        if (context == null || TextUtils.isEmpty(pluginApkPath) || TextUtils.isEmpty(packageName)) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "context, pluginApkPath or packageName is empty!");
            }
            return false;
        }

        File apkFile = new File(pluginApkPath);

        if (!apkFile.exists()) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "file is not exists, filePath: " + pluginApkPath);
            }
            return false;
        }

        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG, "apkPath: " + pluginApkPath + ", packageName: " + packageName
                    + ", pluginType: " + pushType);
        }

        // 先校验插件 SHA1, 失败不再往下走
        if (!validateSHA1(apkFile, packageName)) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "validateSHA1 fail");
            }
            return false;
        }

        // The archive is parsed only after the SHA1 check, so a file whose digest does not match
        // is never opened by PackageManager.
        PackageInfo packageInfo = null;

        try {
            PackageManager manager = context.getPackageManager();
            // GET_ACTIVITIES and GET_META_DATA are requested so that applicationInfo.metaData can
            // carry the version limits read in parserPluginApkInfo; any exception here ends the
            // install with false.
            packageInfo = PluginUtil.getPackageArchiveInfo(manager,
                    pluginApkPath, PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "Exception: " + e.getMessage());
            }
            return false;
        }

        if (packageInfo == null || packageInfo.applicationInfo == null) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG,
                        "packageInfo == null || packageInfo.applicationInfo == null,  getPackageArchiveInfo fail!");
            }
            return false;
        }

        // The package name declared inside the archive must match the name the plugin was
        // downloaded under, exactly and case-sensitively; otherwise the install stops before any
        // file is touched.
        if (!packageInfo.packageName.equals(packageName)) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "插件下发的包名跟解析出来的包名不一致，" + "pluginDownload packageName: "
                        + packageName + ", packageInfo.packageName: "
                        + packageInfo.packageName);
            }
            return false;
        }

        // This returns null when neither PackageManager nor APKParser yields meta-data;
        // checkVersionInfo returns false for null, so the install stops before pluginInfo is
        // dereferenced below.
        PluginInfo pluginInfo = parserPluginApkInfo(pluginApkPath, packageInfo);

        // 再验证下系统 API 版本和 sdk 版本是否满足条件
        if (!checkVersionInfo(pluginInfo)) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "version check fail, install is break.");
            }
            return false;
        }

        // 这里一定要删除下旧的版本号
        PluginDataInfoManager.getInstance().deletePluginInfoByPkgName(pluginInfo.packageName);

        // 从原路径复制到本地插件目录
        try {
            // Old files are removed before the copy so that the new version's file is the only one
            // left with this package's prefix. An exception from either step is only logged and
            // the install goes on; when the copy fails, localPath is "", which injectPluginDex
            // rejects.
            deleteOldPluginFile(pluginApkPath, pluginInfo);
            pluginInfo.localPath = copyPluginFile(pluginApkPath, packageInfo); // copy
        } catch (Exception e) {
            if (MultiPushHelper.isDebug()) {
                Flow.warning(TAG,
                        "delete or copy old plugin file fail, message: " + e.getMessage());
            }
        }

        if (MultiPushHelper.isDebug()) {
            Flow.warning(TAG, "injectPluginDex:  apkPath："
                    + pluginInfo.localPath + ", type: " + pushType);
        }

        // Injection reads the local copy at localPath, not the downloaded file at pluginApkPath.
        // The database row was already deleted above, so a failed injection leaves no database
        // record for this package.
        boolean isSuccess = injectPluginDex(context, pluginInfo.localPath, pushType);

        // Only a successful install is recorded in the in-memory map and persisted.
        if (isSuccess) {
            // The map is keyed by getPluginUniqueKey, the same key initInstallInfo uses, so the
            // in-memory view and the database stay aligned after a restart.
            pluginInfoMap.put(pluginInfo.getPluginUniqueKey(), pluginInfo);

            // 保存到DB
            PluginDataInfoManager.getInstance().savePluginInfo(pluginInfo);

            MultiPushReportManager.getInstance().timePoint(
                    MultiPushReportManager.TYPE_TIME_POINT_SEARCH.MultiPush_Init_Install_Plugin_End);

            if (MultiPushHelper.isDebug()) {
                Flow.next(TAG, "plugin installed: " + pluginInfo.toString());
            }

            // The event carries the full PluginInfo; see getMessage for how it is packed.
            if (isPluginUpdate) {
                // 插件安装成功事件
                EventManager.getInstance().sendEvent(
                        getMessage(PushEventEnum.PLUGIN_EVENT_PLUGIN_INSTALL_SUCCESS, pluginInfo));
            }
        }

        return isSuccess;
    }

    private Message getMessage(int what, PluginInfo pluginInfo) {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }

        // The message comes from EventManager's own obtainMessage, and the PluginInfo is stored as
        // a Parcelable under the "pluginInfo" key, which receivers must read back with the same
        // key.
        Message message = EventManager.getInstance().obtainMessage();
        message.what = what;
        Bundle bundle = new Bundle();
        bundle.putParcelable("pluginInfo", pluginInfo);
        message.setData(bundle);
        return message;
    }

    /**
     * 拷贝文件 导本地目录
     *
     * @param pluginApkPath
     * @param packageInfo
     * @return
     */
    public String copyPluginFile(String pluginApkPath, PackageInfo packageInfo) {
        // Returns "" when the source file is missing or the copy threw. Otherwise it returns the
        // target path. The target is derived from packageName and versionCode, so each
        // version gets its own file.
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }

        if (packageInfo == null && MultiPushHelper.isDebug()) {
            Flow.warning(TAG, "packageInfo is null!");
        }

        File apkFile = new File(pluginApkPath);

        if (!apkFile.exists()) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "copyPluginFile fail, pluginApk don't exists!");
            }
            return "";
        }

        // packageInfo must be non-null here, because the target path is built from its packageName
        // and versionCode; the null check above only logs.
        String targetFilePath = PluginUtil.getPluginApkPath(packageInfo.packageName,
                packageInfo.versionCode);

        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG,
                    "copy targetFilePath: " + targetFilePath + ", pluginApkPath: " + pluginApkPath);
        }

        // The copy is skipped only when the source already is the target path and that file
        // exists, as when a plugin is reinstalled from its own local copy; in every other case
        // FileUtil.copy writes the target.
        File targetFile = new File(targetFilePath);

        //检查目标文件是否存在
        if (targetFile.exists() && targetFilePath.equals(pluginApkPath)) {
            if (MultiPushHelper.isDebug()) {
                Flow.next(TAG, "pluginApkPath equals targetFilePath and targetFilePath is exists, don't copy!");
            }
        } else {
            try {
                // On an IOException the caller receives "", which injectPluginDex refuses.
                FileUtil.copy(pluginApkPath, targetFilePath);
            } catch (IOException e) {
                e.printStackTrace();
                if (MultiPushHelper.isDebug()) {
                    Flow.warning(TAG, "Exception: " + e.getMessage());
                }
                return "";
            }
        }

        return targetFilePath;
    }

    /**
     * 安装新的plugin之前, 删除无用的文件
     *
     * @param pluginApkPath
     * @param pluginInfo
     */
    public void deleteOldPluginFile(String pluginApkPath, PluginInfo pluginInfo) {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }

        if (pluginInfo == null && MultiPushHelper.isDebug()) {
            Flow.warning(TAG, "pluginInfo is null!");
        }

        // apkName stays "" when pluginApkPath is empty. No real file is named "", so in that case
        // every file with the prefix is deleted.
        String apkName = "";

        if (!TextUtils.isEmpty(pluginApkPath)) {
            // Keeps the last path segment as the file name, for example "/data/x/plugin/p_3.apk"
            // gives "p_3.apk".
            String[] params = pluginApkPath.split(File.separator);
            if (params != null && params.length > 0) {
                apkName = params[params.length - 1];
            }

            if (MultiPushHelper.isDebug()) {
                Flow.next(TAG, "apkName: " + apkName);
            }
        }

        // pluginInfo must be non-null from here on; the earlier null check only logs.
        String fileNamePrefix = PluginUtil.getPluginUniqueKeyPrefix(pluginInfo.packageName);

        if (MultiPushHelper.isDebug()) {
            Flow.warning(TAG, "fileNamePrefix： " + fileNamePrefix);
        }

        // 这个包名的插件目录缓存 都要删除
        String pluginDirPath = FileUtil.getPluginDir();
        if (pluginDirPath != null) {
            File dirFile = new File(pluginDirPath);
            if (dirFile != null) {
                File[] files = dirFile.listFiles();
                if (files != null && files.length > 0) {
                    for (File apk : files) {
                        if (MultiPushHelper.isDebug()) {
                            Flow.next(TAG, "apk: " + apk.getName());
                        }

                        // A file is removed when it starts with this package's prefix and is not
                        // the source APK itself. This keeps the source alive when it already sits
                        // in the plugin directory, while older versions of the same package are
                        // cleared.
                        if (apk.getName().startsWith(fileNamePrefix)
                                && !apkName.equals(apk.getName())) {
                            if (MultiPushHelper.isDebug()) {
                                Flow.next(TAG, "delete apk: " + apk.getName());
                            }
                            apk.delete();
                        }
                    }
                }
            }
        }

        // 根据这个包名的插件 解压后的lib路径, 删除所有so文件

        String libPath = PluginUtil.getPluginLibPath(pluginInfo.packageName);
        if (libPath != null) {
            File libDir = new File(libPath);
            if (libDir != null) {
                File[] files = libDir.listFiles();
                if (files != null && files.length > 0) {
                    for (File so : files) {
                        if (MultiPushHelper.isDebug()) {
                            Flow.next(TAG, "delete so: " + so.getName());
                        }
                        // Every file in the package's lib directory is deleted, without checking
                        // its name.
                        so.delete();
                    }
                }
            }
        }

        // 根据这个包名的插件 缓存路径
        String cachePath = PluginUtil.getCachePath(pluginInfo.packageName);
        if (cachePath != null) {
            File cacheDir = new File(cachePath);
            if (cacheDir != null) {
                File[] files = cacheDir.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        // Unlike the lib directory, the cache directory is filtered by the same
                        // prefix, so files for other packages in it survive.
                        if (f.getName().startsWith(fileNamePrefix)) {
                            if (MultiPushHelper.isDebug()) {
                                Flow.next(TAG, "delete cache: " + f.getName());
                            }
                            f.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * 解析插件apk信息
     *
     * @param pluginApkPath
     * @param packageInfo
     */
    public PluginInfo parserPluginApkInfo(String pluginApkPath, PackageInfo packageInfo) {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }

        if (packageInfo == null || packageInfo.applicationInfo == null
                || TextUtils.isEmpty(pluginApkPath)) {
            if (MultiPushHelper.isDebug()) {
                Flow.warning(TAG, "packageInfo is null or pluginApkPath is empty!");
            }
            return null;
        }

        // An archive parsed with getPackageArchiveInfo is not installed, so both source paths are
        // pointed at the APK file, letting code that reads applicationInfo find the archive
        // itself.
        packageInfo.applicationInfo.sourceDir = pluginApkPath;
        packageInfo.applicationInfo.publicSourceDir = pluginApkPath;

        Bundle metaData = packageInfo.applicationInfo.metaData;

        // When PackageManager returned no meta-data, APKParser is tried as a second source. Any
        // Throwable it raises is only printed, and the method then returns null below.
        if (metaData == null) {
            APKInfo info = null;
            try {
                info = APKParser.parser(new File(pluginApkPath), 2);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (info != null) {
                metaData = info.metaData;
            }
        }

        if (metaData == null) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "parserPluginApkInfo fail!");
            }
            return null;
        }

        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.packageName = packageInfo.packageName;
        pluginInfo.version = packageInfo.versionCode;
        // The MD5 is lower-cased so stored hashes compare the same regardless of how
        // MD5.getFileMD5 formats hex.
        pluginInfo.fileMd5 = MD5.getFileMD5(new File(pluginApkPath)).toLowerCase();
        // Missing keys give -1. checkVersionInfo skips only 0, but -1 is never greater than the
        // compared values, so an absent limit still passes.
        pluginInfo.minSdkVersion = metaData.getInt(META_DATA_MIN_SDK_VERSION, -1);
        pluginInfo.minApiLevel = metaData.getInt(META_DATA_MIN_API_LEVEL, -1);
        pluginInfo.minAppVersion = metaData.getInt(META_DATA_MIN_APP_VERSION, -1);

        // 从下发的插件信息中取 PluginID 和 PluginType
        PluginDownloadInfo pluginDownloadInfo = GetPluginListEngine.getInstance()
                .getPluginDownloadInfo(pluginInfo.packageName);
        // With no download record, pkgId is 0 and pluginType keeps whatever PluginInfo starts
        // with.
        pluginInfo.pkgId = pluginDownloadInfo == null ? 0 : pluginDownloadInfo.pluginId;
        if (pluginDownloadInfo != null) {
            pluginInfo.pluginType = pluginDownloadInfo.type;
        }

        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG, pluginInfo.toString());
        }

        return pluginInfo;
    }

    /**
     * 版本检查 是否满足 安装条件
     *
     * @param pluginInfo
     * @return
     */
    public boolean checkVersionInfo(PluginInfo pluginInfo) {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }

        if (pluginInfo == null) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "pluginInfo is null!");
            }
            return false;
        }

        // A limit of 0 is skipped. Otherwise the plugin needs a device API level at least
        // minApiLevel; for example, minApiLevel 21 on a device reporting 19 returns false.
        if (pluginInfo.minApiLevel != 0 && pluginInfo.minApiLevel > Build.VERSION.SDK_INT) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "minApiVersion check fail, minApi: " + pluginInfo.minApiLevel
                        + ", android Api: " + Build.VERSION.SDK_INT);
            }
            return false;
        }

        // 当前 sdk 版本
        int sdkVersion = 1;
        // sdkVersion is fixed at 1, so a minSdkVersion of 2 or more fails, while 1, 0 or the -1
        // default passes.
        if (pluginInfo.minSdkVersion != 0 && pluginInfo.minSdkVersion > sdkVersion) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "minSdkVersion check fail, minSdkVersion: " + pluginInfo.minSdkVersion
                        + ", sdkVersion: " + sdkVersion);
            }
            return false;
        }

        return true;
    }

    /**
     * 验证文件SHA1 防止被恶意篡改
     *
     * @param apkFile
     * @return true 匹配
     */
    public boolean validateSHA1(File apkFile, String packageName) {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }

        // The start time only feeds the debug log line; it has no effect on the result.
        long start = System.currentTimeMillis();
        String sha1 = SHA1.getFileSHA1(apkFile);

        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG,
                    "File: " + apkFile.getAbsolutePath() + " SHA1 " + (sha1.length() == 0 ? "失败，" : "成功， 耗时：")
                            + (System.currentTimeMillis() - start));
        }

        PluginDownloadInfo pluginDownloadInfo = GetPluginListEngine.getInstance()
                .getPluginDownloadInfo(packageName);

        // The check passes only when a download record exists for packageName and its digest
        // equals the computed SHA1 exactly, case included. A missing record always fails.
        if (pluginDownloadInfo != null && sha1.equals(pluginDownloadInfo.digest)) {
            return true;
        }

        if (MultiPushHelper.isDebug()) {
            Flow.err(TAG, "validateSHA1 fail, install plugin break. plugin digest: "
                    + (pluginDownloadInfo == null ? null : pluginDownloadInfo.digest)
                    + ", file sha1: " + sha1);
        }

        return false;
    }

    /**
     * 注入插件
     *
     * @param context
     * @param pluginApkPath
     * @return
     */
    public boolean injectPluginDex(
            Context context,
            String pluginApkPath,
            int pluginType) {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }

        File apkFile = new File(pluginApkPath);

        if (context == null || TextUtils.isEmpty(
                pluginApkPath) || !apkFile.exists()) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "injectPluginDex error, context: " + context
                        + ", pluginApkPath: " + pluginApkPath + ", apkFile.exists: "
                        + apkFile.exists());
            }
            return false;
        }

        // Context.getDir creates the private directories if they are absent, so both paths exist
        // before DexInjector uses them for optimized dex and native libraries.
        String defaultDexOptPath = context.getDir("cache", Context.MODE_PRIVATE).getAbsolutePath();
        String defaultLibraryPath = context.getDir("lib", Context.MODE_PRIVATE).getAbsolutePath();

        boolean isSuccess = false;
        // The value picks the injection routine; any pluginType other than 1 to 4 leaves isSuccess
        // false and the install fails.
        switch (pluginType) {
            case 1:
                // 注入小米推送插件
                isSuccess = injectXIAOMIDex(context,
                        pluginApkPath,
                        defaultDexOptPath,
                        defaultLibraryPath);
                break;
            case 2:
                // 注入华为推送插件
                isSuccess = injectHUAWEIDex(context,
                        pluginApkPath,
                        defaultDexOptPath,
                        defaultLibraryPath);
                // Type 2 also adds the plugin APK to the app's AssetManager. That step returns
                // nothing, so its outcome does not affect isSuccess.
                injectPluginRes(context, pluginApkPath);
                break;
            case 3:
                // 注入魅族推送插件
                isSuccess = injectMEIZUDex(context,
                        pluginApkPath,
                        defaultDexOptPath,
                        defaultLibraryPath);
                PushLog.i(TAG, "inject ret:" + isSuccess);
                break;
            case 4:
                // 注入OPPO推送插件
                isSuccess = injectOPPODex(context,
                        pluginApkPath,
                        defaultDexOptPath,
                        defaultLibraryPath);
                break;
        }

        return isSuccess;
    }

    /**
     * 加载小米推送插件
     *
     * @param context
     * @param pluginApkPath
     * @param defaultDexOptPath
     * @param defaultLibraryPath
     * @return
     */
    public boolean injectXIAOMIDex(Context context,
                                String pluginApkPath,
                                String defaultDexOptPath,
                                String defaultLibraryPath) {

        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }

        if (context == null || TextUtils.isEmpty(
                defaultDexOptPath) || TextUtils.isEmpty(
                pluginApkPath) || TextUtils.isEmpty(defaultLibraryPath)) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "context: " + context + ", defaultDexOptPath: "
                        + defaultDexOptPath + "defaultLibraryPath: " + defaultLibraryPath);
            }
            return false;
        }

        // The boolean from DexInjector is only logged here; this method's result is decided by
        // whether the two classes below can be loaded.
        boolean isSuccess = DexInjector.inject(
                context,
                pluginApkPath,
                defaultDexOptPath,
                defaultLibraryPath,
                "com.tencent.ngg.multipush.mipush.XiaoMiPushClient");

        PushLog.d(TAG, "injectXIAOMIDex -> result : " + isSuccess);

        try {
            // Loading through the context's class loader confirms the injected dex is now visible
            // to it; a ClassNotFoundException turns the whole install into a failure.
            Class miPushReceiverClz = context.getClassLoader()
                    .loadClass("com.tencent.ngg.multipush.mipush.MiPushReceiver");
            if (MultiPushHelper.isDebug()) {
                Flow.next(TAG, "miPushReceiverClz: " + miPushReceiverClz.getSimpleName());
            }

            Class xiaomiPushClientClz = context.getClassLoader()
                    .loadClass("com.tencent.ngg.multipush.mipush.XiaoMiPushClient");
            if (MultiPushHelper.isDebug()) {
                Flow.next(TAG, "xiaomiPushClientClz: " + xiaomiPushClientClz.getSimpleName());
            }

            // Both classes resolved, so this returns true even if DexInjector.inject had reported
            // false.
            return true;
        } catch (ClassNotFoundException e) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "加载 miPushDex class 异常, " + e.getMessage());
            }
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 加载华为推送器插件
     *
     * @param context
     * @param pluginApkPath
     * @param defaultDexOptPath
     * @param defaultLibraryPath
     * @return
     */
    public boolean injectHUAWEIDex(Context context,
                                String pluginApkPath,
                                String defaultDexOptPath,
                                String defaultLibraryPath) {

        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }

        if (context == null || TextUtils.isEmpty(
                defaultDexOptPath) || TextUtils.isEmpty(
                pluginApkPath) || TextUtils.isEmpty(defaultLibraryPath)) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "context: " + context + ", defaultDexOptPath: "
                        + defaultDexOptPath + "defaultLibraryPath: " + defaultLibraryPath);
            }
            return false;
        }

        // The DexInjector result is not kept; success here depends only on the two class lookups
        // below.
        DexInjector.inject(
                context,
                pluginApkPath,
                defaultDexOptPath,
                defaultLibraryPath,
                "com.tencent.ngg.multipush.MultiPush");
        try {
            Class hwPushClientClz = context.getClassLoader().loadClass("com.tencent.ngg.multipush.hwpush.HwPushClient");
            Class updateProviderClz = context.getClassLoader().loadClass("com.huawei.hms.update.provider.UpdateProvider");

            if (MultiPushHelper.isDebug()) {
                Flow.next(TAG, "updateProviderClz: " + updateProviderClz.getSimpleName());
            }

            if (MultiPushHelper.isDebug()) {
                Flow.next(TAG, "hwPushClientClz: " + hwPushClientClz.getSimpleName());
            }
        } catch (ClassNotFoundException e) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "加载 hwPushDex class 异常");
            }
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "Exception: " + e.getMessage());
            }
            e.printStackTrace();
        }
        return true;
    }

    public void injectPluginRes(Context context, String pluginApkPath) {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }

        // This only logs. With a null context, the getApplicationContext call below throws and the
        // last catch absorbs it, so the method never throws to its caller.
        if ((context == null || TextUtils.isEmpty(
                pluginApkPath)) && MultiPushHelper.isDebug()) {
            Flow.err(TAG, "context: " + context + "pluginApkPath: " + pluginApkPath);
        }

        try {
            Context applicationContext = context.getApplicationContext();

            String withOutLoadApkPath = applicationContext.getPackageResourcePath();

            AssetManager am = context.getAssets();

            // addAssetPath is not part of the public AssetManager API, so it is looked up by
            // reflection. The host APK path is added before the plugin path, and each lookup or
            // call failure is caught and logged.
            Method addAssetPathMethod = am.getClass().getMethod("addAssetPath", String.class);
            addAssetPathMethod.setAccessible(true);
            // 先加入主工程的资源路径
            addAssetPathMethod.invoke(am, withOutLoadApkPath);
            // 再加入插件的资源路径
            addAssetPathMethod.invoke(am, pluginApkPath);
        } catch (IllegalAccessException e) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "Exception: " + e.getMessage());
            }
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "Exception: " + e.getMessage());
            }
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "Exception: " + e.getMessage());
            }
            e.printStackTrace();
        } catch (Exception e) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "Exception: " + e.getMessage());
            }
            e.printStackTrace();
        }
    }

    public boolean injectMEIZUDex(Context context,
                               String pluginApkPath,
                               String defaultDexOptPath,
                               String defaultLibraryPath) {

        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG, "injectMEIZUDex");
        }

        if (context == null || TextUtils.isEmpty(
                defaultDexOptPath) || TextUtils.isEmpty(
                pluginApkPath) || TextUtils.isEmpty(defaultLibraryPath)) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "context: " + context + ", defaultDexOptPath: "
                        + defaultDexOptPath + "defaultLibraryPath: " + defaultLibraryPath);
            }
            return false;
        }

        // As with type 2, the injector's return value is dropped, and the class lookups below
        // decide the result.
        DexInjector.inject(
                context,
                pluginApkPath,
                defaultDexOptPath,
                defaultLibraryPath,
                "com.tencent.ngg.multipush.meizupush.MeiZuPushClient");

        try {
            Class meizuPushReceiverClz = context.getClassLoader().loadClass("com.tencent.ngg.multipush.meizupush.MeiZuPushReceiver");
            if (MultiPushHelper.isDebug()) {
                Flow.next(TAG, "meizuPushReceiverClz: " + meizuPushReceiverClz.getSimpleName());
            }

            Class meizuPushClientClz = context.getClassLoader().loadClass("com.tencent.ngg.multipush.meizupush.MeiZuPushClient");
            if (MultiPushHelper.isDebug()) {
                Flow.next(TAG, "meizuPushClientClz: " + meizuPushClientClz.getSimpleName());
            }
        } catch (ClassNotFoundException e) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "加载 meizuPushDex class 异常");
            }
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "Exception: " + e.getMessage());
            }
            e.printStackTrace();
        }

        return true;
    }

    private boolean injectOPPODex(Context context,
                               String pluginApkPath,
                               String defaultDexOptPath,
                               String defaultLibraryPath) {

        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG, "injectOPPODex");
        }

        if (context == null || TextUtils.isEmpty(
                defaultDexOptPath) || TextUtils.isEmpty(
                pluginApkPath) || TextUtils.isEmpty(defaultLibraryPath)) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "context: " + context + ", defaultDexOptPath: "
                        + defaultDexOptPath + "defaultLibraryPath: " + defaultLibraryPath);
            }
            return false;
        }

        // The injector result is dropped here too; the install succeeds only if both classes below
        // resolve.
        DexInjector.inject(
                context,
                pluginApkPath,
                defaultDexOptPath,
                defaultLibraryPath,
                "com.tencent.ngg.multipush.oppopush.OppoPushClient");
        try {
            Class oppoPushClientClz = context.getClassLoader().loadClass("com.tencent.ngg.multipush.oppopush.OppoPushClient");
            if (MultiPushHelper.isDebug()) {
                Flow.next(TAG, "oppoPushClientClz: " + oppoPushClientClz.getSimpleName());
            }

            Class oppoPushServiceClz = context.getClassLoader().loadClass("com.tencent.ngg.multipush.oppopush.OppoPushService");
            if (MultiPushHelper.isDebug()) {
                Flow.next(TAG, "oppoPushServiceClz: " + oppoPushServiceClz.getSimpleName());
            }
        } catch (ClassNotFoundException e) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "加载 oppoPushDex class 异常");
            }
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "Exception: " + e.getMessage());
            }
            e.printStackTrace();
        }

        return true;
    }


    /**
     * 获取插件信息
     *
     * @return
     */
    public Map<String, PluginInfo> getPluginInfoMap() {
        // Returns the live map, not a copy. Callers see later successful installs.
        return pluginInfoMap;
    }
}
