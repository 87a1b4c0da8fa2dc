/*
 * Application for the ava plugin that, on creation, starts Flutter initialization and hands a
 * static registrant to GeneratedPluginRegistrantProxy, which registers Flutter plugins by
 * reflection. It also installs a report interceptor that runs fillDeviceParams on each intercepted
 * BeaconBusinessReport; that method derives a one-character code from the bound devices and writes
 * it into report.B8. On Android P and later it applies the accessibility crash workaround, and any
 * failure there is only logged.
 */
package com.tencent.nbf.robot.ava;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.tencent.nbf.basecore.GeneratedPluginRegistrantProxy;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.log.BeaconBusinessReport;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.OtaDeviceUtils;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterMain;

import java.lang.reflect.Method;

/**
 * @ AvaApplication
 * @ ava plugin Application
 */
public class AvaApplication extends Application {

    private static final String TAG = "AvaApplication";

    // <editor-fold defaultstate="collapsed" desc="B8关联字段定义">
    private static final String B8_TOURIST = "0";//无绑定记录
    private static final String B8_ONLY_V1 = "1";//只匹配版本一
    private static final String B8_ONLY_V2 = "2";//只匹配版本二
    private static final String B8_BOTH_V1_V2 = "3";//两个版本都匹配了
    // </editor-fold>

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Static, so it exists before any instance; each registerWith call from the proxy is forwarded
     * to registerPlugins with the given registry.
     */
    private static GeneratedPluginRegistrantProxy.IGeneratedPluginRegistrant sPluginRegistrant = new GeneratedPluginRegistrantProxy.IGeneratedPluginRegistrant() {
        @Override
        public void registerWith(PluginRegistry flutterEngine) {
            registerPlugins(flutterEngine);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        NBFLog.i(TAG, "[kovi] ava application onCreate.");

        // Flutter initialization is started with the base context before the registrant is handed
        // over and before the interceptor is installed.
        FlutterMain.startInitialization(getBaseContext());
        // Register Flutter plugins using reflection
        GeneratedPluginRegistrantProxy.init(sPluginRegistrant);

        NBFSTReport.addInterceptor(new NBFSTReport.ReportInterceptor() {
            @Override
            public void onIntercept(BeaconBusinessReport report) {
                fillDeviceParams(report);
            }
        });

        // Exceptions from the workaround are caught and logged as a warning, so onCreate still
        // completes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                AccessibilityCrashFixer.fixAccessibilityCrash();
            } catch (Exception ex) {
                NBFLog.w(TAG, "fix Accessibility Crash ex: " + ex.getMessage());
            }
        }

    }
    private void fillDeviceParams(BeaconBusinessReport report) {
        if (report != null) {
            UserDeviceInfo allDevice = NBFDeviceService.getAllDevice();
            // When there is no device info or no box map, report.B8 is left as it was rather than
            // set to the tourist value; an empty box map yields "0".
            if (allDevice != null && allDevice.boxs != null) {
                boolean isBindV1 = false, isBindV2 = false;

                // Each box is tested as version one only until one version-one box has been found,
                // and a box that matches there skips the version-two test. Example: boxes [v1, v1,
                // v2] set isBindV1 on the first box, test only version two for the second, and set
                // isBindV2 on the third, giving "3".
                for (BoxBasicInfo boxBasicInfo : allDevice.boxs.values()) {
                    if (!isBindV1 && OtaDeviceUtils.checkDeviceIsVersion1(boxBasicInfo)) {
                        isBindV1 = true;
                        continue;
                    }

                    if (!isBindV2 && OtaDeviceUtils.checkDeviceIsVersion2(boxBasicInfo)) {
                        isBindV2 = true;
                    }
                }

                String valueB8 = B8_TOURIST;

                if (isBindV1 && isBindV2) {
                    valueB8 = B8_BOTH_V1_V2;
                } else if (isBindV1) {
                    valueB8 = B8_ONLY_V1;
                } else if (isBindV2) {
                    valueB8 = B8_ONLY_V2;
                }

                report.B8 = valueB8;
            }
        }
    }

    /**
     * Looks up io.flutter.plugins.GeneratedPluginRegistrant at run time and invokes its static
     * registerWith(PluginRegistry), hence the null receiver. A missing class or method, or an
     * exception thrown inside the method, is caught and logged as a warning instead of failing
     * startup.
     */
    private static void registerPlugins(PluginRegistry flutterEngine) {
        try {
            Class<?> registrantClass = Class.forName(
                "io.flutter.plugins.GeneratedPluginRegistrant"
            );
            Method method = registrantClass.getDeclaredMethod(
                "registerWith",
                PluginRegistry.class
            );
            method.setAccessible(true);
            method.invoke(null, flutterEngine);
            NBFLog.i(TAG, "[kovi] register flutter plugins success.");
        } catch (Exception e) {
            NBFLog.w(TAG, "[kovi] register flutter plugins fail. ex: " + e.toString());
        }
    }
}
