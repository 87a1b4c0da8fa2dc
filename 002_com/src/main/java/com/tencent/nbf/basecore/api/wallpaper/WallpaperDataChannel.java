/*
 * Keeps one static string shared by all callers through a static getter and setter; the last value
 * set wins.
 */
package com.tencent.nbf.basecore.api.wallpaper;

public class WallpaperDataChannel {

    private static String sWallpaperBotId = "";


    public static String getWallpaperBotId() {
        return sWallpaperBotId;
    }

    public static void setWallpaperBotId(String wallpaperBotId) {
        sWallpaperBotId = wallpaperBotId;
    }

}
