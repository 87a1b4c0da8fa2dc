/*
 * Response with a required result code and an optional setting list, server timestamp,
 * string-to-string extra-settings map and byte-array context under JCE tags 0 to 4. The static
 * prototypes describe the collection and array types the decoder must build for tags 1, 3 and 4.
 * writeTo always writes ret and the timestamp and skips the other fields when null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class GetSettingsResponse
  extends JceStruct
{
  static byte[] cache_context;
  static Map<String, String> cache_mapExtraSettings;
  static ArrayList<SettingCfg> cache_settingCfg = new ArrayList();
  public byte[] context = null;
  public Map<String, String> mapExtraSettings = null;
  public int ret = 0;
  public long serverTimestamp = 0L;
  public ArrayList<SettingCfg> settingCfg = null;
  
  /**
   * Static initializers run in textual order, so cache_settingCfg already exists here. The other
   * two prototypes are created in this block, with one sample entry each, before any readFrom can
   * use them.
   */
  static
  {
    SettingCfg cfg = new SettingCfg();
    cache_settingCfg.add(cfg);
    cache_mapExtraSettings = new HashMap();
    cache_mapExtraSettings.put("", "");
    cache_context = new byte[1];
    cache_context[0] = 0;
  }
  
  public GetSettingsResponse() {}
  
  public GetSettingsResponse(int ret, ArrayList<SettingCfg> settingCfg, long serverTimestamp, Map<String, String> mapExtraSettings, byte[] context)
  {
    this.ret = ret;
    this.settingCfg = settingCfg;
    this.serverTimestamp = serverTimestamp;
    this.mapExtraSettings = mapExtraSettings;
    this.context = context;
  }
  
  @Override
  public void readFrom(JceInputStream stream)
  {
    this.ret = stream.read(this.ret, 0, true);
    this.settingCfg = ((ArrayList)stream.read(cache_settingCfg, 1, false));
    this.serverTimestamp = stream.read(this.serverTimestamp, 2, false);
    this.mapExtraSettings = ((Map)stream.read(cache_mapExtraSettings, 3, false));
    this.context = ((byte[])stream.read(cache_context, 4, false));
  }
  
  @Override
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.ret, 0);
    if (this.settingCfg != null) {
      stream.write(this.settingCfg, 1);
    }
    stream.write(this.serverTimestamp, 2);
    if (this.mapExtraSettings != null) {
      stream.write(this.mapExtraSettings, 3);
    }
    if (this.context != null) {
      stream.write(this.context, 4);
    }
  }
}
