/*
 * Keeps the cloud settings for the SDK: the constructor reloads the last saved settings string
 * from SharedPreferences into paramContent, and onSDKPush takes new settings pushed for the
 * "settings" service, feeds them to paramContent, saves the result and notifies registered
 * listeners. queryParam and getVersion answer from paramContent, so they reflect whichever of the
 * saved or pushed data was applied last. Listeners are told of changes only through
 * notifySettingUpdate, which runs after a push is applied and whenever a listener is added.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.settings;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qq.taf.jce.JceInputStream;
import com.tencent.cgcore.network.common.utils.Utils;
import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.SettingsQuerier;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.PlatformUtil;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.ModuleHandler;
import com.tencent.cgcore.network.push.keep_alive.core.common.protocal.base.ApplicationData;
import com.tencent.cgcore.network.push.keep_alive.core.common.protocal.base.SettingsData;
import com.tencent.ngg.utils.FileLogger;
import com.tencent.ngg.utils.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SettingsHandler extends ModuleHandler
{
  private static final String CMD_HalleySetting = "halleysettings";
  private static final String JsonDataKey = "halley_cloud_param_content";
  private static final String SaveFileName = "Halley_Cloud_Param_Content";
  private static final String TAG = "halley-cloud-SettingsHandler";
  private List<ISettingUpdateListener> listeners = new ArrayList<ISettingUpdateListener>();
  private SettingsQuerier.ParamContent paramContent = new SettingsQuerier.ParamContent();

  public SettingsHandler()
  {
    // The preferences file name depends on the app id and test mode, so each app and mode reads
    // its own saved copy.
    SharedPreferences preferences = SDKBaseInfo.getAppContext().getSharedPreferences(getSaveName(), 0);
    String jsonData = preferences.getString("halley_cloud_param_content", "");
    FileLogger.info("halley-cloud-SettingsHandler", "loadLocal jsonData:" + jsonData);
    if (!TextUtils.isEmpty(jsonData))
    {
      try
      {
        this.paramContent.update(jsonData);
      }
      catch (Throwable e)
      {
        e.printStackTrace();
        // Clearing the stored string after a failed update makes the next construction skip
        // loading it instead of failing on it again.
        save("");
      }
    }
  }

  private String getSaveName()
  {
    // Example: with an app id of 123 in test mode the name is
    // Halley_Cloud_Param_Content_123_for_SettingsHandler_test; outside test mode the _test suffix
    // is left off.
    StringBuilder builder = new StringBuilder().append("Halley_Cloud_Param_Content_").append(SDKBaseInfo.getAppId()).append("_for_SettingsHandler");
    String suffix;
    if (PlatformUtil.isTestMode())
      suffix = "_test";
    else
      suffix = "";
    return builder.append(suffix).toString();
  }

  public void addSettingUpdateListener(ISettingUpdateListener listener)
  {
    // Adding a listener fires onSettingUpdate on every registered listener, not only the new one,
    // so a late subscriber sees the current settings at once; a listener added twice is called
    // twice.
    this.listeners.add(listener);
    notifySettingUpdate();
  }

  public String getVersion()
  {
    return this.paramContent.getVersion();
  }

  private void save(String content)
  {
    // commit() writes synchronously, so the value is stored before the caller goes on.
    SDKBaseInfo.getAppContext().getSharedPreferences(getSaveName(), 0).edit().putString("halley_cloud_param_content", content).commit();
  }

  private void notifySettingUpdate()
  {
    Iterator<ISettingUpdateListener> iterator = this.listeners.iterator();
    while (iterator.hasNext())
      iterator.next().onSettingUpdate();
  }

  @Override
  public void onSDKPush(ApplicationData data)
  {
    Logger2.logDebugTagged("halley-cloud-SettingsHandler", "handler get settings rsp");
    try
    {
      // Pushes for other services, or with empty content, are dropped without touching the saved
      // settings.
      if (!serviceid().equals(data.serviceId))
        return;
      if (Utils.isEmpty(data.content))
        return;
      if ("halleysettings".equals(data.cmd))
      {
        SettingsData settingsData = new SettingsData();
        settingsData.readFrom(new JceInputStream(data.content));
        if (!TextUtils.isEmpty(settingsData.data))
        {
          Logger2.logDebugTagged("halley-cloud-SettingsHandler", "received and save setting data:" + settingsData.data);
          // Update, save and notify run in this order; if update throws, the catch below only logs
          // it, so nothing is saved and no listener is notified.
          this.paramContent.update(settingsData.data);
          // What is saved is paramObj turned into a string, not the raw pushed text, and this is
          // the form the constructor reads back.
          save(this.paramContent.paramObj.toString());
          notifySettingUpdate();
          return;
        }
        Logger2.logErrorTagged("halley-cloud-SettingsHandler", "empty push data");
        return;
      }
      FileLogger.warn("halley-cloud-SettingsHandler", "unsupported cmd:" + data.cmd);
      return;
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      Logger2.logErrorTagged("halley-cloud-SettingsHandler", "implement onResponse failed:" + (e != null ? e.toString() : "unknown"));
    }
  }

  public String queryParam(String key, int type, String extra1, String extra2, String extra3, String extra4)
  {
    return this.paramContent.queryParam(key, type, extra1, extra2, extra3, extra4);
  }

  @Override
  public String serviceid()
  {
    return "settings";
  }

  public static abstract interface ISettingUpdateListener
  {
    public abstract void onSettingUpdate();
  }
}
