/*
 * Forwards NBF beacon reporting to BeaconReportUtils through a lazily created singleton. Setup
 * happens in the three-argument init; the one-argument init does nothing, so reporting depends on
 * the init that takes an appKey.
 */
package com.tencent.nbf.pluginframework.core;

import android.content.Context;

import com.tencent.nbf.basecore.api.beacon.NBFBeaconBase;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.report.BeaconReportUtils;

import java.util.Map;

public class NBFBeaconStub extends NBFBeaconBase {
    private static volatile NBFBeaconStub instance = null;
    private static final String TAG = "NBFBeaconStub";

    private NBFBeaconStub() {
        NBFLog.d(TAG, "NBFBeaconStub init invoked");
    }

    public static NBFBeaconStub getInstance() {
        if (instance == null) {
            synchronized (NBFBeaconStub.class) {
                if (instance == null) {
                    instance = new NBFBeaconStub();
                }
            }
        }
        NBFLog.d(TAG, "NBFBeaconStub getInstance return");
        return instance;
    }

    /**
     * This overload is left empty; the init with appKey and isEnable is the one that sets up
     * BeaconReportUtils.
     */
    public void init(Context context) {
        // 不采用此方法
    }

    @Override
    public void init(Context context, String appKey, boolean isEnable) {
        BeaconReportUtils.init(context, appKey, isEnable);
    }

    @Override
    public void report(String eventName, boolean isSuccess,
                       long elapse, long size,
                       Map<String, String> params, boolean isRealTime) {
        // All arguments, including the params map and the realtime flag, pass through unchanged.
        BeaconReportUtils.report(eventName, isSuccess, elapse, size, params, isRealTime);
    }

    @Override
    public void report(String eventName, boolean isSuccess, long elapse, long size, boolean isRealTime, String... keyValue) {
        // The varargs keyValue array is forwarded as is, with no check on its length here.
        BeaconReportUtils.report(eventName, isSuccess, elapse, size, isRealTime, keyValue);
    }

    @Override
    public String getQIMEI() {
        // The QIMEI comes straight from BeaconReportUtils and is not cached.
        return BeaconReportUtils.getQIMEI();
    }
}
