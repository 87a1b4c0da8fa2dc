/*
 * Provides shared platform helpers: a cached process name, the test/release switch, per-app
 * preference storage, the cached device id, network-type labels and app-id classification. Test
 * mode follows the public AccessDomainForPlatform field, and it changes the preference file name,
 * so test and release values are stored apart. Device-id reads and writes go through
 * saveHalleyString and getSavedHalleyString, which resolve the file through getPrefName and the
 * app context from SDKBaseInfo.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.cgcore.network.common.utils.Utils;
import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.ApnInfo;

public class PlatformUtil {
  private static final String TAG = "halley-cloud-PlatformUtil";
  public static final String Base_Key_Deviceid = "baseinfo_deviceid";
  private static String sProcessName = "";
  private static String sDeviceId = "";

  public static final String HalleyServiceDeviceId = "deviceid";

  //平台通信的appid
  public static final int PlatformAppid = 0 ;

  //测试用appid
  public static final int TestAppid = 1 ;

  //业务自身通信的appid
  public static final int SelfReportAppid = 2 ;

  //跟资源中心通信的appid
  public static final int ResourceAppid = 3 ;

  public static final int JSLAppid = 101 ;

  //服务端正式域名
  private static final String ReleaseDomain = "access.example";

  //接入域名
  public static String AccessDomainForPlatform = ReleaseDomain;

  //接入端口
  public static final int AccessPortForPlatform = 80;

  /**
   * Caches the name in sProcessName; an empty result is not kept, so the next call looks it up
   * again.
   */
  public static String getProcessName(Context context) {

    if(!TextUtils.isEmpty(sProcessName)) {
      return sProcessName;
    }

    String packName = context.getPackageName();

    sProcessName = Utils.getProcessName(Process.myPid());
    // The pid-based lookup is accepted only if it is non-empty and starts with the package name;
    // otherwise the context-based lookup is used.
    if(TextUtils.isEmpty(sProcessName)||!sProcessName.startsWith(packName)) {
      sProcessName = Utils.getProcessName(context, Process.myPid());
    }

    return sProcessName;

  }

  //是否是测试版本
  public static boolean isTestMode() {
    // Changing AccessDomainForPlatform to any other domain, compared ignoring case, switches the
    // SDK into test mode.
    return !ReleaseDomain.equalsIgnoreCase(AccessDomainForPlatform) ;
  }

  private static String getPrefName(boolean withProcessName) {
    // For example, app id 7 in test mode with withProcessName true and process suffix "p" gives
    // "HalleyServicePreferences_7_test_p".
    String pref = "HalleyServicePreferences_" + SDKBaseInfo.getAppId() + (isTestMode() ? "_test": "");
    if(withProcessName) {
      pref += "_" + SDKBaseInfo.getProcessNameSubfix();
    }
    return pref;
  }

  //保存平台生成的deviceid
  public static void saveDeviceId(String deviceId) {
    // Written to the file without the process suffix, so every process of the app reads the same
    // id.
    saveHalleyString(HalleyServiceDeviceId, deviceId,false);
    sDeviceId = deviceId;
  }

  //获取平台生成的deviceid
  public static String getSavedDeviceId() {
    if(!TextUtils.isEmpty(sDeviceId)) {
      return sDeviceId;
    }

    // An empty cache leads to a read from preferences on each call until a non-empty id is stored.
    sDeviceId = getSavedHalleyString(HalleyServiceDeviceId, "", false);
    return sDeviceId;
  }

  public static void saveHalleyString(String key, String value, boolean isCrossPro) {
    // When isCrossPro is true the file name gets the process suffix, so each process has its own
    // file.
    SharedPreferences sp = SDKBaseInfo.getAppContext().getSharedPreferences(getPrefName(isCrossPro), Context.MODE_PRIVATE);
    // commit writes synchronously, so the value is on disk when this returns.
    sp.edit().putString(key, value).commit();
  }

  public static String getSavedHalleyString(String key, String defValue, boolean isCrossPro) {
    SharedPreferences sp = SDKBaseInfo.getAppContext().getSharedPreferences(getPrefName(isCrossPro), Context.MODE_PRIVATE);
    return sp.getString(key, defValue);
  }

  /**
   * 根据网络类型，获取名字
   */
  public static String getStateNetType(int ntype){
    // Any type other than the four listed yields the empty string.
    String result = "" ;
    if( ntype == ApnInfo.NetType_2G ){
      result = "2g";
    }else if( ntype == ApnInfo.NetType_3G){
      result = "3g";
    }else if( ntype == ApnInfo.NetType_4G ){
      result = "4g";
    }else if( ntype == ApnInfo.NetType_Wifi ){
      result = "wifi";
    }
    return result ;
  }

  /**
   * 是否是平台的公共appid（0,2,3）
   */
  public static boolean isCommonAppid(int appid){
    // Test appid 1 and JSLAppid 101 are not counted as common.
    return appid == PlatformAppid || appid == SelfReportAppid || appid == ResourceAppid ;
  }

}
