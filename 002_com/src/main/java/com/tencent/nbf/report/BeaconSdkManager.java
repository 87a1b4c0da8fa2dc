/*
 * Starts the BeaconReport analytics SDK once, using an app key read from manifest meta-data and a
 * version string built from package info. After privacy permission is granted, it fills
 * BeaconReport with device identifiers. A single lazily created instance registers itself for
 * event 100069 in its constructor, so device info is pushed when that event arrives or whenever
 * updateDeviceInfo is called directly. Wi-Fi BSSID and SSID are read once and kept in fields for
 * later calls, and the OAID is kept once a non-empty value is obtained. QimeiManager also reads
 * the cached app key.
 */
package com.tencent.nbf.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.beacon.event.open.BeaconConfig;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.cgcore.network.common.utils.DeviceUtils;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.utils.PermissionHelper;
import com.tencent.nbf.unitycore.DeviceInfoUtil;
import com.tencent.qmethod.protection.monitor.LocationMonitor;
import com.tencent.qmethod.protection.monitor.NetworkMonitor;
import com.tencent.qmsp.sdk.base.a_2;
import com.tencent.qmsp.sdk.u.U;

public final class BeaconSdkManager implements INBFEventListener {

    /**
     * Manifest meta-data name whose string value getAppKey returns as the SDK app key.
     */
    private static final String BEACON_APPKEY_META_KEY = "BEACON_MAIN_APPKEY";
    private static final String TAG = "BeaconSdkManager";
    /** 初始化是否成功 */
    private boolean isInitSuccess = false;
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile BeaconSdkManager _instance;
    /**
     * Set before the Wi-Fi read is attempted, so a failed or empty read is not retried and
     * wifiMacAddress and wifiSSID keep whatever the first attempt found.
     */
    private boolean hasInitMac = false;
    /**
     * null means not read yet; an absent meta-data entry is cached as "", so the manifest lookup
     * runs again only after an exception.
     */
    private String appKey = null;
    /**
     * Stays "" until init finds package info, then holds a value such as "2.1_21_1.0"
     * (versionName_versionCode_sdkVersionName).
     */
    private String versionName = "";
    /** 通过监听同意隐私协议事件的方式设置Mac地址用 */
    private String wifiMacAddress = "";
    /** 通过监听同意隐私协议事件的方式设置SSID用 */
    private String wifiSSID = "";
    /** 通过监听同意隐私协议事件的方式设置OAID用 */
    private String oaid = "";

    private BeaconSdkManager() {
        // 100069: 同意隐私协议事件
        NBFEventController.getInstance()
                .addEventListener(100069, this);
    }

    public static BeaconSdkManager getInstance() {
        if (_instance == null) {
            synchronized (BeaconSdkManager.class) {
                if (_instance == null) {
                    _instance = new BeaconSdkManager();
                }
            }
        }
        return _instance;
    }

    @Override
    public void handleUIEvent(Message message) {
        // Other event ids are ignored; only the privacy-accepted event triggers a refresh.
        if (message.what == 100069) {
            NBFLog.d(TAG, "UI_EVENT_PRIVACY_AGREEMENT_ACCEPTED received");
            updateDeviceInfo();
        }
    }

    /**
     * 更新上报信息，需要在隐私协议同意后调用
     */
    public void updateDeviceInfo() {
        // Any exception from these setters is logged and swallowed, and values already set before
        // the failure stay in BeaconReport.
        try {
            // Before consent nothing is written to BeaconReport, so an early call is a no-op.
            if (!PermissionHelper.hasAllowedPrivacyPerm()) {
                return;
            }
            BeaconReport beaconReport = BeaconReport.getInstance();

            beaconReport.setModel(DeviceUtils.getModel());
            beaconReport.setAndroidID(DeviceUtils.getAndroidIdInPhone());
            // IMEI fields are always sent as empty strings rather than read from the device.
            beaconReport.setImei("");
            beaconReport.setImei2("");
            // A missing IMSI is sent as ""; any other value is lower-cased.
            beaconReport.setImsi(nonNullLowercase(DeviceUtils.getImsi()));

            beaconReport.setMeid(DeviceInfoUtil.getMeid());
            beaconReport.setMac(DeviceUtils.getMacAddress());

            // Only the first call queries Wi-Fi; later calls resend the stored values, which are
            // "" if nothing was found.
            initMac();
            beaconReport.setWifiMacAddress(wifiMacAddress);
            beaconReport.setWifiSSID(wifiSSID);

            updateOaid(beaconReport);
        } catch (Exception e) {
            NBFLog.e(TAG, "Beacon updateDeviceInfo error", e);
        }

    }

