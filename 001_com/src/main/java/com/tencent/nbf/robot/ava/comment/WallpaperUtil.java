/*
 * Reports whether the active wallpaper is a live wallpaper belonging to a given package.
 */
package com.tencent.nbf.robot.ava.comment;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;

/**
 * 当前壁纸工具类
 */

public class WallpaperUtil {


    // 判断当前的壁纸是否为指定包名的壁纸
    public static boolean isWallpaperPackage(Context mContext, String packageName) {
        boolean isCurrentWallpaper = false;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(mContext);
        if (wallpaperManager != null) {
            WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
            // Static wallpapers have no WallpaperInfo and so yield false. A null packageName also
            // yields false, since equals is called on the installed package name.
            if (wallpaperInfo != null && wallpaperInfo.getPackageName().equals(packageName)) {
                isCurrentWallpaper = true;
            }
        }
        return isCurrentWallpaper;
    }



}
