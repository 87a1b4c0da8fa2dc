/*
 * Static front for event reporting that holds one ReportBase implementation, loaded and
 * initialized with the Application by init. logEvent and getSessionId pass through
 * checkInitialized, so before init they log an error and either do nothing or return null. init
 * does nothing once an implementation is held. With a null application it only logs an error and
 * leaves the field null, so a later init can retry.
 */
package com.tencent.ngg.api.stat;

import android.app.Application;

import com.tencent.ngg.ServiceLocator;
import com.tencent.ngg.base.report.ReportBase;
import com.tencent.ngg.utils.Logger2;

import java.util.Map;

public class BeaconManager {

    private static ReportBase beaconImpl;

    private static boolean checkInitialized() {
        if (beaconImpl == null) {
            Logger2.logError("--------------------------------------------\n"
                    + "please initialize with \n" + "NggStatLog.init(xxx);\n" + "first!"
                    + "--------------------------------------------\n");
        }
        return beaconImpl != null;
    }

    // 上报事件
    public static void logEvent(String eventName, boolean sync, long endTime, Map<String, String> params) {
        if (checkInitialized()) {
            beaconImpl.report(eventName, sync, endTime, params);
        }
    }

    // 获得sessionId
    public static String getSessionId() {
        return checkInitialized() ? beaconImpl.getReportId() : null;
    }

    // 初始化上报服务
    public static void init(Application application) {
        if (beaconImpl == null) {
            String implClass = String.format("com.tencent.ngg.log.%sBeaconImpl", "");

            if (application != null) {
                // Uses the application context for the lookup, while initReport then receives the
                // Application itself.
                beaconImpl = ServiceLocator.getInstance(application.getApplicationContext()).loadImpl(ReportBase.class, implClass);
                beaconImpl.initReport(application);
            } else {
                Logger2.logError("init application = null");
            }

        }
    }
}
