/*
 * Gathers device and network facts for the networking layer and caches most of them in static
 * fields. getPhoneTerminal fills one shared AndroidTerminal with identifiers only while each field
 * is empty, then writes them back through DeviceUtils, and getQUA builds a descriptor string once
 * and reuses it. Network state flows from getNetInfo(Context) into the static netInfo, which the
 * no-argument getNetInfo refreshes only while its apn is still UN_DETECT. For mobile connections,
 * getSimOperator turns the operator code into a carrier constant, and getMobileNetInfo pairs it
 * with the radio type and the proxy check from isWap to choose an APN value.
 */
package com.tencent.cgcore.network.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.cgcore.network.common.APN;
import com.tencent.cgcore.network.common.Global;
import com.tencent.cgcore.network.common.NetInfo;
import com.tencent.cgcore.network.common.model.QUABuilder;
import com.tencent.ngg.api.qimei.QimeiProvider;
import com.tencent.ngg.utils.AppContext;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.AndroidTerminal;
import com.tencent.ngg.wupdata.jce.TerminalExtra;

public class NetworkUtils {

    public final static int OPERATOR_UNKNOWN = -1;
    public final static int OPERATOR_CHINA_MOBILE = 0;
    public final static int OPERATOR_CHINA_UNICOM = 1;
    public final static int OPERATOR_CHINA_TELECOM = 2;

    private static final String TAG = NetworkUtils.class.getSimpleName();

    /**
     * Shared counter behind getUniqueId; it starts at 0, so the first id handed out is 1.
     */
    protected static int uniqueId = 0;
    /**
     * Set by getNetInfo(Context): false when no usable active network is found, true otherwise.
     */
    public static boolean isNetworkActive = true;
    /**
     * Cached network snapshot, replaced as a whole by refreshNetwork rather than updated field by
     * field.
     */
    public static NetInfo netInfo = new NetInfo();
    /**
     * Holds the string built by getQUA; once it is non-empty, later calls return it without
     * rebuilding.
     */
    private static String mQua;
    /**
     * One instance shared by every getPhoneTerminal call, so values found earlier are kept and
     * handed out again.
     */
    private static AndroidTerminal mTerminal = new AndroidTerminal();

    /**
     * Pre-increments under the class lock, so concurrent callers get distinct values; after
     * Integer.MAX_VALUE the next value wraps to a negative number.
     */
    public static synchronized int getUniqueId() {
        return ++uniqueId;
    }

