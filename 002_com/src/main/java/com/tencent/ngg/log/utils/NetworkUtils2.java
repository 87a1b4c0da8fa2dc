/*
 * Classifies the device's current connection into an APN value and caches it in netInfo. Readers
 * such as getApnType and isNetworkAvailable trigger detection only while the cached apn is
 * APN.UN_DETECT; after that the cached value is returned until refreshNetInfo runs again.
 * detectNetInfo checks the active network, returns NO_NETWORK or WIFI directly, and otherwise
 * delegates to detectMobileNetInfo, which combines the operator group, the radio type and whether
 * a proxy is set. The isWifi, is2G, is3G and is4G checks and getNetworkTypeName all read that
 * cached apn.
 */
package com.tencent.ngg.log.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.ngg.log.APN;
import com.tencent.ngg.log.LogManager;
import com.tencent.ngg.log.NetworkState;

public class NetworkUtils2 {

  /**
   * Starts true and is changed only as a side effect of detectNetInfo, not kept inside netInfo;
   * isNetworkAvailable returns it.
   */
  public static boolean networkAvailable = true;

  public static boolean detected = false;

  public static NetworkState netInfo = new NetworkState();

  /**
   * 网络是否可用, 包括Wifi与手机网络
   */
  public static boolean isNetworkAvailable() {
    if (netInfo.apn == APN.UN_DETECT) {
      refreshNetInfo();
    }
    return networkAvailable;
  }

  public static boolean isProxyEnabled() {
    return !TextUtils.isEmpty(Proxy.getDefaultHost());
  }

  /**
   * 获取apn信息 4g、3g、wifi、2g
   */
  public static String getNetworkTypeName() {
    String type = "";
    // Checks run WIFI, 4G, 3G, 2G in that order and each calls getApnType again; the four groups
    // share no APN value, so at most one test matches.
    if (isWifi()) {
      type = "WIFI";
    } else if (is4G()) {
      type = "4G";
    } else if (is3G()) {
      type = "3G";
    } else if (is2G()) {
      type = "2G";
    } else {
      type = "UNKNOWN";
    }
    return type;
  }

  /**
   * 是wifi网络
   */
  public static boolean isWifi() {
    return getApnType() == APN.WIFI;
  }

  /**
   * 是2g的网络
   */
  public static boolean is2G() {
    boolean is2g = false;
    APN apn = getApnType();
    if ((apn == APN.CMNET) || (apn == APN.CMWAP) || (apn == APN.UNINET) || (apn == APN.UNIWAP)) {
      is2g = true;
    }
    return is2g;
  }

  /**
   * 是3g的网络
   */
  public static boolean is3G() {
    boolean is3g = false;
    APN apn = getApnType();
    // CTWAP and CTNET count as 3G, and detectMobileNetInfo assigns them to every non-LTE network
    // of operator group 2, so all of that group's older radio types report 3G.
    if ((apn == APN.CTWAP) || (apn == APN.CTNET) || (apn == APN.WAP3G) || (apn == APN.NET3G)) {
      is3g = true;
    }
    return is3g;
  }

  /**
   * 是4g的网络
   */
  public static boolean is4G() {
    boolean is4g = false;
    APN apn = getApnType();
    if ((apn == APN.WAP4G) || (apn == APN.NET4G)) {
      is4g = true;
    }
    return is4g;
  }

  /**
   * 获取网络信息NetworkState
   */
  public static NetworkState getNetInfo() {
    if (netInfo.apn == APN.UN_DETECT) {
      refreshNetInfo();
    }
    return netInfo;
  }

  /**
   * 取接入点类型
   */
  public static APN getApnType() {
    NetworkState info = getNetInfo();
    return info.apn;
  }

  /**
   * 更新网络信息保持实时有效
   */
  public static void refreshNetInfo() {
    netInfo = detectNetInfo(LogManager.getContext());
  }

  /**
   * 获取接入点类型
   */
  public static NetworkState detectNetInfo(Context context) {
    NetworkState ret = new NetworkState();

    NetworkInfo net = null;
    try {
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager != null) {
        net = connectivityManager.getActiveNetworkInfo();
      }

      // No active network, or one that reports itself unavailable, is the only path that sets
      // networkAvailable to false.
      if (net == null || (!net.isAvailable())) {
        networkAvailable = false;
        ret.apn = APN.NO_NETWORK;
        return ret;
      }
    } catch (Throwable e) {
    }

    // If the lookup above throws, the exception is ignored, networkAvailable becomes true and net
    // stays null, so detection continues on the mobile path.
    networkAvailable = true;

