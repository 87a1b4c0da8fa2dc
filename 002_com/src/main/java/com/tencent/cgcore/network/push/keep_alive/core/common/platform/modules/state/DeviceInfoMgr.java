/*
 * Supplies the device part of the state-sync request and tracks whether the server has confirmed a
 * device id. Until registration is confirmed and a device id is saved, getRegistDeviceInfo returns
 * full device details; onDeviceRegist and onDeviceIdInvalid switch that state in response to
 * server replies.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.state;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.cgcore.network.common.utils.Utils;
import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.PlatformUtil;
import com.tencent.cgcore.network.push.keep_alive.core.common.protocal.base.BindDeviceInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.protocal.base.RegistDeviceInfo;

public class DeviceInfoMgr
{
  /**
   * Held only in memory, so after a restart registration details are sent again until a reply
   * confirms them.
   */
  private boolean deviceRegist = false;

  public BindDeviceInfo getBindDeviceInfo()
  {
    BindDeviceInfo info = new BindDeviceInfo();
    info.platform = 1;
    info.deviceId = PlatformUtil.getSavedDeviceId();
    info.sdkVersion = SDKBaseInfo.getSdkVersion();
    return info;
  }

  public RegistDeviceInfo getRegistDeviceInfo()
  {
    String savedDeviceId = PlatformUtil.getSavedDeviceId();
    // Returns null once both conditions hold, so the request then carries no registration details.
    if ((this.deviceRegist) && (!TextUtils.isEmpty(savedDeviceId)))
      return null;
    RegistDeviceInfo info = new RegistDeviceInfo();
    try
    {
      info.appId = SDKBaseInfo.getAppId();
      info.model = Build.MODEL;
      info.osVersion = Build.VERSION.RELEASE;
      info.imei = Utils.getIMEI();
      info.imsi = Utils.getIMSI();
      info.mac = Utils.getWifiMac();
      info.bundle = SDKBaseInfo.getBundle();
      info.androidId = Utils.getAndroidId();
      info.pseudoId = Utils.getPseudoId();
      return info;
    }
    catch (Throwable e)
    {
      // If reading an identifier throws, the partly filled info is still returned rather than
      // null.
      e.printStackTrace();
    }
    return info;
  }

  public boolean onDeviceRegist(String deviceId)
  {
    // The flag is set even for an empty deviceId; only a non-empty id different from the saved one
    // is stored, and true means it was stored.
    this.deviceRegist = true;
    String savedDeviceId = PlatformUtil.getSavedDeviceId();
    if ((!TextUtils.isEmpty(deviceId)) && (!deviceId.equals(savedDeviceId)))
    {
      PlatformUtil.saveDeviceId(deviceId);
      return true;
    }
    return false;
  }

  public void onDeviceIdInvalid()
  {
    this.deviceRegist = false;
    // Clearing both the flag and the saved id makes the next getRegistDeviceInfo return full
    // details again.
    PlatformUtil.saveDeviceId("");
  }
}