    /**
     * Each identifier is looked up only while its field is empty, so a value found once is never
     * fetched again. For IMEI and IMSI, the native pair is preferred for the first slot when index
     * 0 passes isAvailableImeiImsi, otherwise the single-value getter is used. The second slot
     * (imei2, imsi2) comes only from the native pair and is only tried on a call where the first
     * slot was empty. qImei takes Global.qimei first and asks QimeiProvider only if that is empty.
     * On every call, each phone-side value and its sd-card counterpart are passed to the matching
     * DeviceUtils setter before the shared object is returned.
     */
    public static final AndroidTerminal getPhoneTerminal() {

        if (TextUtils.isEmpty(mTerminal.androidId)) {
            String mAndroidId = DeviceUtils.getAndroidIdInPhone();
            mTerminal.androidId = mAndroidId;
        }
        if (TextUtils.isEmpty(mTerminal.androidIdSdCard)) {
            String mAndroidIdSdCard = DeviceUtils.getAndroidIdInSdCard();
            mTerminal.androidIdSdCard = mAndroidIdSdCard;
        }

        if (TextUtils.isEmpty(mTerminal.imei)) {
            String[] nativeImeis = DeviceUtils.getImeiFromNative();
            if (nativeImeis != null && DeviceUtils.isAvailableImeiImsi(nativeImeis, 0)) {
                mTerminal.imei = nativeImeis[0];
            } else {
                mTerminal.imei = DeviceUtils.getImei();
            }
            if (nativeImeis != null && DeviceUtils.isAvailableImeiImsi(nativeImeis, 1)) {
                mTerminal.imei2 = nativeImeis[1];
            }
        }

        if (TextUtils.isEmpty(mTerminal.imsi)) {
            String[] nativeImsis = DeviceUtils.getImsiFromNative();
            if (nativeImsis != null && DeviceUtils.isAvailableImeiImsi(nativeImsis, 0)) {
                mTerminal.imsi = nativeImsis[0];
            } else {
                mTerminal.imsi = DeviceUtils.getImsi();
            }
            if (nativeImsis != null && DeviceUtils.isAvailableImeiImsi(nativeImsis, 1)) {
                mTerminal.imsi2 = nativeImsis[1];
            }
        }

        if (TextUtils.isEmpty(mTerminal.imeiSdCard)) {
            String mImeiSdCard = DeviceUtils.getAndroidImeiSdCard();
            mTerminal.imeiSdCard = mImeiSdCard;
        }
        if (TextUtils.isEmpty(mTerminal.imsiSdCard)) {
            String mImsiSdCard = DeviceUtils.getAndroidImsiSdCard();
            mTerminal.imsiSdCard = mImsiSdCard;
        }
        if (TextUtils.isEmpty(mTerminal.macAdress)) {
            String macAddress = DeviceUtils.getMacAddress();
            mTerminal.macAdress = macAddress;
        }
        if (TextUtils.isEmpty(mTerminal.macSdCard)) {
            String mMacSdCard = DeviceUtils.getAndroidMacSdCard();
            mTerminal.macSdCard = mMacSdCard;
        }
        if (TextUtils.isEmpty(mTerminal.cid)) {
            String mCid = DeviceUtils.getAndroidSdCardCid();
            mTerminal.cid = mCid;
        }
        if (TextUtils.isEmpty(mTerminal.cidSdCard)) {
            String mCidSdCard = DeviceUtils.getAndroidCidInSdCard();
            mTerminal.cidSdCard = mCidSdCard;
        }

        if (TextUtils.isEmpty(mTerminal.qImei)) {
            mTerminal.qImei = Global.qimei;
            if (TextUtils.isEmpty(mTerminal.qImei)) {
                mTerminal.qImei = QimeiProvider.getQimei();
            }
        }

        Logger2.logDebugTagged(TAG, "[devuser] mTerminal set");

        DeviceUtils.setAndroidIdInSdCard(mTerminal.androidId, mTerminal.androidIdSdCard);
        DeviceUtils.setAndroidCidInSdCard(mTerminal.cid, mTerminal.cidSdCard);
        DeviceUtils.setAndroidImeiSdCard(mTerminal.imei, mTerminal.imeiSdCard);
        DeviceUtils.setAndroidMacSdCard(mTerminal.macAdress, mTerminal.macSdCard);
        DeviceUtils.setAndroidImsiSdCard(mTerminal.imsi, mTerminal.imsiSdCard);
        return mTerminal;
    }

    /**
     * Builds a new object on every call, with nothing cached. It reads index 0 of the ROM array as
     * the name and index 1 as the version. apiLevel is narrowed to short, which holds every
     * current SDK_INT value.
     */
    public static TerminalExtra getTerminalExtra() {
        TerminalExtra terminalExtra = new TerminalExtra();
        terminalExtra.cpuName = DeviceInfoUtil.getCpuName();
        terminalExtra.cpuCoresNum = DeviceInfoUtil.getNumCores();
        terminalExtra.cpuMaxFreq = DeviceInfoUtil.getMaxCpuFreq();
        terminalExtra.cpuMinFreq = DeviceInfoUtil.getMinCpuFreq();
        terminalExtra.ramTotalSize = DeviceInfoUtil.getTotalMem();

        String[] rom = DeviceInfoUtil.getRomNameAndVersion();
        terminalExtra.romName = rom[0];
        terminalExtra.romVersion = rom[1];
        terminalExtra.fingerprint = Build.FINGERPRINT;
        terminalExtra.abiList = DeviceInfoUtil.getAbiLists();
        terminalExtra.model = Build.MODEL;
        terminalExtra.apiLevel = (short) Build.VERSION.SDK_INT;
        return terminalExtra;
    }

    // Packs a dotted IPv4 address with the first octet in the lowest byte; returns 0 if malformed.
    public static int stringIpToInt(String address) {

        if (address != null) {
            try {
                long result[] = new long[4];

                int startIndex = 0;
                // If a dot is missing, indexOf returns -1 and substring throws, so the catch below
                // returns 0. An extra dot leaves text like "4.5" in the last part, which
                // Long.parseLong rejects the same way.
                int endIndex = address.indexOf(".");
                result[0] = Long.parseLong(address.substring(startIndex, endIndex));

                startIndex = endIndex + 1;
                endIndex = address.indexOf(".", startIndex);
                result[1] = Long.parseLong(address.substring(startIndex, endIndex));

                startIndex = endIndex + 1;
                endIndex = address.indexOf(".", startIndex);
                result[2] = Long.parseLong(address.substring(startIndex, endIndex));

                startIndex = endIndex + 1;
                result[3] = Long.parseLong(address.substring(startIndex));

                return (int) (result[0] + (result[1] << 8) + (result[2] << 16) + (result[3] << 24));
            } catch (Throwable t) {

            }
        }
        return 0;
    }

