/*
 * Tracks the device's current network state in static fields that other code polls, and tracks
 * doze (device idle) periods. init posts work to the SDK handler thread that runs updateApn once
 * and registers two receivers. The connectivity receiver reruns updateApn on each change. The
 * idle-mode receiver stamps when doze starts or ends, and getDozeModePeriod later reads those
 * stamps. updateApn classifies the active network, derives the WAP proxy for WAP APNs, and
 * notifies two listeners when the type changes. SDKBaseInfo.initSDKBaseInfo must run first,
 * because this code needs its context and handler.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.ngg.utils.Logger2;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;

public class ApnInfo {
    public static String APN_3GWAP = "3gwap";
    public static String APN_CMWAP = "cmwap";
    public static String APN_UNIWAP = "uniwap";
    public static String APN_CTWAP = "ctwap";

    /**
     * getProxy uses these addresses with port 80 for mobile APNs whose name contains "wap".
     */
    public static final String PROXY_ADDRESS_3GWAP = "10.0.0.172";
    public static final String PROXY_ADDRESS_CMWAP = "10.0.0.172";
    public static final String PROXY_ADDRESS_CTWAP = "10.0.0.200";
    public static final String PROXY_ADDRESS_UNIWAP = "10.0.0.172";
    /**
     * Written only by updateApn on a WAP mobile APN. An empty value makes getProxy return null.
     */
    public static String sProxyAddress = "";

    public static final int OpType_Unknown = 0;
    public static final int OpType_CM = 1;// operator type of china mobile.
    public static final int OpType_UNI = 2;// operator type of china unicom.
    public static final int OpType_CT = 3;// operator type of china telecom.


    public static final int NetType_Unknow = 0;
    public static final int NetType_Wifi = 1;
    public static final int NetType_2G = 2;
    public static final int NetType_3G = 3;
    public static final int NetType_4G = 4;

    private static final String TAG = "ApnInfo";
    /**
     * Starts true, so isNetworkOk reports a usable network until the first updateApn finds
     * otherwise.
     */
    private static volatile boolean sIsNetworkOk = true;
    /**
     * Defaults to 0 (NetType_Unknow) until updateApn runs.
     */
    private static volatile int sNetType;
    public static volatile boolean sIsWap;
    private static ApnNetworkSwitchListener sSwitchListener;

    private static String sApn = "";
    private static String sSsid = "";
    private static String sBsid = "";

    /**
     * Holds -1 for unknown, 0 for wifi, or the raw TelephonyManager subtype of a mobile network;
     * getDetailNetWorkType turns it into a name.
     */
    private static volatile int sDetailNetType = -1;
    private final static int DetailNetType_Unknown = -1;
    private final static int DetailNetType_Wifi = 0;

    private static ApnNetworkSwitchListener sApnNetworkSwichListenerForDetector = null;

    /**
     * elapsedRealtime stamps written by sDozeModeReceiver; both stay 0 until the first idle-mode
     * broadcast.
     */
    public static long dozeStartTimeStamp = 0;
    public static long dozeEndTimeStamp = 0;
    public static void setApnNetworkSwitchListener(ApnNetworkSwitchListener listener) {
        sSwitchListener = listener;
    }

    public static void setApnNetworkSwichListenerForDetector(ApnNetworkSwitchListener listener) {
        sApnNetworkSwichListenerForDetector = listener;
    }

    public static void removeApnNetworkSwitchListenerForDetector() {
        sApnNetworkSwichListenerForDetector = null;
    }

    public static void init() {
        // Setup runs later on the SDK thread, not in the caller. Any failure, for example from the
        // receiver registration, is swallowed, and no receiver is registered after the failing
        // step.
        SDKBaseInfo.getSDKHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    updateApn();
                    IntentFilter filterNetwork = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                    SDKBaseInfo.getAppContext().registerReceiver(sNetworkChangeReceiver, filterNetwork);
                    IntentFilter filterDoze = new IntentFilter("android.os.action.DEVICE_IDLE_MODE_CHANGED");
                    SDKBaseInfo.getAppContext().registerReceiver(sDozeModeReceiver, filterDoze);
                } catch (Throwable e) {
                }
            }
        });
    }


    /**
     * Holds the class lock, the same one the static synchronized updateApn takes, so it never
     * reads a half-finished update. Wifi gives "ssid_" + SSID + BSSID, a mobile APN "cmnet" gives
     * "apn_cmnet", and any other type gives "unknown".
     */
    public static String getDbApnName() {
        String apnName = "unknown";
        synchronized (ApnInfo.class) {
            switch (sNetType) {
                case (ApnInfo.NetType_Wifi): {
                    apnName = "ssid_" + sSsid + sBsid;
                }
                break;
                case (ApnInfo.NetType_2G):
                case (ApnInfo.NetType_3G):
                case (ApnInfo.NetType_4G): {
                    apnName = "apn_" + sApn;
                }
                break;
            }
        }
        return apnName;
    }

    //beacon
    public static String getBeaconApnName() {
        String apnName = "null";
        synchronized (ApnInfo.class) {
            switch (sNetType) {
                case (ApnInfo.NetType_Wifi): {
                    apnName = "wifi";
                }
                break;
                case (ApnInfo.NetType_2G):
                case (ApnInfo.NetType_3G):
                case (ApnInfo.NetType_4G): {
                    apnName = "" + sApn;
                }
                break;
                default:
                    break;
            }
        }
        return apnName;
    }

    /**
     * Unlike the two name getters, this one takes no lock. An unknown type gives "".
     */
    public static String getNetTypeStr() {
        String type = "";
        switch (sNetType) {
            case (ApnInfo.NetType_Wifi): {
                type = "wifi";
                break;
            }
            case (ApnInfo.NetType_2G):
                type = "2g";
                break;
            case (ApnInfo.NetType_3G):
                type = "3g";
                break;
            case (ApnInfo.NetType_4G):
                type = "4g";
                break;
            default:
        }

        return type;
    }

    public interface ApnNetworkSwitchListener {
        /**
         * apnType is one of the NetType_ constants.
         */
        void onNetworkSwitch(int apnType, String apnName);
    }

    public static synchronized void updateApn() {
        // Snapshot used by the finally block to decide whether listeners are told about a change.
        int oldType = sNetType;
        try {
            ConnectivityManager connectionMgr = (ConnectivityManager) SDKBaseInfo.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            android.net.NetworkInfo activeNetInfo = connectionMgr.getActiveNetworkInfo();
            // The network must be present, available and connected. Otherwise sIsNetworkOk becomes
            // false and onUnknow resets the type fields.
            if (null != activeNetInfo && activeNetInfo.isAvailable() && activeNetInfo.isConnected()) {
                sIsNetworkOk = true;
                int netType = activeNetInfo.getType();
                if (netType == ConnectivityManager.TYPE_WIFI) {
                    sNetType = ApnInfo.NetType_Wifi;
                    sDetailNetType = DetailNetType_Wifi;
                    sIsWap = false;
                    WifiManager wifiManager = (WifiManager) SDKBaseInfo.getAppContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    sSsid = wifiInfo.getSSID();
                    sBsid = wifiInfo.getBSSID();
                    // This early return still runs the finally block, so a switch to wifi notifies
                    // listeners.
                    return;
                }

                // For a non-wifi network, the extra info is taken as the APN name. If it is null,
                // or the network is not TYPE_MOBILE, control falls through to onUnknow while
                // sIsNetworkOk stays true.
                String apn = activeNetInfo.getExtraInfo();
                if (apn != null) {
                    sApn = apn.trim().toLowerCase();
                    if (netType == ConnectivityManager.TYPE_MOBILE) {
                        sDetailNetType = activeNetInfo.getSubtype();
                        // GPRS, EDGE and CDMA count as 2G; LTE and raw subtype 19 count as 4G;
                        // every other subtype, including unrecognised ones, counts as 3G.
                        switch (sDetailNetType) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA: {
                                sNetType = ApnInfo.NetType_2G;
                                break;
                            }
                            case TelephonyManager.NETWORK_TYPE_LTE:
                            case 19:
                                sNetType = ApnInfo.NetType_4G;
                                break;
                            default: {
                                sNetType = ApnInfo.NetType_3G;
                                break;
                            }
                        }

                        sIsWap = sApn.contains("wap");
                        if (sIsWap) {
                            if (sApn.contains(APN_3GWAP)) {
                                sProxyAddress = PROXY_ADDRESS_3GWAP;
                            } else if (sApn.contains(APN_CMWAP)) {
                                sProxyAddress = PROXY_ADDRESS_CMWAP;
                            } else if (sApn.contains(APN_UNIWAP)) {
                                sProxyAddress = PROXY_ADDRESS_UNIWAP;
                            } else if (sApn.contains(APN_CTWAP)) {
                                sProxyAddress = PROXY_ADDRESS_CTWAP;
                            } else {
                                sProxyAddress = "";
                            }
                        }
                        return;
                    }
                }
            } else {
                sIsNetworkOk = false;
            }
            // Reached when there is no usable connection, when the network is neither wifi nor
            // mobile, or when the APN is null.
            onUnknow();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Listeners fire only when the coarse type changes. For example, a move from wifi to
            // 4G calls back with (4, "apn_..."), but a move between two wifi networks or two 3G
            // APNs calls nothing.
            if (oldType != sNetType) {
                if (sSwitchListener != null) {
                    sSwitchListener.onNetworkSwitch(getNetType(), getDbApnName());
                }

                if (sApnNetworkSwichListenerForDetector != null) {
                    // The second listener gets the type only, with an empty name.
                    sApnNetworkSwichListenerForDetector.onNetworkSwitch(getNetType(), "");
                }
            }
        }
    }

    /**
     * Sets the "unknown" APN and clears the WAP flag but keeps sProxyAddress, which getProxy then
     * skips because sIsWap is false.
     */
    private static void onUnknow() {
        sApn = "unknown";
        sNetType = ApnInfo.NetType_Unknow;
        sDetailNetType = DetailNetType_Unknown;
        sIsWap = false;
    }

    /**
     * Only the unknown (-1) and wifi (0) values come from this class. Every other value is a
     * TelephonyManager subtype, and a subtype not listed below also gives "unknown".
     */
    public static String getDetailNetWorkType() {
        if (DetailNetType_Unknown == sDetailNetType) {
            return "unknown";
        }

        String type = "unknown";
        switch (sDetailNetType) {
            case DetailNetType_Wifi:
                type = "wifi";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                type = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                type = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                type = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                type = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                type = "EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                type = "EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                type = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                type = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                type = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                type = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                type = "iDen";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                type = "EVDO_B";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                type = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                type = "EHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                type = "HSPAP";
                break;
            default:
                break;
        }
        return type;
    }

    public static boolean isWifi() {
        return sNetType == ApnInfo.NetType_Wifi;
    }

    public static boolean isMobile() {
        return (sNetType == ApnInfo.NetType_2G || sNetType == ApnInfo.NetType_3G || sNetType == ApnInfo.NetType_4G);
    }

    public static int getNetType() {
        return sNetType;
    }

    public static boolean isNetworkOk() {
        return sIsNetworkOk;
    }

    public static boolean isWap() {
        return sIsWap;
    }

    /**
     * Refreshes the network state first. The call to updateApn is a reentrant use of the same
     * class lock. Off mobile it returns 0, which is OpType_Unknown.
     */
    public static synchronized Integer guessOpType() {
        updateApn();
        if (isMobile()) {
            Context ctx = SDKBaseInfo.getAppContext();
            return guessOpFromApn(ctx, sApn);
        }

        return 0;
    }

    /**
     * The SIM operator code is tried first, and only on an exact match of one of the listed codes.
     * Otherwise the APN is matched by substring. For example, SIM "46001" gives OpType_UNI. With
     * the SIM not ready, APN "3gnet" also gives OpType_UNI, while APN "internet" gives
     * OpType_Unknown.
     */
    private static Integer guessOpFromApn(Context ctx, String apn) {
        TelephonyManager teleMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (teleMgr != null) {
            if (teleMgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
                String imsi = teleMgr.getSimOperator();
                if (imsi.length() > 0) {
                    if (imsi.equals("46000") || imsi.equals("46002")) {
                        return ApnInfo.OpType_CM;
                    } else if (imsi.equals("46001")) {
                        return ApnInfo.OpType_UNI;
                    } else if (imsi.equals("46003")) {
                        return ApnInfo.OpType_CT;
                    }
                }
            }
        }

        if (null != apn) {
            apn = apn.toLowerCase();
            if (apn.contains("cmnet") || apn.contains("cmwap")) {
                return ApnInfo.OpType_CM;
            } else if (apn.contains("uninet") || apn.contains("uniwap") || apn.contains("3gnet") || apn.contains("3gwap")) {
                return ApnInfo.OpType_UNI;
            } else if (apn.contains("ctnet") || apn.contains("ctwap")) {
                return ApnInfo.OpType_CT;
            }
        }

        return ApnInfo.OpType_Unknown;
    }

    /**
     * It was registered without a Handler, so onReceive runs on the main thread, and updateApn
     * blocks there on the class lock.
     */
    private static BroadcastReceiver sNetworkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            updateApn();
        }
    };

    /**
     * Reads the current idle state instead of the intent extras. Entering idle stamps the start,
     * and leaving it stamps the end.
     */
    private static BroadcastReceiver sDozeModeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isDoze = isDozeMode();
            Logger2.logDebugTagged("DozeTest", "BroadcastReceiver:" + intent.getAction() + ",isDoze:" + isDoze);
            if (isDoze) {
                dozeStartTimeStamp = android.os.SystemClock.elapsedRealtime();
            } else {
                dozeEndTimeStamp = android.os.SystemClock.elapsedRealtime();
            }
        }
    };

    /**
     * Returns an HTTP proxy on port 80 only for a WAP APN with a known address. null means a
     * direct connection.
     */
    public static Proxy getProxy() {
        if (ApnInfo.isWap() && !TextUtils.isEmpty(ApnInfo.sProxyAddress)) {
            return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ApnInfo.sProxyAddress, 80));
        }
        return null;
    }

    /**
     * Calls isDeviceIdleMode by reflection on API 23 and above; below that, or if any exception
     * occurs, it returns false.
     */
    public static boolean isDozeMode() {
        boolean isDeviceIdleMode = false;
        try {
            PowerManager pManager = (PowerManager) SDKBaseInfo.getAppContext().getSystemService(Context.POWER_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && pManager != null) {
                Method isIdleMethod = PowerManager.class.getDeclaredMethod("isDeviceIdleMode");
                isDeviceIdleMode = (Boolean) isIdleMethod.invoke(pManager);
            }
        } catch (Throwable e) {
        }

        return isDeviceIdleMode;
    }

    /**
     * Same pattern as isDozeMode, for API 21 and above.
     */
    public static boolean isPowerSaveMode() {
        boolean isPowerSaveMode = false;
        try {
            PowerManager pManager = (PowerManager) SDKBaseInfo.getAppContext().getSystemService(Context.POWER_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && pManager != null) {
                Method isPowerSaveModeMethod = PowerManager.class.getDeclaredMethod("isPowerSaveMode");
                isPowerSaveMode = (Boolean) isPowerSaveModeMethod.invoke(pManager);
            }
        } catch (Throwable e) {
        }

        return isPowerSaveMode;
    }

    /**
     * API 20 and above uses isInteractive by reflection, and API 7 to 19 uses isScreenOn. A null
     * PowerManager there throws inside the try, so the result is false.
     */
    public static boolean isInteractive() {
        boolean isInteractive = false;

        try {
            PowerManager pManager = (PowerManager) SDKBaseInfo.getAppContext().getSystemService(Context.POWER_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                if (pManager != null) {
                    Method isInteractiveMethod = PowerManager.class.getDeclaredMethod("isInteractive");
                    isInteractive = (Boolean) isInteractiveMethod.invoke(pManager);
                }
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR_MR1) {
                isInteractive = pManager.isScreenOn();
            }
        } catch (Throwable e) {
        }

        return isInteractive;
    }

    /**
     * Returns the doze time that falls after boundsRefTime. With ref 1000, start 1500 and end
     * 2500, it returns 1000. With start 1500 and end 1200 (still dozing), it returns now minus
     * 1500. With start 500 and end 1800, it returns 800. With both stamps before 1000, it returns
     * 0.
     */
    public static long getDozeModePeriod(long boundsRefTime) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (dozeStartTimeStamp >= boundsRefTime) {
            if (dozeEndTimeStamp >= dozeStartTimeStamp) {
                return dozeEndTimeStamp - dozeStartTimeStamp;
            } else {
                return now - dozeStartTimeStamp;
            }
        } else if (dozeEndTimeStamp >= boundsRefTime) {
            return dozeEndTimeStamp - boundsRefTime;
        }

        return 0;
    }
}
