/*
 * As a Callable, loads one plugin APK described by a PluginInfo. loadPlugin checks the package
 * name, the path and the MD5, then copies the native libraries that match the device. It then
 * reads activities and services from the archive's manifest, builds a class loader, and finally
 * wraps that loader in a PluginContext. The class loader prefers a first_bundle.dex extracted from
 * the APK and falls back to loading the whole APK. A failed check returns null; after the checks
 * pass, a LoadedPluginInfo is returned even if later steps partly failed.
 */
package com.tencent.shell.plugin.framework;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.stat.NBFStatLog;
import com.tencent.shell.plugin.utils.Md5Util;
import com.tencent.shell.plugin.utils.PluginLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class PluginLoadCallable implements Callable{
    /**
     * Both fields are fixed at construction. context supplies the application context, the host
     * class loader, the package manager and the per-plugin directories.
     */
    private Context context;
    private PluginInfo pluginInfo;

    @Override
    public Object call() throws Exception {
        // The result is a LoadedPluginInfo or null; exceptions from loadPlugin propagate to
        // whoever calls call().
        return loadPlugin();
    }

    public PluginLoadCallable(Context context, PluginInfo pluginInfo){
        this.context = context;
        this.pluginInfo = pluginInfo;
    }

    private static final String TAG = "PluginFramework_LoadPluginCallable";

    public LoadedPluginInfo loadPlugin() throws Exception {
        PluginLog.logInfo(TAG,"LoadedPluginInfo callable enter...");
        // Both values are required: packageName names the per-plugin directories and filePath
        // names the archive.
        if (TextUtils.isEmpty(pluginInfo.packageName )|| TextUtils.isEmpty(pluginInfo.filePath)){
            PluginLog.logError(TAG,"LoadedPluginInfo callable return null. " +
                    "packageName="+pluginInfo.packageName+". filePath="+pluginInfo.filePath);
            NBFStatLog.DyeLog.d(TAG,"[zany] plugin info package name or file path is null.");
            return null;
        }
        File file=new File(pluginInfo.filePath );
        if (!file.exists()){
            PluginLog.logError(TAG,"LoadedPluginInfo callable return null. " +
                    "Plugin file not exist!");
            NBFStatLog.DyeLog.d(TAG,"[zany] plugin file is not exist.");
            return null;
        }

        long startTimeMs = System.currentTimeMillis();

        // The digest is compared case-insensitively with fileMd5. An empty digest counts as a
        // mismatch, so a failure to compute it also rejects the file.
        String checkMd5 = Md5Util.computeMd5(new File(pluginInfo.filePath));
        if (TextUtils.isEmpty(checkMd5) || !checkMd5.equalsIgnoreCase(pluginInfo.fileMd5)){
            PluginLog.logError(TAG,"LoadedPluginInfo callable return null. "
                    +"local file MD5 not match! localMd5="
                    +checkMd5
                    +". serverMd5="+pluginInfo.fileMd5);
            // A mismatching file is deleted before returning null; if deletion fails, this is only
            // logged and the file stays.
            if (!file.delete()) {
                PluginLog.logError(TAG, "delete plugin file failed. filepath:" + pluginInfo.filePath);
            } else {
                PluginLog.logError(TAG, "delete plugin file. filepath:" + pluginInfo.filePath);
            }
            NBFStatLog.DyeLog.d(TAG,"[zany] check md5 failed.");
            return null;
        }

        //初始化so目录，并拷贝so文件
        String soDir = PluginPaths.getPluginLibDir(context, pluginInfo.packageName);
        // Libraries are extracted before any class loader exists, because every loader is given
        // this same directory as its library search path. Extraction errors are only logged, and
        // loading continues.
        extractNativeLibs(pluginInfo.filePath, soDir);

        LoadedPluginInfo loadedInfo = new LoadedPluginInfo();
        loadedInfo.pluginInfo = pluginInfo;
        loadedInfo.packageName = pluginInfo.packageName;
        loadedInfo.appContext = context.getApplicationContext();

        // A null PackageInfo, as for an unparsable archive, leaves the registry empty instead of
        // aborting.
        PackageInfo packageInfo = getArchivePackageInfo(context, pluginInfo.filePath);
        loadedInfo.components = new ComponentRegistry();
        if (packageInfo != null){
            if (packageInfo.activities != null){
                for (ActivityInfo activityInfo : packageInfo.activities) {
                    loadedInfo.components.addActivity(activityInfo);
                }
            }
            if (packageInfo.services != null){
                for (ServiceInfo serviceInfo : packageInfo.services) {
                    loadedInfo.components.addService(serviceInfo);
                }
            }
        }

        //加载插件时即创建class loader
        createMainDexClassLoader(loadedInfo);

        //创建插件运行环境
        try {
            // PluginContext receives whatever loader was built, which is null if both loader
            // attempts failed.
            loadedInfo.pluginContext = new PluginContext(loadedInfo.appContext,
                    pluginInfo,
                    loadedInfo.classLoader);
        } catch (Throwable e) {
            NBFStatLog.DyeLog.e(TAG,"[zany] create plugin context failed. ex: "+e.getMessage());
            // The partly filled info is still returned here with pluginContext left null, so
            // callers cannot assume that field is set.
            return loadedInfo;
        }

        PluginLog.logInfo(TAG,"Load plugin end. cost time: "+(System.currentTimeMillis()-startTimeMs)+"ms");
        return loadedInfo;
    }

    /**
     * Sets classLoader and mainDexLoaded. When first_bundle.dex was extracted, it builds a loader
     * over that single dex with its own optimized-dex directory and sets mainDexLoaded true. When
     * no dex was extracted, or building that loader throws, it loads the whole APK and sets
     * mainDexLoaded false.
     */
    private void createMainDexClassLoader(LoadedPluginInfo loadedInfo){
        //解压main dex文件
        String mainDexDir = PluginPaths.getPluginMainDexDir(context, pluginInfo.packageName);
        String mainDexPath = extractFirstBundleDex(pluginInfo.filePath,
                mainDexDir);


        NBFLog.i(TAG, "[zany] createClassLoader mainDex path: "+mainDexPath);
        // An empty or null path means no dex was extracted, so the APK itself is loaded.
        if (TextUtils.isEmpty(mainDexPath)){
            createApkClassLoader(context, pluginInfo, loadedInfo);
            loadedInfo.mainDexLoaded = false;
        } else {
            try {
                long startTime = SystemClock.elapsedRealtime();
                NBFLog.i(TAG, "[zany] create main dex class loader start.");
                // The parent is the host's class loader, so PluginClassLoader's parent-first
                // lookup finds host classes before plugin ones.
                loadedInfo.classLoader =
                        new PluginClassLoader(mainDexPath,
                                PluginPaths.getPluginMainDexOptDir(context, pluginInfo.packageName),
                                PluginPaths.getPluginLibDir(context, pluginInfo.packageName),
                                context.getClassLoader());
                NBFLog.i(TAG, "[zany] create main dex class loader cost: "+(SystemClock.elapsedRealtime()-startTime));
                loadedInfo.mainDexLoaded = true;
            }catch (Throwable ex) {
                NBFLog.e(TAG, "[zany] create class loader error: "+mainDexPath, ex);
                NBFStatLog.DyeLog.e(TAG,"[zany] create main dex class loader ex. "+ex.getMessage());
                createApkClassLoader(context, pluginInfo, loadedInfo);
                loadedInfo.mainDexLoaded = false;
            }
        }
    }

    /**
     * Builds a loader over the full APK with its own optimized-dex directory. If the info already
     * holds a loader, the two are linked as mutual fallbacks and the existing loader stays
     * primary; otherwise the new loader becomes classLoader. Any failure is only logged and leaves
     * classLoader unchanged.
     */
    public static void createApkClassLoader(Context hostContext, PluginInfo pInfo, LoadedPluginInfo loadedPlugin) {
        try {
            //build DexClassLoader here
            long startTime = SystemClock.elapsedRealtime();
            NBFLog.i(TAG, "[zany] create apk DexClassLoader begin.");
            PluginClassLoader apkClassLoader =
                    new PluginClassLoader(pInfo.filePath,
                            PluginPaths.getPluginDexDir(hostContext, pInfo.packageName),
                            PluginPaths.getPluginLibDir(hostContext, pInfo.packageName),
                            hostContext.getClassLoader());
            if (loadedPlugin.classLoader != null){
                loadedPlugin.classLoader.setDelegate(apkClassLoader);
            } else {
                loadedPlugin.classLoader = apkClassLoader;
            }
            NBFLog.i(TAG, "[zany] create apk DexClassLoader end, cost: "+(SystemClock.elapsedRealtime()-startTime));
        }catch (Throwable e) {
            NBFLog.e(TAG, "[zany] create class loader error: "+pInfo.filePath, e);
            NBFStatLog.DyeLog.e(TAG,"[zany] create dex classloader failed. ex: "+e.getMessage());
        }
    }

    /**
     * 解压插件中lib/下与当前CPU匹配的so文件到目标目录
     */
    public static void extractNativeLibs(String pluginFilePath, String targetDir) {
        // Copies only .so entries under lib/<chosen ABI>/ into targetDir, flattened to their file
        // names and overwriting existing files. For example, with arm64-v8a chosen,
        // lib/arm64-v8a/libfoo.so becomes targetDir/libfoo.so and lib/armeabi-v7a/libfoo.so is
        // skipped. targetDir is not created here.
        JarFile plugin = null;
        try {
            plugin = new JarFile(pluginFilePath);
            // A null ABI means the APK has libraries for none of the ABIs checked; isCpuMatched is
            // then false for every entry and nothing is copied.
            String pluginAbi = selectPluginAbi(plugin);
            Enumeration<JarEntry> e  = plugin.entries();
            byte[] buffer = new byte[1024];

            while(e.hasMoreElements()) {
                JarEntry ze = e.nextElement();
                String entryName = ze.getName();

                // Root-level entries have no slash and cannot lie under lib/, so they are skipped
                // early.
                if (TextUtils.isEmpty(entryName) || entryName.lastIndexOf('/')<0){ //只需要文件，不是路径
                    continue;
                }

                String soFileName = entryName.substring(entryName.lastIndexOf('/')+1);

                // The prefix test also accepts deeper paths such as lib/<abi>/sub/x.so, which is
                // written as targetDir/x.so.
                boolean isCpuMatched = pluginAbi != null && entryName.startsWith("lib/" + pluginAbi + "/");

                if (!soFileName.endsWith(".so") || !entryName.startsWith("lib/") || !isCpuMatched) {
                    continue;
                }

                InputStream in = null;
                FileOutputStream out = null;
                try {
                    in = plugin.getInputStream(ze);
                    out = new FileOutputStream(targetDir + File.separator + soFileName);
                    PluginLog.logDebug(TAG, "extract so:"+soFileName+" to path:"+targetDir);
                    int len;
                    while((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } catch (Exception ex){
                    // A failed copy is logged and the loop moves on to the remaining entries, so
                    // one bad entry does not stop the rest.
                    NBFLog.e(TAG,ex.getMessage(), ex);
                    NBFStatLog.DyeLog.d(TAG,"[zany] extract so file io ex: "+ex.getMessage());
                }finally {
                    if (out != null){
                        try {
                            out.close();
                        } catch (Exception e1) {
                            NBFLog.e(TAG,e1.getMessage(), e1);
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e1) {
                            NBFLog.e(TAG,e1.getMessage(), e1);
                        }
                    }
                }
            }
        } catch (Throwable exception) {
            // If opening or reading the archive fails, extraction ends with only a log entry; the
            // caller gets no signal.
            NBFLog.e(TAG,exception.getMessage(), exception);
            NBFStatLog.DyeLog.d(TAG,"[zany] extract so file ex: "+exception.getMessage());
        }finally {
            if (plugin != null){
                try {
                    plugin.close();
                } catch (IOException e) {
                    NBFLog.e(TAG,e.getMessage(), e);
                }
            }
        }
    }

    /**
     * 解开main dex（first_bundle.dex）到目标目录
     * @return 解出的dex文件路径，没有解出时返回null
     */
    private static String extractFirstBundleDex(String pluginFilePath, String targetDir) {
        //先创建文件夹
        new File(targetDir).mkdirs();

        // Copies the first matching entry to targetDir/first_bundle.dex, after creating targetDir.
        // An entry at the archive root fails the slash check below and is never chosen.
        JarFile plugin = null;
        try{
            plugin = new JarFile(pluginFilePath);
            Enumeration<JarEntry> e  = plugin.entries();
            byte[] buffer = new byte[1024];

            while(e.hasMoreElements()) {
                JarEntry ze = e.nextElement();
                String entryName = ze.getName();
                if (TextUtils.isEmpty(entryName) || entryName.lastIndexOf('/')<0){ //只需要文件，不是路径
                    continue;
                }

                // endsWith accepts any name with this suffix inside a directory, such as
                // assets/first_bundle.dex or a/xfirst_bundle.dex.
                if (!entryName.endsWith("first_bundle.dex")){
                    continue;
                }
                String targetDexFile = targetDir+File.separator+"first_bundle.dex";
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    in = plugin.getInputStream(ze);
                    out = new FileOutputStream(targetDexFile);

                    PluginLog.logDebug(TAG, "extract dex:first_bundle.dex to path:"+targetDir);
                    int len;
                    while((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                } catch (Exception ex){
                    NBFStatLog.DyeLog.d(TAG,"[zany] extract so file io ex: "+ex.getMessage());
                    // On a copy error, the finally block still closes both streams and the search
                    // then continues. A later match writes to the same target file.
                    continue;
                }finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ex) {
                            NBFLog.w(TAG, ex.getMessage());
                        }
                    }
                    if (out != null){
                        try {
                            out.close();
                        } catch (IOException ex) {
                            NBFLog.w(TAG, ex.getMessage());
                        }
                    }
                }
                // This is reached only after a complete copy and flush, so a failed copy never
                // yields a path.
                return targetDexFile;
            }
        }catch (Exception ex){
            NBFLog.w(TAG, ex.getMessage());
        }finally {
            if (plugin != null){
                try {
                    plugin.close();
                } catch (IOException ex) {
                    NBFLog.w(TAG, ex.getMessage());
                }
            }
        }
        // Null when no entry matched, every matching copy failed, or the archive could not be
        // read.
        return null;
    }

    private static String selectPluginAbi(JarFile plugin) {
        String[] abis;
        // The list matches the current process's bitness, because a process can only load native
        // libraries of its own bitness.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            abis = android.os.Process.is64Bit() ? Build.SUPPORTED_64_BIT_ABIS : Build.SUPPORTED_32_BIT_ABIS;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis = Build.SUPPORTED_ABIS;
        } else {
            // Before Lollipop only CPU_ABI and CPU_ABI2 exist; an empty CPU_ABI2 is skipped by the
            // loop below.
            abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
        for (String abi : abis) {
            if (TextUtils.isEmpty(abi)) {
                continue;
            }
            String prefix = "lib/" + abi + "/";
            // The entries are enumerated again for each candidate ABI, so the archive is scanned
            // up to once per ABI.
            Enumeration<JarEntry> e = plugin.entries();
            while (e.hasMoreElements()) {
                String name = e.nextElement().getName();
                if (name != null && name.startsWith(prefix) && name.endsWith(".so")) {
                    return abi;
                }
            }
        }
        return null;
    }

    /**
     * 获取插件的Android的PackageInfo信息
     */
    private static PackageInfo getArchivePackageInfo(Context context, String pInfo) {
        // Parses the archive's manifest, requesting activities and services only. The platform
        // returns null when the archive cannot be parsed.
        return context.getPackageManager().getPackageArchiveInfo(pInfo, PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
    }
}