    public static String getQUA() {

        // Cached after the first successful build. Later changes to Global or to the device are
        // not reflected until the process restarts.
        if (!TextUtils.isEmpty(mQua)) return mQua;

        QUABuilder builder = new QUABuilder();

        builder.version = "V1";
        builder.appName = Global.getAppName();
        builder.appVersion = Global.getVersionName();
        builder.appVersionCode = Global.getAppVersionCode();

        // Starts as "DEV", so any channel value not matched below is reported the same as DEV.
        String channel = "DEV";
        switch (Global.channel) {
            case DEV:
                channel = "DEV";
                break;
            case GRAY:
                channel = "P";
                break;
            case OFFICIAL:
                channel = "F";
                break;
        }
        builder.channel = channel;
        builder.buildno = Global.getBuildNo();

        builder.platform = "android " + Global.getLinuxCore_Ver();
        builder.sdkVersionNameAndCode = Global.getAndroidVersion();

        int rootState = DeviceUtils.checkRootPathSU();
        // Any result other than -1 sets romRootFlag to 1 and records the state. With -1, both
        // fields keep whatever defaults QUABuilder gives them.
        if (rootState != -1) {
            builder.romRootFlag = 1;
            builder.rootState = rootState;
        }

        builder.tempRoot = Global.tempRoot;
        builder.clientVmType = DeviceUtils.getCurrentRuntimeType();

        // Must run before the resolution fields are read, because currentDeviceWidth and
        // currentDeviceHeight are static values that this init call fills in.
        DeviceUtils.init(AppContext.getContext());
        builder.xResolution = DeviceUtils.currentDeviceWidth;
        builder.yResolution = DeviceUtils.currentDeviceHeight;
        builder.fontSize = DeviceUtils.getFontSize();

        builder.phoneMessage = Global.getUA();
        builder.channelId = Global.getChannelId();
        Logger2.logDebugTagged(TAG, "getQUA channelId = " + builder.channelId);

        // Fixed literal, so no serial number is read from the device.
        builder.serialNo = "NA";

        mQua = builder.get();

        return mQua;
    }

    /**
     * Treats any non-empty default proxy host as a WAP-style connection. Both getMobileNetInfo and
     * the isWap field of NetInfo depend on this check.
     */
    public static boolean isWap() {
        String apnhost = Proxy.getDefaultHost();
        return apnhost != null && apnhost.length() > 0;
    }

    public static NetInfo getNetInfo() {
        // Lazy first load: it refreshes only while apn is UN_DETECT. After that, the cached
        // snapshot is returned until someone calls refreshNetwork explicitly.
        if (netInfo.apn == APN.UN_DETECT) {
            refreshNetwork();
        }
        return netInfo;
    }

    public static APN getApn() {
        return getNetInfo().apn;
    }

    public static void refreshNetwork() {
        netInfo = NetworkUtils.getNetInfo(AppContext.getContext());
    }

    /**
     * Returns a fresh snapshot and, as a side effect, updates isNetworkActive. It is wired into
     * the shared static netInfo only through refreshNetwork.
     */
    public static NetInfo getNetInfo(Context context) {

        NetInfo netInfo = new NetInfo();

        boolean isOK = true;
        NetworkInfo info = null;

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                info = cm.getActiveNetworkInfo();
            }

