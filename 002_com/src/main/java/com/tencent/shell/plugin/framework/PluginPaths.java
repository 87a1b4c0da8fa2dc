/*
 * Builds the on-disk layout for plugins: one private root directory with a folder per package
 * name, holding lib, maindex, maindexopt, dex and apk subfolders. Each getter creates its folder
 * on first use and returns the path. Example: for package p, the base APK path is
 * <root>/p/apk/base.apk.
 */
package com.tencent.shell.plugin.framework;

import android.content.Context;

import java.io.File;

public class PluginPaths {

    /**
     * Context.getDir itself creates the directory in the app's private data area, and the platform
     * adds an "app_" prefix to its name.
     */
    public static String getPluginRootDir(Context context) {
        File dirFile = context.getDir("AdSdkPlugin", Context.MODE_PRIVATE);
        if(!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile.getAbsolutePath();
    }

    public static String getPluginLibDir(Context context, String pkgName) {
        String nativeLibDir = getPluginRootDir(context) + File.separator + pkgName + File.separator + "lib";
        File nativeLibFile = new File(nativeLibDir);
        if(!nativeLibFile.exists()) {
            nativeLibFile.mkdirs();
        }
        return nativeLibDir;
    }

    public static String getPluginMainDexDir(Context context, String pkgName) {
        String dir = getPluginRootDir(context) + File.separator + pkgName + File.separator + "maindex";
        File mainDexFile = new File(dir);
        if(!mainDexFile.exists()) {
            mainDexFile.mkdirs();
        }
        return dir;
    }

    public static String getPluginMainDexOptDir(Context context, String pkgName) {
        String dir = getPluginRootDir(context) + File.separator + pkgName + File.separator + "maindexopt";
        File mainDexOptFile = new File(dir);
        if(!mainDexOptFile.exists()) {
            mainDexOptFile.mkdirs();
        }
        return dir;
    }

    public static String getPluginDexDir(Context context, String pkgName) {
        String dir = getPluginRootDir(context) + File.separator + pkgName + File.separator + "dex";
        File dexFile = new File(dir);
        if(!dexFile.exists()) {
            dexFile.mkdirs();
        }
        return dir;
    }

    /**
     * Only the apk folder is created; base.apk itself is not, so the returned path can name a file
     * that does not exist yet.
     */
    public static String getPluginBaseApkPath(Context context, String pkgName) {
        String dir  = getPluginRootDir(context) + File.separator + pkgName + File.separator + "apk";
        File apkDir = new File(dir);
        if(!apkDir.exists()) {
            apkDir.mkdirs();
        }
        return dir + File.separator + "base.apk";
    }

}
