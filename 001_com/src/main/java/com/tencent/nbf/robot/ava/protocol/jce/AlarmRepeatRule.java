/*
 * Holds a repeat schedule as seven optional Integer lists, yearRules, monthRules, weekRules,
 * dayRules, hourRules, miniteRules and secondRules, mapped to JCE tags 0 through 6 in that order.
 * readFrom and writeTo walk the tags in the same order, decoding against the static sample lists
 * and writing only the lists that are not null. It also provides field-by-field equality, named
 * and compact JceDisplayer output, cloning, getters, setters and toString.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AlarmRepeatRule
  extends JceStruct
  implements Cloneable
{
  static ArrayList<Integer> cache_dayRules;
  static ArrayList<Integer> cache_hourRules;
  static ArrayList<Integer> cache_miniteRules;
  static ArrayList<Integer> cache_monthRules;
  static ArrayList<Integer> cache_secondRules;
  static ArrayList<Integer> cache_weekRules;
  /**
   * Only this template list is created at its declaration; the other six are built in the static
   * block below, which also seeds this one.
   */
  static ArrayList<Integer> cache_yearRules = new ArrayList();
  public ArrayList<Integer> dayRules = null;
  public ArrayList<Integer> hourRules = null;
  public ArrayList<Integer> miniteRules = null;
  public ArrayList<Integer> monthRules = null;
  public ArrayList<Integer> secondRules = null;
  public ArrayList<Integer> weekRules = null;
  public ArrayList<Integer> yearRules = null;
  
  static
  {
    // One sample element per list so the stream knows the element type
    cache_yearRules.add(Integer.valueOf(0));
    cache_monthRules = new ArrayList();
    cache_monthRules.add(Integer.valueOf(0));
    cache_weekRules = new ArrayList();
    cache_weekRules.add(Integer.valueOf(0));
    cache_dayRules = new ArrayList();
    cache_dayRules.add(Integer.valueOf(0));
    cache_hourRules = new ArrayList();
    cache_hourRules.add(Integer.valueOf(0));
    cache_miniteRules = new ArrayList();
    cache_miniteRules.add(Integer.valueOf(0));
    cache_secondRules = new ArrayList();
    cache_secondRules.add(Integer.valueOf(0));
  }
  
  public AlarmRepeatRule() {}
  
  /**
   * Arguments are taken in tag order, yearRules first and secondRules last; any of them may be
   * null, and writeTo then omits that tag.
   */
  public AlarmRepeatRule(ArrayList<Integer> yearRules, ArrayList<Integer> monthRules, ArrayList<Integer> weekRules, ArrayList<Integer> dayRules, ArrayList<Integer> hourRules, ArrayList<Integer> miniteRules, ArrayList<Integer> secondRules)
  {
    this.yearRules = yearRules;
    this.monthRules = monthRules;
    this.weekRules = weekRules;
    this.dayRules = dayRules;
    this.hourRules = hourRules;
    this.miniteRules = miniteRules;
    this.secondRules = secondRules;
  }
  
  public void display(StringBuilder sb, int level)
  {
    // Appends each list to sb under its field name, in tag order, at the given nesting level.
    new JceDisplayer(sb, level).display(this.yearRules, "yearRules").display(this.monthRules, "monthRules").display(this.weekRules, "weekRules").display(this.dayRules, "dayRules").display(this.hourRules, "hourRules").display(this.miniteRules, "miniteRules").display(this.secondRules, "secondRules");
  }
  
  public void displaySimple(StringBuilder sb, int level)
  {
    // Compact form without field names; the boolean is true for every list except the final
    // secondRules, so nothing trails after the last value.
    new JceDisplayer(sb, level).displaySimple(this.yearRules, true).displaySimple(this.monthRules, true).displaySimple(this.weekRules, true).displaySimple(this.dayRules, true).displaySimple(this.hourRules, true).displaySimple(this.miniteRules, true).displaySimple(this.secondRules, false);
  }
  
  /**
   * The class implements Cloneable, so the catch branch is not expected to run; if it does, the
   * method returns null, since the assert only fires when assertions are enabled.
   */
  public Object clone()
  {
    try
    {
      Object copy = super.clone();
      return copy;
    }
    catch (CloneNotSupportedException e)
    {
      assert (false);
    }
    return null;
  }
  
  /**
   * Short type name string; fullClassName below returns a package-qualified string.
   */
  public String className()
  {
    return "jce.AlarmRepeatRule";
  }
  
  /**
   * Returns true only if other is an AlarmRepeatRule and all seven lists match under
   * JceUtil.equals, checked in tag order. The first mismatch leaves result false and skips the
   * remaining checks: two rules with equal yearRules but different monthRules return false at the
   * second check. A null other fails the instanceof test and gives false.
   */
  public boolean equals(Object other)
  {
    boolean notEqual = false;
    boolean result = notEqual;
    if (other instanceof AlarmRepeatRule)
    {
      other = (AlarmRepeatRule)other;
      result = notEqual;
      if (JceUtil.equals(this.yearRules, ((AlarmRepeatRule)other).yearRules))
      {
        result = notEqual;
        if (JceUtil.equals(this.monthRules, ((AlarmRepeatRule)other).monthRules))
        {
          result = notEqual;
          if (JceUtil.equals(this.weekRules, ((AlarmRepeatRule)other).weekRules))
          {
            result = notEqual;
            if (JceUtil.equals(this.dayRules, ((AlarmRepeatRule)other).dayRules))
            {
              result = notEqual;
              if (JceUtil.equals(this.hourRules, ((AlarmRepeatRule)other).hourRules))
              {
                result = notEqual;
                if (JceUtil.equals(this.miniteRules, ((AlarmRepeatRule)other).miniteRules))
                {
                  result = notEqual;
                  if (JceUtil.equals(this.secondRules, ((AlarmRepeatRule)other).secondRules)) {
                    result = true;
                  }
                }
              }
            }
          }
        }
      }
    }
    return result;
  }
  
  public String fullClassName()
  {
    return "com.tencent.nbf.aimda.jce.AlarmRepeatRule";
  }
  
  /**
   * Each getter returns the stored list itself, not a copy, or null when it is unset.
   */
  public ArrayList<Integer> getDayRules()
  {
    return this.dayRules;
  }
  
  public ArrayList<Integer> getHourRules()
  {
    return this.hourRules;
  }
  
  public ArrayList<Integer> getMiniteRules()
  {
    return this.miniteRules;
  }
  
  public ArrayList<Integer> getMonthRules()
  {
    return this.monthRules;
  }
  
  public ArrayList<Integer> getSecondRules()
  {
    return this.secondRules;
  }
  
  public ArrayList<Integer> getWeekRules()
  {
    return this.weekRules;
  }
  
  public ArrayList<Integer> getYearRules()
  {
    return this.yearRules;
  }
  
  // No key fields are defined, so this only reports the problem and returns 0
  public int hashCode()
  {
    int hash = 0;
    try
    {
      Exception exception = new Exception("Need define key first!");
      throw exception;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return hash;
  }
  
  public void readFrom(JceInputStream input)
  {
    // Tags must stay in step with writeTo, yearRules at 0 through secondRules at 6; each raw cast
    // restores the Integer element type supplied by the sample lists.
    this.yearRules = ((ArrayList)input.read(cache_yearRules, 0, false));
    this.monthRules = ((ArrayList)input.read(cache_monthRules, 1, false));
    this.weekRules = ((ArrayList)input.read(cache_weekRules, 2, false));
    this.dayRules = ((ArrayList)input.read(cache_dayRules, 3, false));
    this.hourRules = ((ArrayList)input.read(cache_hourRules, 4, false));
    this.miniteRules = ((ArrayList)input.read(cache_miniteRules, 5, false));
    this.secondRules = ((ArrayList)input.read(cache_secondRules, 6, false));
  }
  
  /**
   * Each setter stores the given reference as is, so later changes to that list show up in this
   * rule and in what writeTo encodes.
   */
  public void setDayRules(ArrayList<Integer> dayRules)
  {
    this.dayRules = dayRules;
  }
  
  public void setHourRules(ArrayList<Integer> hourRules)
  {
    this.hourRules = hourRules;
  }
  
  public void setMiniteRules(ArrayList<Integer> miniteRules)
  {
    this.miniteRules = miniteRules;
  }
  
  public void setMonthRules(ArrayList<Integer> monthRules)
  {
    this.monthRules = monthRules;
  }
  
  public void setSecondRules(ArrayList<Integer> secondRules)
  {
    this.secondRules = secondRules;
  }
  
  public void setWeekRules(ArrayList<Integer> weekRules)
  {
    this.weekRules = weekRules;
  }
  
  public void setYearRules(ArrayList<Integer> yearRules)
  {
    this.yearRules = yearRules;
  }
  
  /**
   * Prints each list with its own toString in tag order, or null for unset lists.
   */
  public String toString()
  {
    return "AlarmRepeatRule{yearRules=" + this.yearRules + ", monthRules=" + this.monthRules + ", weekRules=" + this.weekRules + ", dayRules=" + this.dayRules + ", hourRules=" + this.hourRules + ", miniteRules=" + this.miniteRules + ", secondRules=" + this.secondRules + '}';
  }
  
  public void writeTo(JceOutputStream output)
  {
    // Null lists are skipped, so an object from the no-argument constructor encodes no tags at
    // all.
    if (this.yearRules != null) {
      output.write(this.yearRules, 0);
    }
    if (this.monthRules != null) {
      output.write(this.monthRules, 1);
    }
    if (this.weekRules != null) {
      output.write(this.weekRules, 2);
    }
    if (this.dayRules != null) {
      output.write(this.dayRules, 3);
    }
    if (this.hourRules != null) {
      output.write(this.hourRules, 4);
    }
    if (this.miniteRules != null) {
      output.write(this.miniteRules, 5);
    }
    if (this.secondRules != null) {
      output.write(this.secondRules, 6);
    }
  }
}
