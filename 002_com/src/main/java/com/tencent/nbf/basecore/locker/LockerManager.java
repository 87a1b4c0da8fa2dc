package com.tencent.nbf.basecore.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.nbf.basecore.api.log.NBFLog;

/**
 * Follows whether the device's screen is locked: off locks it, the user unlocking frees it.
 */
public class LockerManager {

    private static final String TAG = "LockerManager";
    private static final LockerManager sInstance = new LockerManager();
    private volatile boolean mLocked;
    private boolean mTracking;

    public static LockerManager getInstance() {
        return sInstance;
    }

    /** Starts following the screen state; later calls do nothing. */
    public synchronized void startLockerTrack(Context context) {
        if (mTracking) {
            return;
        }
        mTracking = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                mLocked = Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
                NBFLog.i(TAG, "screen locked: " + mLocked);
            }
        }, filter);
    }
}
