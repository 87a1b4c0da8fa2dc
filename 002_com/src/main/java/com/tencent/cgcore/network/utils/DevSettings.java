/*
 * Holds developer overrides read from two config files under the common path. getInstance creates
 * the single instance and runs init, which reads dev_config.aid and keeps appStatus and the saved
 * time only when APP_STATUS is "DEV". isAppStatusDev requires that status and a save time less
 * than one day old. Each override getter checks isAppStatusDev first, then loads
 * assistant_setting.ini into the shared static map on first use and returns an entry unless its
 * value is "-1". saveDevSettings rewrites both files.
 */
package com.tencent.cgcore.network.utils;

import android.text.TextUtils;

import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DevSettings
{
  public static final String DEV_ASSISTANT_SETTINGS_NAME = "assistant_setting.ini";
  public static final String DEV_CONFIG_NAME = "dev_config.aid";
  public static final String KEY_DEV_SETTINGS_APP_STATUS = "APP_STATUS";
  public static final String KEY_DEV_SETTINGS_CONNECT_SERVER = "Connect_Server";
  public static final String KEY_DEV_SETTINGS_QUA_CHANNEL = "QUA_ChannelId";
  public static final String KEY_DEV_SETTINGS_QUA_VERSION = "QUA_Version";
  public static final String KEY_DEV_SETTINGS_TIME = "time";
  /**
   * Set only inside getInstance; that method is synchronized, so two threads cannot each create
   * and init an instance.
   */
  public static DevSettings instance = null;
  /**
   * Static and shared by all instances. initSpecialSettings fills it from assistant_setting.ini
   * and the shown code never clears it, so rewriting that file does not change values already
   * loaded.
   */
  public static HashMap<String, String> specialSetting = new HashMap<String, String>();
  public String appStatus = "";
  /**
   * Milliseconds since the epoch when the settings were saved. It stays 0 when the key is missing,
   * "NA" or unparseable, and 0 makes isTimeValid return false.
   */
  public long time = 0L;

  public static synchronized DevSettings getInstance()
  {
    if (instance == null)
    {
      instance = new DevSettings();
      instance.init();
    }
    return instance;
  }

  public void init()
  {
    Map map = FileUtil.readConfigFile(FileUtil.getCommonPath(null) + File.separator + "dev_config.aid");
    Logger2.logDebugTagged("Config", "************* init devConfig" + map);
    // appStatus stays "" and time stays 0 unless the status is exactly "DEV"; any other status is
    // not stored.
    if (map.containsKey("APP_STATUS"))
    {
      String status = (String)map.get("APP_STATUS");
      if (isDevMode(status))
      {
        this.appStatus = status;
        if (map.containsKey("time"))
        {
          String timeValue = (String)map.get("time");
          // parseLongValue returns 0 for non-numeric text, so bad input behaves like a missing
          // time.
          if ((!TextUtils.isEmpty(timeValue)) && (!timeValue.equals("NA")))
            this.time = TextUtil.parseLongValue(timeValue.trim());
        }
      }
    }
  }

  public void saveDevSettings(String status)
  {
    // Writes two key=value lines, APP_STATUS=<status> and time=<current ms>, which are the keys
    // init reads back.
    FileUtil.write(FileUtil.getCommonPath(null) + File.separator + "dev_config.aid", new StringBuffer().append("APP_STATUS=" + status).append("\n").append("time=" + System.currentTimeMillis()).toString());
    createSpecialSettingdFile();
  }

  public boolean isDevMode(String status)
  {
    return (!TextUtils.isEmpty(status)) && (status.equals("DEV"));
  }

  // The dev status is only honoured for one day after it was saved.
  public boolean isTimeValid()
  {
    long elapsed = System.currentTimeMillis() - this.time;
    // 86400000 ms is 24 hours. A save 3600000 ms ago gives elapsed 3600000, which is valid. A time
    // of 0 gives an elapsed value far above a day, and a future time gives a negative value; both
    // are invalid.
    return (elapsed > 0L) && (elapsed < 86400000L);
  }

  public int getServerAddress()
  {
    // Stays -1 when not in dev mode, when the key is absent, when the value is "-1", or when the
    // value is not an integer.
    int serverAddress = -1;
    if (isAppStatusDev())
    {
      initSpecialSettings();
      if ((specialSetting.containsKey("Connect_Server")) && (!specialSetting.get("Connect_Server").equals("-1")))
      {
        Logger2.logDebugTagged("Config", "****************** getServerAddress=" + specialSetting.get("Connect_Server"));
        try
        {
          // For example, "0" (the value createSpecialSettingdFile writes) returns 0. "abc" throws
          // NumberFormatException, which is caught, so -1 is returned.
          serverAddress = Integer.valueOf(specialSetting.get("Connect_Server")).intValue();
          return serverAddress;
        }
        catch (Exception e)
        {
          return serverAddress;
        }
      }
    }
    return serverAddress;
  }

  public String getChannelId()
  {
    // "" means there is no channel override.
    String str = "";
    if (isAppStatusDev())
    {
      initSpecialSettings();
      if ((specialSetting.containsKey("QUA_ChannelId")) && (!specialSetting.get("QUA_ChannelId").equals("-1")))
      {
        Logger2.logDebugTagged("Config", "****************** getChannelId=" + specialSetting.get("QUA_ChannelId"));
        str = specialSetting.get("QUA_ChannelId");
      }
    }
    return str;
  }

  public String getAppVersion()
  {
    String str = "";
    if (isAppStatusDev())
    {
      initSpecialSettings();
      if ((specialSetting.containsKey("QUA_Version")) && (!specialSetting.get("QUA_Version").equals("-1")))
      {
        Logger2.logDebugTagged("Config", "****************** getAppVersion=" + specialSetting.get("QUA_Version"));
        str = specialSetting.get("QUA_Version");
      }
    }
    return str;
  }

  public boolean isAppStatusDev()
  {
    return (isDevMode(this.appStatus)) && (isTimeValid());
  }

  public void initSpecialSettings()
  {
    Map map;
    // The file is read only while the map is empty. After a non-empty load it is not read again. A
    // null or empty result leaves the map empty, so the next getter call reads the file again.
    if (specialSetting.isEmpty())
    {
      map = FileUtil.readConfigFile(FileUtil.getCommonPath(null) + File.separator + "assistant_setting.ini");
      if ((map != null) && (map.size() > 0))
        specialSetting.putAll(map);
    }
  }

  public void createSpecialSettingdFile()
  {
    // Default values: server 0, channel "0", and version "-1". getAppVersion treats "-1" as unset
    // and returns "".
    FileUtil.write(FileUtil.getCommonPath(null) + File.separator + "assistant_setting.ini", new StringBuffer().append("Connect_Server=0").append("\n").append("QUA_ChannelId=0").append("\n").append("QUA_Version=-1").toString());
  }
}
