/*
 * Routes a clock action string to the listener registered for it, through one process-wide
 * instance. Registration and dispatch lock the same map, so the listener runs while that lock is
 * held.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection.monitor;

import com.tencent.cgcore.network.common.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ClockMgr implements IClockListener {
    private Map<String, IClockListener> clockMap = new HashMap();
    private static ClockMgr sInstance = new ClockMgr();

    public static ClockMgr getInstance() {
        return sInstance;
    }

    private ClockMgr() {
    }

    /**
     * Actions that Utils.isEmpty rejects are not stored. Registering a second listener for the
     * same action replaces the first.
     */
    public void setClockListener(String action, IClockListener listener) {
        synchronized (this.clockMap) {
            if (!Utils.isEmpty(action)) {
                this.clockMap.put(action, listener);
            }
        }
    }

    @Override
    public void onClock(String action) {
        synchronized (this.clockMap) {
            IClockListener listener = this.clockMap.get(action);
            if (listener != null) {
                listener.onClock(action);
            }
        }
    }
}
