/*
 * Static helpers for the push plugin framework: checking and reading plugin APKs, building plugin
 * file names and paths, detecting the device vendor ROM, reading manifest meta-data, and caching a
 * UUID and plugin version. getPackageArchiveInfo runs checkApk first, which opens the archive and
 * calls inflateEntry on the manifest and dex entries; any failure turns into a null result.
 * getDeviceType and registerPlatform share the same numeric platform codes 1 to 4. The UUID and
 * local version are kept in static fields that act as memory caches, backed by files under the
 * app's files directory that are written on a background thread.
 */
package com.tencent.ngg.multipush.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.tencent.ngg.multipush.MultiPushHelper;
import com.tencent.ngg.multipush.cache.MultiPushCache;
import com.tencent.ngg.multipush.event.EventManager;
import com.tencent.ngg.multipush.log.PushLog;
import com.tencent.ngg.multipush.plugin.MultiPushAccountEngine;
import com.tencent.ngg.multipush.plugin.PluginDataInfoManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PluginUtil {
    public static final String TAG = "PluginUtil";

    /**
     * Trace name used with Flow in debug builds by getPackageArchiveInfo, checkApk and
     * inflateEntry, so one APK parse shows up as a single traced flow.
     */
    public static String TAG_GET_PACKAGE_INFO = "getPackageArchiveInfo";
    /**
     * In-memory copy of the plugin version; an empty string means it has not been set or loaded,
     * which makes the getter fall back to the file.
     */
    public static String mMultiPUshLocalVersion = ""; // 本地存储的插件版本
    /**
     * In-memory copy of the UUID; empty means not yet loaded, as with the version field above.
     */
    public static String mUUID = ""; // 本地存储的UUID

    /**
     * Returns null rather than throwing in every failure case: an empty path, a failed archive
     * check, or a null result from the package manager. A null packageManager falls back to the
     * one from MultiPushHelper's context.
     */
    public static PackageInfo getPackageArchiveInfo(PackageManager packageManager, String apkPath, int flags) {
        if (MultiPushHelper.isDebug()) {
            Flow.start(TAG_GET_PACKAGE_INFO);
        }

        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }

        PackageInfo packageInfo = null;

        try {
            // Validates the archive before the system parses it; a rejected APK throws here and
            // the catch below returns null.
            checkApk(apkPath);

            PackageManager pm;
            if (packageManager == null) {
                pm = MultiPushHelper.getContext().getPackageManager();
            } else {
                pm = packageManager;
            }
            packageInfo = pm.getPackageArchiveInfo(apkPath, flags);
            if (packageInfo == null) {
                if (MultiPushHelper.isDebug()) {
                    Flow.err(TAG_GET_PACKAGE_INFO, "packageInfo is null, return!");
                }

                return null;
            }

            if (MultiPushHelper.isDebug()) {
                Flow.end(TAG_GET_PACKAGE_INFO);
            }
        } catch (Throwable e) {
            e.printStackTrace();

            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG_GET_PACKAGE_INFO, "Exception: " + e.getMessage());
            }

            return null;
        }

        return packageInfo;
    }

    /**
     * 检查 Apk 是否合理
     *
     * @param apkPath apk 的绝对路径
     * @throws IOException IOException
     */
    public static void checkApk(String apkPath) throws IOException {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG_GET_PACKAGE_INFO);
        }

        ZipFile zipFile = null;
        try {
            // The file length caps each entry's compressed size, since no compressed entry can be
            // larger than the whole archive.
            long apkSize = new File(apkPath).length();

            zipFile = new ZipFile(apkPath);

            boolean hasDex = false;
            boolean hasManifest = false;
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                // Null entries, directories and names containing "../" are skipped and not
                // size-checked.
                if (entry == null || entry.isDirectory() ||
                        (entry.getName() != null && entry.getName().contains("../"))) {
                    continue;
                }
                long compressSize = entry.getCompressedSize();
                long realSize = entry.getSize();
                // -1 is allowed because ZipEntry reports -1 for an unknown size. The real size may
                // be at most 1500 times the compressed size: a 1,000-byte compressed entry may
                // expand to 1,500,000 bytes, and anything larger is rejected before any data is
                // read.
                if (compressSize < -1 || compressSize > apkSize || realSize < -1 || realSize > compressSize * 1500) {
                    throw new RuntimeException("Invalid entry size!");
                }
                // Matches any entry whose name contains the text, so a nested path with that file
                // name also counts.
                if (entry.getName() != null && entry.getName().contains("AndroidManifest.xml")) {
                    if (compressSize == 0 || realSize == 0) {
                        throw new RuntimeException("Invalid AndroidManifest!");
                    }
                    // Passing false reads only the first 4096 bytes, which is enough to make the
                    // decompressor fail on a corrupt entry without inflating all of it.
                    inflateEntry(zipFile, entry, false);
                    hasManifest = true;
                } else if (entry.getName() != null && entry.getName().contains("classes.dex")) {
                    inflateEntry(zipFile, entry, false);
                    hasDex = true;
                }
                if (hasDex && hasManifest) {
                    break;
                }
            }
        } finally {
            if (zipFile != null) {
                zipFile.close();
            }
        }
    }

    /**
     * 读取 zip 条目的数据；forceInflate 为 true 时读完整个条目，否则只读第一块
     *
     * @param zipFile      所在的 zip 文件
     * @param entry        要读取的条目
     * @param forceInflate 是否读完整个条目
     * @throws IOException IOException
     */
    public static void inflateEntry(ZipFile zipFile, ZipEntry entry, boolean forceInflate) throws IOException {
        if (entry == null || (entry.getName() != null && entry.getName().contains("../"))) {
            return;
        }

        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG_GET_PACKAGE_INFO);
        }

        byte[] buffer = new byte[4096];
        InputStream inputStream = null;
        try {
            inputStream = zipFile.getInputStream(entry);
            // With forceInflate the stream is read to the end. Otherwise a single read call takes
            // up to 4096 bytes and may return fewer.
            if (forceInflate) {
                //noinspection StatementWithEmptyBody
                while (-1 != inputStream.read(buffer)) {
                }
            } else {
                inputStream.read(buffer);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * The key is the prefix plus the version, so plugin "p" at version 3 gives "p_$_3". Keys that
     * share a prefix belong to the same plugin.
     */
    public static String getPluginUniqueKey(String pluginId, int versionCode) {
        return getPluginUniqueKeyPrefix(pluginId) + versionCode;
    }

    public static String getPluginUniqueKeyPrefix(String pluginId) {
        return pluginId + "_$_";
    }

    /**
     * Creates the per-plugin directory under FileUtil.getPluginDir() if it is missing. The result
     * of mkdirs is not checked, so the path is returned even if creation fails.
     */
    public static String getPluginLibPath(String pluginId) {
        String dir = FileUtil.getPluginDir() + File.separator + pluginId;

        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        return dir;
    }

    /**
     * Returns the app-private "plugin_dex_cache" directory. pluginId does not affect the result,
     * so all plugins get the same path.
     */
    public static String getCachePath(String pluginId) {
        File tmp = MultiPushHelper.getContext().getDir("plugin_dex_cache", Context.MODE_PRIVATE);
        if (!tmp.exists()) {
            tmp.mkdirs();
        }

        return tmp.getAbsolutePath();
    }

    /**
     * Gives the same name as getPluginUniqueKey with ".apk" added, placed in the plugin directory;
     * for example "p" at version 3 becomes <pluginDir>/p_$_3.apk.
     */
    public static String getPluginApkPath(String pluginId, int versionCode) {
        String pluginApkPath = FileUtil.getPluginDir() + "/" + getPluginStoreName(pluginId, versionCode);

        return pluginApkPath;
    }

    public static String getPluginStoreName(String pluginId, int versionCode) {
        return pluginId + "_$_" + versionCode + ".apk";
    }

    /**
     * Finds this process by matching its pid in the running-process list. It returns an empty
     * string when the list is null or empty or when no entry matches.
     */
    public static String getProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) MultiPushHelper.getContext().getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null || processes.isEmpty()) {
            return "";
        }

        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                return process.processName;
            }
        }

        return "";
    }

    /**
     * Every exception, including a NullPointerException when the app has no meta-data, gives an
     * empty string. A key that is missing from existing meta-data gives null, since
     * Bundle.getString returns null.
     */
    public static String getStringValueFromMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            return appInfo.metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static int getIntValueFromMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Integer.MAX_VALUE works as a "missing" marker and is mapped to -1. So a stored value
            // of MAX_VALUE also reads as -1, as does any failure.
            int value = appInfo.metaData.getInt(key, Integer.MAX_VALUE);
            return value == Integer.MAX_VALUE ? -1 : value;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Checks the manufacturer property and then the build fingerprint. Both are lower-cased and
     * stripped of whitespace, so spaced or mixed-case spellings still match.
     */
    public static boolean isHuawei() {
        String manufacturer = SystemProperties.get("ro.product.manufacturer", "");
        if (replaceBlank(manufacturer.toLowerCase()).contains("huawei")) {
            return true;
        }

        String brand = SystemProperties.get("ro.build.fingerprint", "");
        if (replaceBlank(brand.toLowerCase()).contains("huawei")) {
            return true;
        }

        return false;
    }

    /**
     * 判断是否为小米rom
     *
     * @return boolean
     */
    public static boolean isMiRom() {
        String odexversionprop = SystemProperties.get("ro.miui.ui.version.name", null);
        //判断是否为小米rom
        if (!TextUtils.isEmpty(odexversionprop)) {
            return true;
        }

        String brand = Build.MANUFACTURER;

        return brand != null && replaceBlank(brand.toLowerCase()).contains("xiaomi");

    }

    /**
     * 判断是否为魅族rom
     *
     * @return boolean
     */
    public static boolean isMeiZu() {
        String displayId = SystemProperties.get("ro.build.display.id", "");
        if (TextUtils.isEmpty(displayId)) {
            return false;
        }

        return displayId.contains("flyme") || displayId.toLowerCase().contains("flyme");
    }

    /**
     * 判断OPPO
     */
    public static boolean isOPPO() {
        try {
            String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("oppo")) {
                return true;
            }

            String brand = Build.FINGERPRINT;
            if (!TextUtils.isEmpty(brand) && brand.toLowerCase().contains("oppo")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 返回指定字符串移除所有空白字符串后的新字符串。如果给定的字符串为 <code>null</code>，则返回空字符串。
     *
     * @param str 要移除所有空字符串的字符串，可能为 <code>null</code>。
     * @return 移除所有空白字符串的字符串。
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");

            Matcher m = p.matcher(str);

            dest = m.replaceAll("");
        }

        return dest;
    }

    /**
     * A server-assigned type takes priority unless it is -1. Otherwise the vendor checks run in a
     * fixed order and the first match wins, so a device that satisfies two checks gets the earlier
     * code. Returns 0 when nothing matches. The codes 1 to 4 are the same as the cases in
     * registerPlatform.
     */
    public static int getDeviceType() {
        int serverDeviceType = PluginDataInfoManager.getInstance().getServerDeviceType();
        if (serverDeviceType != -1) {
            return serverDeviceType;
        }

        if (PluginUtil.isMiRom()) {
            return 1; // 小米
        }

        if (PluginUtil.isHuawei()) {
            return 2; // 华为
        }

        if (PluginUtil.isMeiZu()) {
            return 3; // 魅族
        }

        if (PluginUtil.isOPPO()) {
            return 4; // oppo
        }

        return 0;
    }

    /**
     * Uses the same vendor order as getDeviceType but has no branch for code 4, so those devices
     * fall through to Build.DEVICE.
     */
    public static String getRomInfo() {
        String romInfo = "";
        if (isMiRom()) {
            // Joins the ROM version name and version code with a "MI_" prefix; for example a name
            // V12 and code 10 give "MI_V12_10".
            romInfo = "MI_" + SystemProperties.get("ro.miui.ui.version.name") + "_" + SystemProperties.get("ro.miui.ui.version.code");
        } else if (isHuawei()) {
            romInfo = SystemProperties.get("ro.build.version.emui");
        } else if (isMeiZu()) {
            romInfo = SystemProperties.get("ro.build.display.id");
        } else {
            romInfo = android.os.Build.DEVICE;
        }

        return romInfo;
    }

    /**
     * Synchronized so that concurrent calls cannot interleave their three cache writes. The cache
     * is updated before the background registration is started.
     */
    public synchronized static void registerPlatform(final String privateToken, final int privatePlatform) {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG, "registerPlatform -> token: " + privateToken + ", platform: " + privatePlatform);
        }

        String appId = null;
        switch (privatePlatform) {
            case 1: // 小米
                appId = PluginUtil.getStringValueFromMetaData(MultiPushHelper.getContext(), "mi_push_app_id");
                break;
            case 2: // 华为
                appId = PluginUtil.getStringValueFromMetaData(MultiPushHelper.getContext(), "com.huawei.hms.client.appid");
                break;
            case 3: // 魅族
                appId = PluginUtil.getStringValueFromMetaData(MultiPushHelper.getContext(), "meizu_push_app_id");
                break;
            case 4: // oppo
                appId = PluginUtil.getStringValueFromMetaData(MultiPushHelper.getContext(), "oppo_push_app_id");
                break;
            // For an unknown platform code the app id stays null, but the token, platform and null
            // app id are still cached and registration still runs.
            default:
                PushLog.e(TAG, "registerPlatform -> not xiaomi、huaweu、meizu、oppo platform");
                break;
        }

        MultiPushCache.putToken(privateToken);
        MultiPushCache.putRegisterPlatform(privatePlatform);
        MultiPushCache.putRegisterAppId(appId);
        // The anonymous Runnable needs an effectively final copy of appId.
        final String finalAppId = appId;
        ThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                MultiPushAccountEngine.getInstance().registerVendorInfo(privatePlatform, finalAppId, privateToken, false);
            }
        });
    }

    /**
     * Takes a Message from EventManager's handler so the message is bound to it, and sets only its
     * what field.
     */
    public static Message getMessage(int what) {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }

        Message message = EventManager.getInstance().obtainMessage();
        message.what = what;

        return message;
    }

    /**
     * Ignores empty input and values equal to the cached one, so a repeated call does not write
     * the file again. The memory field is updated at once and the file later on a background
     * thread.
     */
    public final static void setUuid(final String uuid) {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }

        if (TextUtils.isEmpty(uuid)) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "uuid is empty!");
            }

            return;
        }

        if (!TextUtils.isEmpty(mUUID) && mUUID.equals(uuid)) {
            if (MultiPushHelper.isDebug()) {
                Flow.next(TAG, "mUUID： " + mUUID + ", mUUID and uuid is the same!");
            }

            return;
        }

        mUUID = uuid;
        ThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                // The Runnable reads mUUID when it runs, not when it was created, so if setUuid is
                // called again before the write, the newer value may be the one written.
                if (!TextUtils.isEmpty(mUUID)) {
                    String path = MultiPushHelper.getContext().getFilesDir().getAbsolutePath() + "/.pid";
                    if (MultiPushHelper.isDebug()) {
                        Flow.next(TAG, "path: " + path);
                    }

                    FileUtil.write(path, mUUID);
                }
            }
        });
    }

    /**
     * Returns the memory copy if it is set; otherwise reads files/.pid into the field. A read
     * failure is only logged, and the next call tries the file again while the field is still
     * empty.
     */
    public static String getUuid() {
        if (!TextUtils.isEmpty(mUUID)) {
            if (MultiPushHelper.isDebug()) {
                Flow.next(TAG, "uuid: " + mUUID);
            }

            return mUUID;
        }

        try {
            mUUID = FileUtil.read(MultiPushHelper.getContext().getFilesDir().getAbsolutePath() + "/.pid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG, "uuid: " + mUUID);
        }

        return mUUID;
    }

    /**
     * Works the same way as setUuid, with the version field and the files/.multiPushLocalVersion
     * file: empty or unchanged input returns early, and the file is written on a background
     * thread.
     */
    public final static void setMultiPushPluginLocalVersion(final String multiPUshLocalVersion) {
        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }

        if (TextUtils.isEmpty(multiPUshLocalVersion)) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "uuid is empty!");
            }

            return;
        }

        if (!TextUtils.isEmpty(mMultiPUshLocalVersion) && mMultiPUshLocalVersion.equals(multiPUshLocalVersion)) {
            if (MultiPushHelper.isDebug()) {
                Flow.next(TAG, "mMultiPUshLocalVersion： " + mMultiPUshLocalVersion + ", mMultiPUshLocalVersion and multiPUshLocalVersion is the same!");
            }

            return;
        }

        mMultiPUshLocalVersion = multiPUshLocalVersion;
        ThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mMultiPUshLocalVersion)) {
                    String path = MultiPushHelper.getContext().getFilesDir().getAbsolutePath() + "/.multiPushLocalVersion";
                    if (MultiPushHelper.isDebug()) {
                        Flow.next(TAG, "path: " + path);
                    }

                    FileUtil.write(path, mMultiPUshLocalVersion);
                }
            }
        });
    }

    /**
     * Loads the version the same way getUuid loads the UUID: memory first, then the file, and the
     * file is read again on later calls while the value stays empty.
     */
    public static String getMultiPushPluginLocalVersion() {
        if (!TextUtils.isEmpty(mMultiPUshLocalVersion)) {
            if (MultiPushHelper.isDebug()) {
                Flow.next(TAG, "mMultiPushLocalVersion: " + mMultiPUshLocalVersion);
            }

            return mMultiPUshLocalVersion;
        }

        try {
            mMultiPUshLocalVersion = FileUtil.read(MultiPushHelper.getContext().getFilesDir().getAbsolutePath() + "/.multiPushLocalVersion");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (MultiPushHelper.isDebug()) {
            Flow.next(TAG, "mMultiPUshLocalVersion: " + mMultiPUshLocalVersion);
        }

        return mMultiPUshLocalVersion;
    }

    /**
     * These wrappers pass the namespace and key to CacheUtils unchanged; the default values apply
     * when CacheUtils finds no stored value.
     */
    public static void setSettings(String namespace, String key, Object value) {
        CacheUtils.setValue(namespace, key, value);
    }

    public static int getInt(String namespace, String key, int defaultValue) {
        return CacheUtils.getInt(namespace, key, defaultValue);
    }

    public static long getLong(String namespace, String key, long defaultValue) {
        return CacheUtils.getLong(namespace, key, defaultValue);
    }

    public static String getString(String namespace, String key, String defaultValue) {
        return CacheUtils.getString(namespace, key, defaultValue);
    }
}
