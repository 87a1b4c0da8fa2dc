/*
 * Callback contract for receiving a fired clock action by its action string.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection.monitor;

public interface IClockListener {
    void onClock(String str);
}
