package com.tencent.nbf.robot.ava.device;

import com.tencent.nbf.robot.ava.protocol.jce.UserDeviceInfo;

/**
 * Answers questions about the user's device list as the plug-in's GetUserDevice reply gives it.
 */
public class DeviceHelper {

    private final UserDeviceInfo deviceInfo;

    public DeviceHelper(UserDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /** True when the list holds at least one box; a null list holds none. */
    public boolean hasDevice() {
        return deviceInfo != null && deviceInfo.boxs != null && !deviceInfo.boxs.isEmpty();
    }
}
