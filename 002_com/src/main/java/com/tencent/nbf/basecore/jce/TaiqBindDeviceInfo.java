/*
 * Record of a binding attempt: a uid, a code, result, failedStep and errCode, wifiType, wifiName
 * and a string-to-string extraInfo map. These go out as JCE tags 0 to 7 in that order. Every tag
 * is optional on read, and writeTo omits null strings and a null map while always writing the four
 * integers. display, displaySimple and equals walk all eight fields in that same tag order. Any
 * new field therefore needs a fresh tag in both readFrom and writeTo, plus matching entries in
 * those three methods.
 */
package com.tencent.nbf.basecore.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class TaiqBindDeviceInfo
  extends JceStruct
  implements Cloneable
{
  /**
   * Shared one-entry template map whose placeholder key and value tell the reader that tag 7
   * decodes as String to String. It is built once in the static block and is never handed to an
   * instance.
   */
  static Map<String, String> cacheExtraInfo;
  public String code = "";
  public int errCode = 0;
  public Map<String, String> extraInfo = null;
  public int failedStep = 0;
  public int result = 0;
  public String uid = "";
  public int wifiType = 0;
  public String wifiName = "";
  
  static
  {
    cacheExtraInfo = new HashMap<>();
    cacheExtraInfo.put("", "");
  }
  
  public TaiqBindDeviceInfo() {}
  
  /**
   * Stores the arguments as given, with no null checks. A null string or map is later skipped by
   * writeTo.
   */
  public TaiqBindDeviceInfo(String uid, String code, int result, int failedStep, int errCode, int wifiType, String wifiName, Map<String, String> extraInfo)
  {
    this.uid = uid;
    this.code = code;
    this.result = result;
    this.failedStep = failedStep;
    this.errCode = errCode;
    this.wifiType = wifiType;
    this.wifiName = wifiName;
    this.extraInfo = extraInfo;
  }
  
  public String className()
  {
    return "TaiqBindDeviceInfo";
  }
  
  public Object clone()
  {
    Object copy = null;
    try
    {
      // Returns null if super.clone throws, because the catch leaves copy unset.
      copy = super.clone();
    }
    catch (CloneNotSupportedException e) {}
    return copy;
  }
  
  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.uid, "uid");
    displayer.display(this.code, "code");
    displayer.display(this.result, "result");
    displayer.display(this.failedStep, "failedStep");
    displayer.display(this.errCode, "errCode");
    displayer.display(this.wifiType, "wifiType");
    displayer.display(this.wifiName, "wifiName");
    displayer.display(this.extraInfo, "extraInfo");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    // The last argument to displaySimple is false only for extraInfo, the final field; every
    // earlier field passes true.
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.uid, true);
    displayer.displaySimple(this.code, true);
    displayer.displaySimple(this.result, true);
    displayer.displaySimple(this.failedStep, true);
    displayer.displaySimple(this.errCode, true);
    displayer.displaySimple(this.wifiType, true);
    displayer.displaySimple(this.wifiName, true);
    displayer.displaySimple(this.extraInfo, false);
  }
  
  public boolean equals(Object obj)
  {
    if (!(obj instanceof TaiqBindDeviceInfo)) {
      return false;
    }
    TaiqBindDeviceInfo other = (TaiqBindDeviceInfo)obj;
    // The check stops at the first field that differs, and all eight fields must match for the
    // result to be true.
    return (JceUtil.equals(this.uid, other.uid)) && (JceUtil.equals(this.code, other.code)) && (JceUtil.equals(this.result, other.result)) && (JceUtil.equals(this.failedStep, other.failedStep)) && (JceUtil.equals(this.errCode, other.errCode)) && (JceUtil.equals(this.wifiType, other.wifiType)) && (JceUtil.equals(this.wifiName, other.wifiName)) && (JceUtil.equals(this.extraInfo, other.extraInfo));
  }
  
  public String fullClassName()
  {
    return "com.tencent.ngg.wupdata.jce.TaiqBindDeviceInfo";
  }
  
  public String getCode()
  {
    return this.code;
  }
  
  public int getErrCode()
  {
    return this.errCode;
  }
  
  public Map<String, String> getExtraInfo()
  {
    return this.extraInfo;
  }
  
  public int getFailedStep()
  {
    return this.failedStep;
  }
  
  public int getResult()
  {
    return this.result;
  }
  
  public String getUid()
  {
    return this.uid;
  }
  
  public int getWifiType()
  {
    return this.wifiType;
  }
  
  public String getWifiName()
  {
    return this.wifiName;
  }
  
  public int hashCode()
  {
    // Returns 0 for every instance after printing a stack trace, so these records cannot be spread
    // across hash buckets.
    try
    {
      Exception e = new Exception("Need define key first!");
      throw e;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }
  
  public void readFrom(JceInputStream inputStream)
  {
    // None of the eight tags is required here. Each integer field passes its current value as the
    // default, so an absent tag leaves that field unchanged.
    this.uid = inputStream.readString(0, false);
    this.code = inputStream.readString(1, false);
    this.result = inputStream.read(this.result, 2, false);
    this.failedStep = inputStream.read(this.failedStep, 3, false);
    this.errCode = inputStream.read(this.errCode, 4, false);
    this.wifiType = inputStream.read(this.wifiType, 5, false);
    this.wifiName = inputStream.readString(6, false);
    // The cached map serves only as the type template, and the value assigned is whatever the
    // stream returns for tag 7.
    this.extraInfo = ((Map)inputStream.read(cacheExtraInfo, 7, false));
  }
  
  public void setCode(String code)
  {
    this.code = code;
  }
  
  public void setErrCode(int errCode)
  {
    this.errCode = errCode;
  }
  
  public void setExtraInfo(Map<String, String> extraInfo)
  {
    this.extraInfo = extraInfo;
  }
  
  public void setFailedStep(int failedStep)
  {
    this.failedStep = failedStep;
  }
  
  public void setResult(int result)
  {
    this.result = result;
  }
  
  public void setUid(String uid)
  {
    this.uid = uid;
  }
  
  public void setWifiType(int wifiType)
  {
    this.wifiType = wifiType;
  }
  
  public void setWifiName(String wifiName)
  {
    this.wifiName = wifiName;
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    // uid and code are optional on read, so a null value just leaves its tag out.
    if (this.uid != null) {
      outputStream.write(this.uid, 0);
    }
    if (this.code != null) {
      outputStream.write(this.code, 1);
    }
    // The four integers have no null state and are always written, even when they are 0.
    outputStream.write(this.result, 2);
    outputStream.write(this.failedStep, 3);
    outputStream.write(this.errCode, 4);
    outputStream.write(this.wifiType, 5);
    if (this.wifiName != null) {
      outputStream.write(this.wifiName, 6);
    }
    // A null extraInfo is omitted, and a reader then simply finds no tag 7.
    if (this.extraInfo != null) {
      outputStream.write(this.extraInfo, 7);
    }
  }
}
