/*
 * Closed set of five command codes, each binding a slot index, a numeric code and a display name.
 * The constants are built once at class load. convert maps a code or a name back to its instance
 * by scanning the slots in index order, and returns null when nothing matches.
 */
package com.tencent.nbf.basecore.jce;

import java.io.Serializable;

public final class JceCmd
  implements Serializable
{
  public static final int _GetBizUserInfo = 5003;
  public static final int _GetUserDevice = 5008;
  public static final int _SetMainDevice = 5037;
  public static final int _UnbindDevice = 5038;
  public static final int _UpdateBizUserInfo = 5007;
  /**
   * Must exist before any constant is built, because each constructor stores itself here. Its
   * textual place above SetMainDevice's initializer and the static block ensures that. The size 5
   * matches slot indices 0 to 4.
   */
  private static JceCmd[] __values = new JceCmd[5];
  public static final JceCmd GetBizUserInfo;
  public static final JceCmd GetUserDevice;
  public static final JceCmd SetMainDevice = new JceCmd(3, 5037, "SetMainDevice");
  public static final JceCmd UnbindDevice;
  public static final JceCmd UpdateBizUserInfo;
  private int __value = 0;
  private String __T = new String();
  
  static
  {
    GetBizUserInfo = new JceCmd(0, 5003, "GetBizUserInfo");
    UpdateBizUserInfo = new JceCmd(1, 5007, "UpdateBizUserInfo");
    GetUserDevice = new JceCmd(2, 5008, "GetUserDevice");
    UnbindDevice = new JceCmd(4, 5038, "UnbindDevice");
  }
  
  // Each instance registers itself in __values at the given index.
  private JceCmd(int index, int value, String name)
  {
    this.__T = name;
    this.__value = value;
    __values[index] = this;
  }
  
  public static JceCmd convert(int value)
  {
    // Example: convert(5008) checks slots 0 and 1, then returns GetUserDevice from slot 2.
    // convert(5000) scans all five slots and returns null.
    for (int i = 0;; i++)
    {
      if (i >= __values.length) {
        return null;
      }
      if (__values[i].value() == value) {
        return __values[i];
      }
    }
  }
  
  public static JceCmd convert(String name)
  {
    for (int i = 0;; i++)
    {
      if (i >= __values.length) {
        return null;
      }
      // The name must match exactly, for example "UnbindDevice" returns slot 4.
      if (__values[i].toString().equals(name)) {
        return __values[i];
      }
    }
  }
  
  public String toString()
  {
    return this.__T;
  }
  
  public int value()
  {
    return this.__value;
  }
}
