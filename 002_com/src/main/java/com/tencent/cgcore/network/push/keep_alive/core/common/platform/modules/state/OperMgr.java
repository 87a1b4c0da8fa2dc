/*
 * Remembers the carrier name the server reported for each APN name, for at most eight APNs, and
 * stores the table as one string through PlatformUtil. The single instance loads the saved string
 * when it is created; setOper adds or changes entries and rewrites the saved string, while
 * operStrToMap and operMapToString convert between the table and its string form. Every access to
 * operMap takes that map's own lock.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.state;

import com.tencent.cgcore.network.common.utils.Utils;
import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.PlatformUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OperMgr
{
  private static final int KeepApnNum = 8;
  private static final String OperInfoPrefix = "HalleyOperInfo_";
  /**
   * Each record is written as the key, h,l, the value, then h;l, for example
   * apn1h,lcmh;lapn2h,lcth;l.
   */
  private static final String SPLIT_MAP_KEY_VALUE = "h,l";
  private static final String SPLIT_ONE_RECORD = "h;l";
  private static OperMgr sInstance = new OperMgr();
  // Access-ordered map that keeps only the 8 most recently used entries.
  private Map<String, String> operMap = new LinkedHashMap<String, String>(8, 1.0F, true)
  {
    @Override
    protected boolean removeEldestEntry(Map.Entry<String, String> eldest)
    {
      return size() > 8;
    }
  };

  /**
   * Loading passes save=false because the string has just come from storage.
   */
  private OperMgr()
  {
    operStrToMap(PlatformUtil.getSavedHalleyString(getSaveKey(), "", true), false);
  }

  public static OperMgr getInstance()
  {
    return sInstance;
  }

  private String getSaveKey()
  {
    return "HalleyOperInfo_" + SDKBaseInfo.getAppId();
  }

  public String getOper(String apnName)
  {
    if ((Utils.isEmpty(apnName)) || ("unknown".equals(apnName)))
      return "";
    // Reads lock too, because get on an access-ordered LinkedHashMap reorders its entries.
    synchronized (this.operMap)
    {
      String oper = this.operMap.get(apnName);
      if (!Utils.isEmpty(oper))
        return oper;
      return "";
    }
  }

  public void operStrToMap(String operStr, boolean save)
  {
    try
    {
      // An empty string leaves both the current map and the saved copy as they are.
      if (!Utils.isEmpty(operStr))
      {
        synchronized (this.operMap)
        {
          this.operMap.clear();
          // Example: apn1h,lcmh;lapn2h,lct gives two records and {apn1=cm, apn2=ct}; a record
          // without exactly one h,l separator is skipped. String.split drops trailing empty
          // strings, so the closing h;l written by operMapToString adds no extra record.
          String[] records = operStr.split("h;l");
          if (records != null)
          {
            for (String record : records)
            {
              String[] keyValue = record.split("h,l");
              if (keyValue.length == 2)
              {
                String key = keyValue[0];
                String value = keyValue[1];
                this.operMap.put(key, value);
              }
            }
          }
        }
        if (save)
          PlatformUtil.saveHalleyString(getSaveKey(), operStr, true);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public String operMapToString()
  {
    StringBuilder builder = new StringBuilder();
    synchronized (this.operMap)
    {
      // Keys and values come from the same map in the same iteration order, so index i pairs each
      // key with its own value.
      List<String> keys = new ArrayList<String>(this.operMap.keySet());
      List<String> values = new ArrayList<String>(this.operMap.values());
      for (int i = 0; i < keys.size(); i++)
      {
        String key = keys.get(i);
        String value = values.get(i);
        builder.append(key);
        builder.append("h,l");
        builder.append(value);
        builder.append("h;l");
      }
    }
    return builder.toString();
  }

  public void setOper(String apnName, String oper)
  {
    // Empty or "unknown" APN names and carriers are never stored.
    if ((Utils.isEmpty(apnName)) || ("unknown".equals(apnName)) || (Utils.isEmpty(oper)) || ("unknown".equals(oper)))
      return;
    synchronized (this.operMap)
    {
      // Storage is rewritten only when the carrier really changes; operMapToString takes the same
      // lock again, which Java allows because monitors are reentrant.
      if (!oper.equals(this.operMap.get(apnName)))
      {
        // Putting a ninth APN evicts the least recently accessed one before the table is saved.
        this.operMap.put(apnName, oper);
        PlatformUtil.saveHalleyString(getSaveKey(), operMapToString(), true);
      }
    }
  }
}
