/*
 * Returns the device model name reported by the platform build information.
 */
package com.tencent.nbf.robot.ava.comment;

import android.os.Build;

public class DeviceUtil {
    public static String getModel() {
        return Build.MODEL;
    }
}