    private void updateOaid(BeaconReport beaconReport) {
        // A non-empty OAID from an earlier call or callback skips the lookup; an empty or null
        // value lets the next update try again.
        if (!TextUtils.isEmpty(oaid)) {
            return;
        }
        try {

            U.a(AppContextHolder.getAppContext(), true, false);
            U.a(new a_2() {
                @Override
                public void onResult(boolean isEnable, String aaid, String oaid) {
                    NBFLog.d(TAG, "onResult: getOAID: isEnable: " + isEnable + ", aaid: " + aaid + ", oaid: " + oaid);
                    // Whichever of this callback and the synchronous assignment below runs last
                    // decides the stored OAID and the value BeaconReport holds.
                    BeaconSdkManager.this.oaid = oaid;
                    beaconReport.setOAID(oaid);
                }
            });
            // 同步获取OAID
            String oidSync = U.a(AppContextHolder.getAppContext());
            NBFLog.d(TAG, "updateOAID: oaidSync = " + oidSync);
            // Stored even when empty or null, in which case the check at the top lets a later call
            // retry.
            oaid = oidSync;
            beaconReport.setOAID(oidSync);
        } catch (Throwable e) {
            // Throwable is caught, so Errors as well as exceptions are only logged.
            NBFLog.d(TAG, "updateOAID error! " + Log.getStackTraceString(e));
        }
    }

    private void initMac() {
        if (hasInitMac) {
            return;
        }

        try {
            hasInitMac = true;
            initBssid();
        } catch (Throwable th) {
            NBFLog.e(TAG, "initMac error! ", th);
        }
    }

    private void initBssid() {
        // A missing Wi-Fi service or connection leaves both fields unchanged, and each null value
        // leaves only its own field as it was.
        WifiManager wifiManager = (WifiManager) AppContextHolder.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }
        WifiInfo wi = LocationMonitor.getConnectionInfo(wifiManager);
        if (wi == null) {
            return;
        }
        String bssid = NetworkMonitor.getBSSID(wi);
        if (bssid != null) {
            wifiMacAddress = bssid;
        }
        String ssid = NetworkMonitor.getSSID(wi);
        if (ssid != null) {
            wifiSSID = ssid;
        }
    }

    @NonNull
    private String nonNullLowercase(@Nullable String string) {
        if (string == null) {
            return "";
        } else {
            return string.toLowerCase();
        }
    }

    /**
     * 初始化Beacon SDK
     */
    public synchronized void init(Context context, String sdkVersionName,
            boolean isAuditOpen) throws Exception {
        NBFLog.d(TAG, "Beacon init SDK. isInitSuccess: " + isInitSuccess);
        // Once start has succeeded, later calls return at once. If start or getPackageInfo throws,
        // isInitSuccess stays false and a later call retries. synchronized keeps two callers from
        // both starting the SDK.
        if (isInitSuccess) {
            return;
        }
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        if (pm == null) {
            packageInfo = null;
        } else {
            // NameNotFoundException propagates out of init before the SDK is started.
            packageInfo = pm.getPackageInfo(packageName, 0);
        }
        String packageVersion = "";
        if (packageInfo != null) {
            // For example, versionName "2.1", versionCode 21 and sdk "1.0" give "2.1_21_1.0"; a
            // null versionName appears as "null" in the string.
            packageVersion =
                    packageInfo.versionName + "_" + packageInfo.versionCode + "_" + sdkVersionName;
        }
        if (!TextUtils.isEmpty(packageVersion)) {
            versionName = packageVersion;
        }
        // May be "" when the meta-data is missing; start is still called with it.
        String key = getAppKey();
        BeaconConfig beaconConfig = createBeaconConfig(isAuditOpen);
        BeaconReport beaconReport = BeaconReport.getInstance();
        beaconReport.setAppVersion(packageVersion);

        // 控制是否输出日志
        beaconReport.setLogAble(false);
        beaconReport.start(context, key, beaconConfig);
        // Set only after start returns normally.
        isInitSuccess = true;
    }

    /**
     * Only the audit flag is configured; every other setting uses the builder's defaults.
     */
    public BeaconConfig createBeaconConfig(boolean isAuditOpen) {
        return BeaconConfig.builder()
                .auditEnable(isAuditOpen)
                .build();
    }

    public String getAppKey() {
        if (appKey != null) {
            return appKey;
        }
        // Any exception, including a NullPointerException when the manifest has no meta-data
        // bundle, returns "" without caching, so the next call tries again.
        try {
            Context context = AppContextHolder.getAppContext();
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA
            );
            Bundle metaData = appInfo.metaData;
            String key = metaData.getString(BEACON_APPKEY_META_KEY);
            appKey = key == null ? "" : key;
            return appKey;
        } catch (Exception e) {
            NBFLog.e(TAG, "Get AppKey Failed!", e);
            return "";
        }
    }

    /**
     * "" until init has found package info.
     */
    public String getVersionName() {
        return versionName;
    }

    public boolean isInitSuccess() {
        return isInitSuccess;
    }

}
