/*
 * Request carrying an optional reserve string, an opaque byte-array context and a map of integer
 * keys to byte arrays, under JCE tags 0, 1 and 2. Every tag is optional on reading, and null
 * fields are not written.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetSettingsRequest
  extends JceStruct
{
  /**
   * These static prototypes describe types for the decoder: a byte array for tag 1 and an
   * Integer-to-byte[] map for tag 2, which the static block seeds with one sample entry, key 0
   * mapped to a single zero byte.
   */
  static byte[] cache_context = new byte[1];
  static Map<Integer, byte[]> cache_pluginCfg = new HashMap();
  public byte[] context = null;
  public Map<Integer, byte[]> pluginCfg = null;
  public String reserve = "";
  
  static
  {
    cache_context[0] = 0;
    Integer key = Integer.valueOf(0);
    byte[] value = new byte[1];
    value[0] = 0;
    cache_pluginCfg.put(key, value);
  }
  
  public GetSettingsRequest() {}
  
  public GetSettingsRequest(String reserve, byte[] context, Map<Integer, byte[]> pluginCfg)
  {
    this.reserve = reserve;
    this.context = context;
    this.pluginCfg = pluginCfg;
  }
  
  @Override
  public void readFrom(JceInputStream stream)
  {
    this.reserve = stream.readString(0, false);
    this.context = ((byte[])stream.read(cache_context, 1, false));
    this.pluginCfg = ((Map)stream.read(cache_pluginCfg, 2, false));
  }
  
  @Override
  public void writeTo(JceOutputStream stream)
  {
    if (this.reserve != null) {
      stream.write(this.reserve, 0);
    }
    if (this.context != null) {
      stream.write(this.context, 1);
    }
    if (this.pluginCfg != null) {
      stream.write(this.pluginCfg, 2);
    }
  }
}
