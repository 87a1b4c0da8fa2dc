package com.tencent.nbf.aimda.wallpaper;

import android.os.RemoteException;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.trbt.service.WallPaperServiceHelper;

/**
 * The main application's calls into the wallpaper process (UniAvatarActivity loads it by name):
 * when the role changes in the app, the wallpaper it is connected to restarts with it.
 */
public class MainCallWallpaperProxy {

    private static final String TAG = "MainCallWallpaperProxy";
    private static final MainCallWallpaperProxy INSTANCE = new MainCallWallpaperProxy();

    public static MainCallWallpaperProxy getInstance() {
        return INSTANCE;
    }

    public void changeRole() {
        WallPaperServiceHelper wallpaper = WallPaperServiceHolder.getInstance().getService();
        // No wallpaper of this app is running, so none is connected.
        if (wallpaper == null) {
            return;
        }
        try {
            wallpaper.stopWallPaper();
            wallpaper.startWallPaper();
        } catch (RemoteException e) {
            NBFLog.e(TAG, e.getMessage());
        }
    }
}
