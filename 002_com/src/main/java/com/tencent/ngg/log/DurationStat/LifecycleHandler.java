/*
 * Tracks whether any activity of the app is visible by counting activity lifecycle callbacks in
 * static counters: the app counts as visible while more starts than stops have been counted. After
 * each start and each stop the optional listener receives FOREGROUND or BACKGROUND from that
 * comparison, even when the state did not change. Resume and pause counts only feed debug logging.
 */
package com.tencent.ngg.log.DurationStat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.ngg.log.LogHelper;

public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = LifecycleHandler.class.getSimpleName();
    /**
     * Static, so they are shared by every instance and can be read by the static isVisible; they
     * only grow until resetCounters zeroes them.
     */
    private static int resumedCount;
    private static int pausedCount;
    private static int startedCount;
    private static int stoppedCount;
    private ActivityStateListener stateListener = null;

    public enum ACTIVITY_STATE {
        FOREGROUND,
        BACKGROUND
    }

    public interface ActivityStateListener {
        void onActivityStateChanged(ACTIVITY_STATE state);
    }

    public LifecycleHandler(ActivityStateListener stateListener) {
        this.stateListener = stateListener;
        // Zeroes the shared static counters, which also affects any other instance.
        this.resetCounters();
    }

    public void resetCounters() {
        resumedCount = 0;
        pausedCount = 0;
        startedCount = 0;
        stoppedCount = 0;
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
        LogHelper.logDebug(TAG, "onActivityCreated -> activity : " + activity);
    }

    public void onActivityStarted(Activity activity) {
        startedCount++;
        LogHelper.logDebug(TAG, "application is visible: " + (startedCount > stoppedCount));
        if (null != stateListener) {
            // Fires on every start, not only on a change: with one activity already started,
            // starting a second gives 2 > 0 and sends FOREGROUND again.
            stateListener.onActivityStateChanged(isVisible() ? ACTIVITY_STATE.FOREGROUND : ACTIVITY_STATE.BACKGROUND);
        }
    }

    public void onActivityResumed(Activity activity) {
        resumedCount++;
        LogHelper.logDebug(TAG, "onActivityResumed -> activity : " + activity);
    }

    public void onActivityPaused(Activity activity) {
        pausedCount++;
        LogHelper.logDebug(TAG, "application is in foreground: " + (resumedCount > pausedCount));
        LogHelper.logDebug(TAG, "onActivityPaused -> activity : " + activity);
    }

    public void onActivityStopped(Activity activity) {
        stoppedCount++;
        LogHelper.logDebug(TAG, "application is visible: " + (startedCount > stoppedCount));
        if (null != stateListener) {
            // Example: one activity started then stopped gives 1 > 1 false, so BACKGROUND is sent;
            // when a second activity's start is counted before the first one's stop, 2 > 1 keeps
            // FOREGROUND.
            stateListener.onActivityStateChanged(isVisible() ? ACTIVITY_STATE.FOREGROUND : ACTIVITY_STATE.BACKGROUND);
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
        LogHelper.logDebug(TAG, "onActivityDestroyed -> activity : " + activity);
    }

    public static boolean isVisible() {
        return startedCount > stoppedCount;
    }

}