    if (net != null && net.getType() == ConnectivityManager.TYPE_WIFI) {
      ret.apn = APN.WIFI;

      // 尝试取wifi的名称
      try {
        // The Wi-Fi details use LogManager.getContext() rather than the context argument; the
        // BSSID goes into apnProxy and the SSID into apnProxyPort, and a failure here still
        // returns WIFI.
        WifiManager wifi = (WifiManager) LogManager.getContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
          WifiInfo wifiInfo = wifi.getConnectionInfo();
          if (wifiInfo != null) {
            ret.apnProxy = wifiInfo.getBSSID();
            ret.apnProxyPort = wifiInfo.getSSID();
          }
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }

      return ret;
    }

    ret = detectMobileNetInfo(context);

    return ret;
  }

  /**
   * detectMobileNetInfo
   */
  public static NetworkState detectMobileNetInfo(Context context) {
    NetworkState ret = new NetworkState();

    // A non-empty default proxy host turns every result below into the WAP variant instead of the
    // NET one, and the same flag is stored in available.
    boolean isProxy = isProxyEnabled();
    ret.available = isProxy;

    TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    ret.extraInfo = mTelephony.getNetworkOperator();
    int netType = mTelephony.getNetworkType();
    ret.subtype = netType;

    // The operator code from getNetworkOperator picks the group, then the radio type picks the
    // generation; LTE maps to WAP4G or NET4G in all three known groups.
    switch (getOperatorType(ret.extraInfo)) {
      case 1: {// 联通

        switch (netType) {
          case TelephonyManager.NETWORK_TYPE_LTE: {
            if (isProxy) {
              ret.apn = APN.WAP4G;
            } else {
              ret.apn = APN.NET4G;
            }
            break;
          }

          case TelephonyManager.NETWORK_TYPE_GPRS:
          case TelephonyManager.NETWORK_TYPE_EDGE: {
            if (isProxy) {
              ret.apn = APN.UNIWAP;
            } else {
              ret.apn = APN.UNINET;
            }
            break;
          }

          case TelephonyManager.NETWORK_TYPE_UMTS:
          case TelephonyManager.NETWORK_TYPE_HSDPA:
          case TelephonyManager.NETWORK_TYPE_HSPAP: {
            if (isProxy) {
              ret.apn = APN.WAP3G;
            } else {
              ret.apn = APN.NET3G;
            }
            break;
          }
          case TelephonyManager.NETWORK_TYPE_HSPA: {
            if (isProxy) {
              ret.apn = APN.WAP3G;
            } else {
              ret.apn = APN.NET3G;
            }
            break;
          }

          default: {
            if (isProxy) {
              ret.apn = APN.UNKNOW_WAP;
            } else {
              ret.apn = APN.UNKNOWN;
            }
            break;
          }
        }

        break;
      }
      case 2: {// 电信

        switch (netType) {
          case TelephonyManager.NETWORK_TYPE_LTE: {
            if (isProxy) {
              ret.apn = APN.WAP4G;
            } else {
              ret.apn = APN.NET4G;
            }
            break;
          }
          default: {
            if (isProxy) {
              ret.apn = APN.CTWAP;
            } else {
              ret.apn = APN.CTNET;
            }
            break;
          }
        }

        break;
      }
      case 0: {// 移动

        // Group 0 maps only LTE, EDGE and GPRS; any other radio type, UMTS included, becomes
        // UNKNOWN or UNKNOW_WAP, so getNetworkTypeName reports UNKNOWN for it.
        switch (netType) {
          case TelephonyManager.NETWORK_TYPE_LTE: {
            if (isProxy) {
              ret.apn = APN.WAP4G;
            } else {
              ret.apn = APN.NET4G;
            }
            break;
          }
          case TelephonyManager.NETWORK_TYPE_EDGE:
          case TelephonyManager.NETWORK_TYPE_GPRS:
          {
            if (isProxy) {
              ret.apn = APN.CMWAP;
            } else {
              ret.apn = APN.CMNET;
            }
            break;
          }

          default: {
            if (isProxy) {
              ret.apn = APN.UNKNOW_WAP;
            } else {
              ret.apn = APN.UNKNOWN;
            }
            break;
          }
        }
        break;
      }

      // Codes outside the known groups return -1 and land here whatever the radio type, so even
      // LTE reads as UNKNOWN.
      default: {
        if (isProxy) {
          ret.apn = APN.UNKNOW_WAP;
        } else {
          ret.apn = APN.UNKNOWN;
        }
        break;
      }
    }

    return ret;
  }

  /**
   * 手机卡运营商 return 1: 联通 2: 电信 0：移动 -1:未知
   */
  public static int getOperatorType(String imsi) {
    int opType = -1;

    // Only exact string matches count; null, empty or any unlisted code gives -1.
    if (!TextUtils.isEmpty(imsi)) {
      if (imsi.equals("46000") || imsi.equals("46002") || imsi.equals("46007")) {
        opType = 0;
      } else if (imsi.equals("46001")) {
        opType = 1;
      } else if (imsi.equals("46003") || imsi.equals("46011")) {
        opType = 2;
      }
    }

    return opType;
  }
}
