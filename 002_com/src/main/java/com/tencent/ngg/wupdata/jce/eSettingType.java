/*
 * Enumerates four setting kinds as singleton objects, each pairing an int code with its name, and
 * looks them up by code or by name. Each constructor call stores its instance in the shared
 * __values array at its index, and both convert methods scan that array linearly.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class eSettingType
  implements Serializable
{
  public static final int _SettingType_CommonCfgType = 0;
  public static final int _SettingType_DataVersionType = 3;
  public static final int _SettingType_DyeCfgType = 2;
  public static final int _SettingType_LogCfgType = 1;
  /**
   * The array is declared before the constants, so it already exists when their constructors store
   * into it during static initialization.
   */
  private static eSettingType[] __values = new eSettingType[4];
  public static final eSettingType SettingType_CommonCfgType = new eSettingType(0, 0, "SettingType_CommonCfgType");
  public static final eSettingType SettingType_DataVersionType = new eSettingType(3, 3, "SettingType_DataVersionType");
  public static final eSettingType SettingType_DyeCfgType = new eSettingType(2, 2, "SettingType_DyeCfgType");
  public static final eSettingType SettingType_LogCfgType = new eSettingType(1, 1, "SettingType_LogCfgType");
  private String __T = new String();
  private int __value;
  
  private eSettingType(int index, int value, String name)
  {
    this.__T = name;
    this.__value = value;
    __values[index] = this;
  }
  
  public static eSettingType convert(int value)
  {
    // Returns the first entry whose code matches: convert(2) gives SettingType_DyeCfgType, and an
    // unknown code such as 5 gives null.
    for (int i = 0; i < __values.length; i++) {
      if (__values[i].value() == value) {
        return __values[i];
      }
    }
    return null;
  }
  
  public static eSettingType convert(String name)
  {
    for (int i = 0; i < __values.length; i++) {
      // Only an exact name match succeeds; a null name or one with different case finds nothing
      // and returns null.
      if (__values[i].toString().equals(name)) {
        return __values[i];
      }
    }
    return null;
  }
  
  public int value()
  {
    return this.__value;
  }
  
  public String toString()
  {
    return this.__T;
  }
}
