/*
 * Sends event reports to an external analytics class that is reached only by reflection, so a
 * missing class just logs an error instead of failing. initReport builds the version string that
 * report attaches to each event it sends, together with the device IMEI. getReportId asks the same
 * class for its device identifier.
 */
package com.tencent.ngg.log;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.tencent.ngg.base.AppInfo;
import com.tencent.ngg.base.report.ReportBase;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.utils.NggUtils;
import com.tencent.shell.plugin.utils.Reflect;

import java.util.HashMap;
import java.util.Map;

public class BeaconImpl extends ReportBase {
    /**
     * Set only by initReport, and only when a non-empty version string was built.
     */
    private String appVersion;

    public BeaconImpl(Context context) {
    }

    @Override
    public void initReport(Application application) {
        String appVersion = "";
        final String packageName = application.getPackageName();
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(packageName, 0);
            if (info != null) {
                // Joins version name, version code and build number with underscores; e.g. name
                // 1.2.0, code 120 and build 35 give 1.2.0_120_35.
                appVersion = info.versionName + "_" + info.versionCode + "_" + AppInfo.buildNumber;
                Logger2.logInfoTagged("ngg-sdk-BeaconImpl", "init -> strAPPVersion : " + appVersion);
            }
        } catch (Throwable e) {
            Logger2.logErrorTagged("ngg-sdk-BeaconImpl", "初始化灯塔应用版本失败，上报时可能存在版本为空情况");
        }

        if (!TextUtils.isEmpty(appVersion)) {
            this.appVersion = appVersion;
        }
    }

    @Override
    public void report(String eventCode, boolean isSuccess, long costTimeMillis, Map<String, String> params) {
        //调试版上报到灯塔需要加版本号验证
        if (!TextUtils.isEmpty(AppInfo.buildNumber) && (AppInfo.buildNumber.equals("0000") || AppInfo.buildNumber.equals("0"))) {
            return;
        }

        if (params == null) {
            // A map passed in by the caller is filled in place, so version and imei are added to
            // the caller's own map.
            params = new HashMap();
        }
        params.put("version", this.appVersion);

        String imei = NggUtils.getImei();
        params.put("imei", imei);

        // Packed into an Object array so the reflective invoke can pass them as arguments; the
        // boolean and long values are boxed here.
        Object[] paramArrayOfObject = new Object[]{eventCode, isSuccess, costTimeMillis, -1L, params, false};
        try {
            Reflect.ofClassName("com.tencent.beacon.event.UserAction", BeaconImpl.class.getClassLoader()).invoke("onUserAction", paramArrayOfObject);
            Logger2.logInfoTagged("ngg-sdk-BeaconImpl", "上报灯塔成功. eventCode:" + eventCode + ". args:" + params);
        } catch (Throwable e) {
            Logger2.logErrorTagged("ngg-sdk-BeaconImpl", "上报灯塔失败，反射调用UserAction.onUserAction失败.");
        }
    }

    @Override
    public String getReportId() {
        try {
            // When the class or method cannot be reached, the failure is logged and null is
            // returned.
            String strQIMEI = (String) Reflect.ofClassName("com.tencent.beacon.event.UserAction", BeaconImpl.class.getClassLoader()).invoke("getQIMEI").get();
            Logger2.logInfoTagged("ngg-sdk-BeaconImpl", "获取灯塔QIMEI结果. qimei:" + strQIMEI);
            return strQIMEI;
        } catch (Throwable localThrowable) {
            Logger2.logErrorTagged("ngg-sdk-BeaconImpl", "获取灯塔QIMEI失败，反射调用UserAction.getQIMEI失败.");
        }
        return null;
    }
}
