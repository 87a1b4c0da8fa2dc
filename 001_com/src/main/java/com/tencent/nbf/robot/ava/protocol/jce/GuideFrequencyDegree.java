/*
 * Defines five fixed instances, each pairing an int code (10, 20, 30, 40 or 50) with its name.
 * Every instance registers itself in a shared array as it is built, and the two convert methods
 * search that array by code or by name.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

public final class GuideFrequencyDegree
  implements Serializable
{
  /**
   * This field must come before the constants, because static fields are set up in the order they
   * are written and each constructor stores into this array.
   */
  private static GuideFrequencyDegree[] __values = new GuideFrequencyDegree[5];
  public static final int _GUIDE_FREQUENCY_DEGREE_1 = 10;
  public static final GuideFrequencyDegree GUIDE_FREQUENCY_DEGREE_1 = new GuideFrequencyDegree(0, 10, "GUIDE_FREQUENCY_DEGREE_1");
  public static final int _GUIDE_FREQUENCY_DEGREE_2 = 20;
  public static final GuideFrequencyDegree GUIDE_FREQUENCY_DEGREE_2 = new GuideFrequencyDegree(1, 20, "GUIDE_FREQUENCY_DEGREE_2");
  public static final int _GUIDE_FREQUENCY_DEGREE_3 = 30;
  public static final GuideFrequencyDegree GUIDE_FREQUENCY_DEGREE_3 = new GuideFrequencyDegree(2, 30, "GUIDE_FREQUENCY_DEGREE_3");
  public static final int _GUIDE_FREQUENCY_DEGREE_4 = 40;
  public static final GuideFrequencyDegree GUIDE_FREQUENCY_DEGREE_4 = new GuideFrequencyDegree(3, 40, "GUIDE_FREQUENCY_DEGREE_4");
  public static final int _GUIDE_FREQUENCY_DEGREE_5 = 50;
  public static final GuideFrequencyDegree GUIDE_FREQUENCY_DEGREE_5 = new GuideFrequencyDegree(4, 50, "GUIDE_FREQUENCY_DEGREE_5");
  private int __value;
  private String __T = new String();
  
  /**
   * Private so that only the five constants exist; index gives the slot in the shared array, and
   * value is the code that convert matches.
   */
  private GuideFrequencyDegree(int index, int value, String name)
  {
    this.__T = name;
    this.__value = value;
    __values[index] = this;
  }
  
  /**
   * Scans slots in order and returns the first match; convert(30) checks slots 0 and 1 and then
   * returns GUIDE_FREQUENCY_DEGREE_3 from slot 2. When no code matches, the assertion fires if
   * assertions are enabled, and otherwise the method returns null.
   */
  public static GuideFrequencyDegree convert(int value)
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
  
  public static GuideFrequencyDegree convert(String name)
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
