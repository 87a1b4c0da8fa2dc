/*
 * Uses WallpaperManager to read the package of the current live wallpaper and compares it with
 * this app's package. A static wallpaper has no WallpaperInfo, so it counts as not this app's and
 * gives an empty package name.
 */
package com.tencent.nbf.aimda.setting;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;

public class WallpaperUtils {

    private static final String TAG = "a";

    public static boolean isAppWallpaperActive(Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (wallpaperManager != null) {
            WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
            if (wallpaperInfo != null) {
                String wallpaperPkgName = wallpaperInfo.getPackageName();
                String appPkgName = context.getPackageName();
                // The check needs an exact match of the package strings, so a wallpaper from any
                // other package returns false.
                if (wallpaperPkgName.equals(appPkgName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static String getWallpaperPackageName(Context context) {
        // When no live wallpaper is set the method returns an empty string, not null.
        String pkg = "";
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (wallpaperManager != null) {
            WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
            if (wallpaperInfo != null) {
                pkg = wallpaperInfo.getPackageName();
            }
        }

        return pkg;
    }
}
