/*
 * Shared holder for the user's device list. AlarmManager2 reads devices through getAllDevice,
 * which asks NBFDeviceService on each call instead of reading the deviceInfo field.
 */
package com.tencent.nbf.robot.ava.alarm;

import com.tencent.nbf.basecore.api.deviceservice.IGetDeviceCallback;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;

public class DevManager {
    /**
     * Set only by deviceCallback and reset by clearDevice; getAllDevice does not read it.
     */
    private UserDeviceInfo deviceInfo = null;
    private static volatile DevManager instance = null;

    /**
     * Stores each successful device result in deviceInfo and ignores failures.
     */
    private IGetDeviceCallback deviceCallback = new IGetDeviceCallback() {
        @Override
        public void onSucceed(int seq, UserDeviceInfo userDeviceInfo) {
            deviceInfo = userDeviceInfo;
        }

        @Override
        public void onFailed(int seq, int errCode) {
        }
    };

    /**
     * The same double-checked lazy singleton as AlarmManager2, relying on the volatile field to
     * publish the instance.
     */
    public static DevManager getInstance() {
        if (instance == null) {
            synchronized (DevManager.class) {
                if (instance == null) {
                    instance = new DevManager();
                }
            }
        }
        return instance;
    }

    public void refreshDevList() {
        NBFLog.d("DevManager", "update devList");
    }

    public UserDeviceInfo getAllDevice() {
       // Returns a fresh result from the device service on each call; no value is kept in this
       // class.
       return  NBFDeviceService.getAllDevice();
    }

    public void clearDevice() {
        deviceInfo = null;
    }
}
