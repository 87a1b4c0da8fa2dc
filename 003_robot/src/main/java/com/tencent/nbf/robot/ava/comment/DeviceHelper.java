package com.tencent.nbf.robot.ava.comment;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.nbf.AppContextHolder;

import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.robot.ava.common.log.LogUtils;

import java.util.List;

public class DeviceHelper {

    private UserDeviceInfo deviceInfo;

    public DeviceHelper(UserDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }


    /**
     * True once any box has a non-empty baseInfo.deviceid. No boxes gives false.
     */
    public boolean hasDeviceId() {
        if (hasBoxes()) {
            for (BoxBasicInfo box : deviceInfo.boxs.values()) {
                if (box.baseInfo != null && !TextUtils.isEmpty(box.baseInfo.deviceid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True once any box has been activated (it carries its activation time). */
    public boolean hasActivatedDevice() {
        if (hasBoxes()) {
            for (BoxBasicInfo box : deviceInfo.boxs.values()) {
                if (box != null && box.activateTime > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasBoxes() {
        return deviceInfo != null &&
                deviceInfo.boxs != null &&
                deviceInfo.boxs.size() > 0;
    }

    /**
     * An empty or null box name is compared as "NULL", so asking for "NULL" matches an unnamed
     * box. Each box is logged until a match is found.
     */
    public boolean hasBoxNamed(String name) {
        if (deviceInfo != null && deviceInfo.boxs != null && deviceInfo.boxs.size() > 0) {
            for (BoxBasicInfo box : deviceInfo.boxs.values()) {
                if (box != null) {
                    String boxName = TextUtils.isEmpty(box.name) ? "NULL" : box.name;
                    LogUtils.debug("DeviceInfoHelper","box name: "+ box.name
                            +" url: "+box.icon+" sn: "+box.sn+" version: "+box.version);
                    if (boxName.equals(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }



    /**
     * An empty name gives 0. A name starting with 孙尚香 gives 1002, and every other name gives 1001.
     */
    public int getBoxType(String name){
        if (TextUtils.isEmpty(name)) {
            return 0;
        } else {
            if (!name.startsWith("吕布") && name.startsWith("孙尚香")) {
                return 1002;
            }
            return 1001;
        }
    }


    /**
     * 系统类型转换: 1 -> 0, 2 -> 1, 其他 -> 2
     */
    public int convertDeviceType(int deviceType) {
        switch (deviceType) {
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * Whether the battle push service (the host's BattlePushService) is running now.
     */
    public boolean isBattlePushOpened() {
        ActivityManager am = (ActivityManager) AppContextHolder.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                if ("com.tencent.nbf.aimda.battlepush.BattlePushService".equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether a bound box is of a type the battle push speaks through (getBoxType gives 1001 or 1002).
     */
    public boolean hasSupportedDevice() {
        if (hasBoxes()) {
            for (BoxBasicInfo box : deviceInfo.boxs.values()) {
                if (box != null && getBoxType(box.name) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a bound box is a robot (system type 1, guide mode 0). */
    public boolean hasRobotDevice() {
        return hasBoxOfType(0);
    }

    /** Whether a bound box is a speaker the phone guides through (system type 2, guide mode 1). */
    public boolean hasPhoneDevice() {
        return hasBoxOfType(1);
    }

    private boolean hasBoxOfType(int type) {
        if (hasBoxes()) {
            for (BoxBasicInfo box : deviceInfo.boxs.values()) {
                if (box != null && convertDeviceType(box.type) == type) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The device type the battle guide switch is kept for in this guide mode: 0 robot, 1 phone;
     * 2 when no device of the mode is bound (or the mode is neither).
     */
    public int getDeviceType(int guideMode) {
        if (guideMode == 0 && hasRobotDevice()) {
            return 0;
        } else if (guideMode == 1 && hasPhoneDevice()) {
            return 1;
        }
        return 2;
    }

    /** Whether the device of this (Bluetooth) name is one of the bound boxes. */
    public boolean isDeviceBound(String name) {
        return !TextUtils.isEmpty(name) && hasBoxNamed(name);
    }

    /** The robot role of the device of this name (getBoxType: 0 none, 1001, 1002). */
    public int getBotRole(String name) {
        return getBoxType(name);
    }
}
