/*
 * Receives the heartbeat alarm broadcast and passes its action to ClockMgr, which calls the
 * listener registered for that action.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.cgcore.network.common.utils.Utils;
import com.tencent.ngg.utils.FileLogger;

public class WakeReceiver extends BroadcastReceiver {
    private static final String TAG = "halley-cloud-WakeReceiver";

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Any throwable from dispatch is swallowed, so it does not escape the broadcast callback.
        try {
            String action = intent.getAction();
            FileLogger.info(TAG, "WakeReceiver onReceive:" + action);
            if (!Utils.isEmpty(action)) {
                ClockMgr.getInstance().onClock(action);
            }
        } catch (Throwable th) {
        }
    }
}
