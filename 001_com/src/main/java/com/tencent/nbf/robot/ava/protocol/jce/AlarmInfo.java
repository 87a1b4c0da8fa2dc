/*
 * Describes one alarm entry as a JCE struct: id, event code, reminder text, repeat rule, status, a
 * string-keyed map of RingBoxInfo and an app flag, at tags 0 through 6. readFrom decodes each tag
 * in order, using the static repeat-rule prototype and sample map as type templates, and writeTo
 * writes the same tags. Primitive fields are always written, while the string, rule and map are
 * skipped when null. toString lists every field by name.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class AlarmInfo
  extends JceStruct
{
  static int cache_alarmEvent;
  static AlarmRepeatRule cache_repeatRule;
  static Map<String, RingBoxInfo> cache_ringDeviceInfo;
  public int alarmEvent;
  public long alarmId;
  public int isApp;
  public AlarmRepeatRule repeatRule;
  public String remindTts;
  public Map<String, RingBoxInfo> ringDeviceInfo;
  public int status;
  
  static
  {
    cache_repeatRule = new AlarmRepeatRule();
    // One sample entry so the stream knows the map's key and value types
    cache_ringDeviceInfo = new HashMap();
    cache_ringDeviceInfo.put("", new RingBoxInfo());
  }
  
  /**
   * With these defaults (zero numbers, empty text, null rule and map), a fresh object encodes tags
   * 0, 1, 2, 4 and 6 only.
   */
  public AlarmInfo()
  {
    this.alarmId = 0L;
    this.alarmEvent = 0;
    this.remindTts = "";
    this.repeatRule = null;
    this.status = 0;
    this.ringDeviceInfo = null;
    this.isApp = 0;
  }
  
  public AlarmInfo(long alarmId, int alarmEvent, String remindTts, AlarmRepeatRule repeatRule, int status, Map<String, RingBoxInfo> ringDeviceInfo, int isApp)
  {
    this.alarmId = alarmId;
    this.alarmEvent = alarmEvent;
    this.remindTts = remindTts;
    this.repeatRule = repeatRule;
    this.status = status;
    this.ringDeviceInfo = ringDeviceInfo;
    this.isApp = isApp;
  }
  
  public void readFrom(JceInputStream input)
  {
    this.alarmId = input.read(this.alarmId, 0, false);
    this.alarmEvent = input.read(this.alarmEvent, 1, false);
    this.remindTts = input.readString(2, false);
    this.repeatRule = ((AlarmRepeatRule)input.read(cache_repeatRule, 3, false));
    this.status = input.read(this.status, 4, false);
    // The map's key and value types come from the sample entry in cache_ringDeviceInfo; the raw
    // cast restores the declared generic type.
    this.ringDeviceInfo = ((Map)input.read(cache_ringDeviceInfo, 5, false));
    this.isApp = input.read(this.isApp, 6, false);
  }
  
  public String toString()
  {
    return "AlarmInfo{alarmId=" + this.alarmId + ", alarmEvent=" + this.alarmEvent + ", remindTts='" + this.remindTts + '\'' + ", repeatRule=" + this.repeatRule + ", status=" + this.status + ", ringDeviceInfo=" + this.ringDeviceInfo + ", isApp=" + this.isApp + '}';
  }
  
  public void writeTo(JceOutputStream output)
  {
    output.write(this.alarmId, 0);
    output.write(this.alarmEvent, 1);
    if (this.remindTts != null) {
      output.write(this.remindTts, 2);
    }
    if (this.repeatRule != null) {
      output.write(this.repeatRule, 3);
    }
    output.write(this.status, 4);
    if (this.ringDeviceInfo != null) {
      output.write(this.ringDeviceInfo, 5);
    }
    output.write(this.isApp, 6);
  }
}
