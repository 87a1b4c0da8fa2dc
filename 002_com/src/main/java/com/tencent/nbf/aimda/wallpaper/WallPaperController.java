package com.tencent.nbf.aimda.wallpaper;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.unitycore.UnityPlayerWrapper;

/**
 * Runs and halts the wallpaper: the shared Unity player renders while the wallpaper is started.
 */
public class WallPaperController {

    private static final WallPaperController INSTANCE = new WallPaperController();

    private boolean running;

    public static WallPaperController getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (!running) {
            UnityPlayerWrapper.getInstance(AppContextHolder.getAppContext()).resume();
            running = true;
        }
    }

    public synchronized void stop() {
        if (running) {
            UnityPlayerWrapper.getInstance(AppContextHolder.getAppContext()).pause();
            running = false;
        }
    }

    public synchronized boolean isRunning() {
        return running;
    }
}
