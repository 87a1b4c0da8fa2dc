/*
 * Enum-style set of four error kinds with wire values 1 to 4. The static block creates __values
 * first and then the instances, each of which stores itself at its index. The convert methods scan
 * that array to turn a value or a name back into an instance, or return null.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class NGGERetType
  implements Serializable
{
  public static final int _E_RETTYPE_BACKEND_ERROR = 4;
  public static final int _E_RETTYPE_DECRYPT_ERROR = 3;
  public static final int _E_RETTYPE_PACKET_ERROR = 1;
  public static final int _E_RETTYPE_UNCOMPRESS_ERROR = 2;
  public static final com.tencent.ngg.wupdata.jce.NGGERetType E_RETTYPE_BACKEND_ERROR;
  public static final com.tencent.ngg.wupdata.jce.NGGERetType E_RETTYPE_DECRYPT_ERROR;
  public static final com.tencent.ngg.wupdata.jce.NGGERetType E_RETTYPE_PACKET_ERROR;
  public static final com.tencent.ngg.wupdata.jce.NGGERetType E_RETTYPE_UNCOMPRESS_ERROR;
  private static NGGERetType[] __values;
  private String __T;
  private int __value;

  /**
   * Array creation must come before the constructor calls, which write into it. The index order
   * here (packet, uncompress, decrypt, backend) follows the wire values 1 to 4, not the order of
   * the constants declared above.
   */
  static
  {
    __values = new NGGERetType[4];
    E_RETTYPE_PACKET_ERROR = new com.tencent.ngg.wupdata.jce.NGGERetType(0, 1, "E_RETTYPE_PACKET_ERROR");
    E_RETTYPE_UNCOMPRESS_ERROR = new com.tencent.ngg.wupdata.jce.NGGERetType(1, 2, "E_RETTYPE_UNCOMPRESS_ERROR");
    E_RETTYPE_DECRYPT_ERROR = new com.tencent.ngg.wupdata.jce.NGGERetType(2, 3, "E_RETTYPE_DECRYPT_ERROR");
    E_RETTYPE_BACKEND_ERROR = new com.tencent.ngg.wupdata.jce.NGGERetType(3, 4, "E_RETTYPE_BACKEND_ERROR");
  }

  private NGGERetType(int index, int value, String s)
  {
    // The defaults set here are overwritten two lines below, so every instance ends with the given
    // name and value.
    this.__T = new String();
    this.__value = 0;
    this.__T = s;
    this.__value = value;
    __values[index] = this;
  }

  public static com.tencent.ngg.wupdata.jce.NGGERetType convert(int value)
  {
    for (int i = 0; i < __values.length; i++)
    {
      if (__values[i].value() == value)
        return __values[i];
    }
    return null;
  }

  public static com.tencent.ngg.wupdata.jce.NGGERetType convert(String value)
  {
    for (int i = 0; i < __values.length; i++)
    {
      if (__values[i].toString().equals(value))
        return __values[i];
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
