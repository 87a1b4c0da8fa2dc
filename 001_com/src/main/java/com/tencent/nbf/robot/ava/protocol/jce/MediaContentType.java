/*
 * Defines four fixed media-type instances, each pairing an int code from 1 to 4 with its name.
 * They register themselves in a shared array, and the two convert methods search that array by
 * code or by name. The array slot differs from the declaration order: MUSIC sits in slot 0 even
 * though it is declared third.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

public final class MediaContentType
  implements Serializable
{
  /**
   * This field must be declared before the constants so that the array exists when their
   * constructors store into it.
   */
  private static MediaContentType[] __values = new MediaContentType[4];
  public static final int _MEDIA_TYPE_FM = 2;
  public static final MediaContentType MEDIA_TYPE_FM = new MediaContentType(1, 2, "MEDIA_TYPE_FM");
  public static final int _MEDIA_TYPE_JOKE = 4;
  public static final MediaContentType MEDIA_TYPE_JOKE = new MediaContentType(3, 4, "MEDIA_TYPE_JOKE");
  public static final int _MEDIA_TYPE_MUSIC = 1;
  public static final MediaContentType MEDIA_TYPE_MUSIC = new MediaContentType(0, 1, "MEDIA_TYPE_MUSIC");
  public static final int _MEDIA_TYPE_NEWS = 3;
  public static final MediaContentType MEDIA_TYPE_NEWS = new MediaContentType(2, 3, "MEDIA_TYPE_NEWS");
  private int __value;
  private String __T = new String();
  
  private MediaContentType(int index, int value, String name)
  {
    this.__T = name;
    this.__value = value;
    __values[index] = this;
  }
  
  /**
   * Searches the slots in index order, not in declaration order; convert(3) checks MUSIC (1) and
   * FM (2) and then returns NEWS from slot 2. When nothing matches, the assertion fires if
   * assertions are enabled, and otherwise the method returns null.
   */
  public static MediaContentType convert(int value)
  {
    for (int i = 0; i < __values.length; i++)
    {
      if (__values[i].value() == value) {
        return __values[i];
      }
    }
    assert (false);
    return null;
  }
  
  public static MediaContentType convert(String name)
  {
    for (int i = 0; i < __values.length; i++)
    {
      if (__values[i].toString().equals(name)) {
        return __values[i];
      }
    }
    assert (false);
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
