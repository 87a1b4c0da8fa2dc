package com.tencent.nbf.aimda.manager;

import android.content.Context;
import android.os.Message;

import com.tencent.nbf.basecore.api.deviceservice.IGetDeviceCallback;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;

/**
 * Keeps the device list of the older host screens fresh: load() fetches it and announces the new
 * list with event 1009 (UI_EVENT_PLUGIN_UPDATE_DEV_LIST). refresh() does the same unless the page
 * is on its first entry, where load() has just run.
 */
public class DeviceManager {
    private static final String TAG = "DeviceManager";
    static final int UI_EVENT_PLUGIN_UPDATE_DEV_LIST = 1009;

    private final Context context;
    private boolean firstIn = false;

    public DeviceManager(Context context) {
        this.context = context;
    }

    public void setFirstIn(boolean firstIn) {
        this.firstIn = firstIn;
    }

    public void load() {
        NBFDeviceService.getAllDevice(new IGetDeviceCallback() {
            @Override
            public void onSucceed(int errorCode, UserDeviceInfo info) {
                Message msg = NBFEventDispatcher.getInstance().obtainMessage();
                msg.what = UI_EVENT_PLUGIN_UPDATE_DEV_LIST;
                NBFEventDispatcher.getInstance().sendMessage(msg);
            }

            @Override
            public void onFailed(int errorCode, int subcode) {
                NBFLog.d(TAG, "device list failed for " + context + ": " + errorCode + "/" + subcode);
            }
        });
    }

    public void refresh() {
        if (!firstIn) {
            load();
        }
    }
}