            // A missing or unavailable active network ends detection here with NO_NETWORK and
            // clears isNetworkActive.
            if (info == null || !info.isAvailable()) {
                isOK = false;
                isNetworkActive = false;
                netInfo.apn = APN.NO_NETWORK;
            }
        } catch (Throwable t) {

        }

        // isOK stays true if the lookup above threw before reaching the check. In that case info
        // may still be null, which sends control to the mobile branch.
        if (isOK) {

            isNetworkActive = true;
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {

                netInfo.apn = APN.WIFI;

                try {
                    // Reaches the WifiManager through the application context from AppContext, not
                    // through the context argument. If this lookup throws, the result still
                    // reports WIFI, with bssid and ssid left unset.
                    WifiManager wm = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wm != null) {
                        WifiInfo wifiInfo = wm.getConnectionInfo();
                        if (wifiInfo != null) {
                            netInfo.bssid = wifiInfo.getBSSID();
                            netInfo.ssid = wifiInfo.getSSID();
                        }
                    }

                } catch (Throwable e) {

                }
            } else {
                // Replaces the local snapshot with a new object, so for mobile networks the apn
                // and every other field come from getMobileNetInfo.
                netInfo = getMobileNetInfo(context);
            }
        }
        return netInfo;
    }

    /**
     * The APN depends on three things: the carrier from getSimOperator, the radio type from
     * TelephonyManager, and whether a proxy is set. For example, code "46001" on HSPA with no
     * proxy gives NET3G, and the same with a proxy gives WAP3G. A radio type that is not listed
     * for a carrier falls to that carrier's default branch.
     */
    public static NetInfo getMobileNetInfo(Context context) {

        NetInfo net = new NetInfo();
        boolean isWap = isWap();
        net.isWap = isWap;

        TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        // The same operator string is stored on the result and used below to pick the carrier
        // branch.
        net.networkOperator = tm.getNetworkOperator();
        net.networkType = tm.getNetworkType();

        switch (getSimOperator(net.networkOperator)) {
            case OPERATOR_CHINA_MOBILE:
                // Only GPRS/EDGE and LTE are told apart for this carrier. Every other radio type,
                // including 3G types, ends up as UNKNOWN or UNKNOW_WAP.
                switch (net.networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        if (isWap) {
                            net.apn = APN.CMWAP;
                        } else {
                            net.apn = APN.CMNET;
                        }
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        if (isWap) {
                            net.apn = APN.WAP4G;
                        } else {
                            net.apn = APN.NET4G;
                        }
                        break;
                    default:
                        if (isWap) {
                            net.apn = APN.UNKNOW_WAP;
                        } else {
                            net.apn = APN.UNKNOWN;
                        }
                        break;
                }
                break;

            case OPERATOR_CHINA_UNICOM:
                switch (net.networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        if (isWap) {
                            net.apn = APN.UNIWAP;
                        } else {
                            net.apn = APN.UNINET;
                        }
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        if (isWap) {
                            net.apn = APN.WAP3G;
                        } else {
                            net.apn = APN.NET3G;
                        }
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        if (isWap) {
                            net.apn = APN.WAP4G;
                        } else {
                            net.apn = APN.NET4G;
                        }
                        break;
                    default:
                        if (isWap) {
                            net.apn = APN.UNKNOW_WAP;
                        } else {
                            net.apn = APN.UNKNOWN;
                        }
                        break;
                }
                break;

            case OPERATOR_CHINA_TELECOM:
                // Only LTE is singled out here. Every other radio type maps to CTWAP or CTNET, not
                // to the unknown values.
                switch (net.networkType) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        if (isWap) {
                            net.apn = APN.WAP4G;
                        } else {
                            net.apn = APN.NET4G;
                        }
                        break;
                    default:
                        if (isWap) {
                            net.apn = APN.CTWAP;
                        } else {
                            net.apn = APN.CTNET;
                        }
                        break;
                }

                break;
            default:
                if (isWap) {
                    net.apn = APN.UNKNOW_WAP;
                } else {
                    net.apn = APN.UNKNOWN;
                }
                break;
        }

        return net;
    }

    /**
     * Matches the exact operator code string against the listed values. A null or empty input, or
     * any code not listed, returns OPERATOR_UNKNOWN, which sends getMobileNetInfo to its generic
     * UNKNOWN or UNKNOW_WAP branch.
     */
    public static int getSimOperator(String simOperatorName) {

        if (!TextUtils.isEmpty(simOperatorName)) {
            if (simOperatorName.equals("46000")
                    || simOperatorName.equals("46002")
                    || simOperatorName.equals("46007")) {
                return OPERATOR_CHINA_MOBILE;
            } else if (simOperatorName.equals("46001")) {
                return OPERATOR_CHINA_UNICOM;
            } else if (simOperatorName.equals("46003")
                    || simOperatorName.equals("46011")) {
                return OPERATOR_CHINA_TELECOM;
            }
        }
        return OPERATOR_UNKNOWN;
    }

}
