/*
 * Keeps one Unity player per process and ties its rendering and running state to surface
 * callbacks. getInstance creates the player lazily with double-checked locking. destroyInstance
 * cancels any pending pause, quits the player and clears the reference. A created or changed
 * surface is handed to the player, which is then resumed. When visuableCount falls to zero, a
 * detach-and-pause is posted 50 ms later on the main handler, and any surface created or changed
 * before then cancels it.
 */
package com.tencent.nbf.unitycore;

import android.content.Context;
import android.view.SurfaceHolder;

import com.tencent.cgcore.network.common.utils.HandlerUtils;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unity播放器包装类
 */
public class UnityPlayerWrapper extends UnityPlayer implements SurfaceHolder.Callback {

    private static String TAG = "UnityPlayerWrapper";
    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile UnityPlayerWrapper sInstance;

    /**
     * Counts live surfaces: surfaceCreated adds one, surfaceDestroyed takes one, and
     * surfaceChanged leaves it alone.
     */
    private AtomicInteger visuableCount = new AtomicInteger(0);
    /**
     * Passing a null surface detaches rendering before the pause; the runnable is only ever posted
     * with a delay, so it can still be removed.
     */
    private Runnable mDelayRunnale = new Runnable() {
        @Override
        public void run() {
            NBFLog.e(TAG, "hkm debug unity mDelayRunnale begin");
            displayChanged(0, null);
            pause();
            NBFLog.e(TAG, "hkm debug unity mDelayRunnale end");
        }
    };

    public static UnityPlayerWrapper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UnityPlayerWrapper.class) {
                if (sInstance == null) {
                    sInstance = new UnityPlayerWrapper(context);
                }
            }
        }
        return sInstance;
    }

    public static void destroyInstance() {
        if (sInstance != null) {
            // The pending pause is removed before quit so it cannot run on the player after it has
            // quit.
            HandlerUtils.getMainHandler().removeCallbacks(sInstance.mDelayRunnale);
            sInstance.quit();
            sInstance = null;
        }
    }

    private UnityPlayerWrapper(Context context) {
        super(context);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Cancels a pause scheduled by a recent surfaceDestroyed so the new surface is not
        // detached 50 ms later.
        HandlerUtils.getMainHandler().removeCallbacks(mDelayRunnale);
        visuableCount.addAndGet(1);
        displayChanged(0, holder.getSurface());
        resume();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        HandlerUtils.getMainHandler().removeCallbacks(mDelayRunnale);
        displayChanged(0, holder.getSurface());
        resume();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        NBFLog.e(TAG, "hkm debug unity surfaceDestroyed");
        visuableCount.addAndGet(-1);
        // With two surfaces created and one destroyed the count is 1, so no pause is posted.
        if (visuableCount.get() == 0) {
            NBFLog.e(TAG, "hkm debug unity surfaceDestroyed visuableCount == 0");
            HandlerUtils.getMainHandler().postDelayed(mDelayRunnale, 50);
        }
    }
}
