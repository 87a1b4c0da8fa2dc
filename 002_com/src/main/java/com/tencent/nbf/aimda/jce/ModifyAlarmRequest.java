/*
 * Holds an alarm change request as a JCE struct with two fields: an int event at tag 0 and a list
 * of AlarmInfo at tag 1. writeTo always emits tag 0 and emits tag 1 only for a non-null list.
 * readFrom reads both tags as optional. The static prototype list tells the input stream what
 * element type to decode for tag 1. equals compares both fields, while hashCode gives the same
 * value for every instance.
 */
package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ModifyAlarmRequest extends JceStruct
  implements Cloneable
{
  public int alarmChangedEvent = 0;
  public ArrayList<AlarmInfo> alarmInfoList = null;

  public ModifyAlarmRequest()
  {
  }

  public ModifyAlarmRequest(int paramInt, ArrayList<AlarmInfo> paramArrayList)
  {
    this.alarmChangedEvent = paramInt;
    this.alarmInfoList = paramArrayList;
  }

  public int getAlarmChangedEvent() {
    return this.alarmChangedEvent; } 
  public void setAlarmChangedEvent(int paramInt) { this.alarmChangedEvent = paramInt; } 
  public ArrayList<AlarmInfo> getAlarmInfoList() {
    return this.alarmInfoList; } 
  public void setAlarmInfoList(ArrayList<AlarmInfo> paramArrayList) { this.alarmInfoList = paramArrayList; }

  /**
   * An argument of any other type gives false.
   */
  public boolean equals(Object paramObject)
  {
    if (!(paramObject instanceof ModifyAlarmRequest))
      return false;
    ModifyAlarmRequest localModifyAlarmRequest = (ModifyAlarmRequest)paramObject;
    // Both fields must match. The list is compared through JceUtil.equals, not by reference.
    return (JceUtil.equals(this.alarmChangedEvent, localModifyAlarmRequest.alarmChangedEvent)) && (JceUtil.equals(this.alarmInfoList, localModifyAlarmRequest.alarmInfoList));
  }
  /**
   * Every call throws and catches an Exception, prints its stack trace, and returns 0. All
   * instances therefore share one hash value in hash-based collections.
   */
  public int hashCode() { try {
      throw new Exception("Need define key first!");
    } catch (Exception localException) {
      localException.printStackTrace();
    }return 0;
  }
  /**
   * Returns the result of super.clone(). If that throws CloneNotSupportedException, the exception
   * is swallowed and null is returned.
   */
  public Object clone() {
    Object localObject = null;
    try {
      localObject = super.clone();
    } catch (CloneNotSupportedException localCloneNotSupportedException) {
    }
    return localObject;
  }
  public void writeTo(JceOutputStream paramJceOutputStream) {
    // A null list is left out of the stream. The reader therefore has to treat tag 1 as optional,
    // which readFrom does by passing false.
    paramJceOutputStream.write(this.alarmChangedEvent, 0);
    if (this.alarmInfoList != null)
      paramJceOutputStream.write(this.alarmInfoList, 1); 
  }

  static int cache_alarmChangedEvent = 0;

  /**
   * A one-element prototype holding a default AlarmInfo, which tells read the element type to
   * decode for tag 1.
   */
  static ArrayList<AlarmInfo> cache_alarmInfoList = new ArrayList();

  static { cache_alarmInfoList.add(new AlarmInfo()); }

  public void readFrom(JceInputStream paramJceInputStream)
  {
    // The current field value is passed as the default, so an absent tag 0 leaves
    // alarmChangedEvent unchanged.
    this.alarmChangedEvent = paramJceInputStream.read(this.alarmChangedEvent, 0, false);

    // The stream's result is cast to a raw ArrayList and assigned over the previous list.
    this.alarmInfoList = ((ArrayList)paramJceInputStream.read(cache_alarmInfoList, 1, false));
  }

  /**
   * Writes each field with its name at indent level paramInt.
   */
  public void display(StringBuilder paramStringBuilder, int paramInt) {
    JceDisplayer localJceDisplayer = new JceDisplayer(paramStringBuilder, paramInt);
    localJceDisplayer.display(this.alarmChangedEvent, "alarmChangedEvent");
    localJceDisplayer.display(this.alarmInfoList, "alarmInfoList");
  }
  /**
   * Omits field names. The boolean is true for every field except the last.
   */
  public void displaySimple(StringBuilder paramStringBuilder, int paramInt) {
    JceDisplayer localJceDisplayer = new JceDisplayer(paramStringBuilder, paramInt);
    localJceDisplayer.displaySimple(this.alarmChangedEvent, true);
    localJceDisplayer.displaySimple(this.alarmInfoList, false);
  }
  /**
   * The list prints through its own toString, and a null list prints as "null".
   */
  public String toString() {
    return "ModifyAlarmRequest{alarmChangedEvent=" + this.alarmChangedEvent + ", alarmInfoList=" + this.alarmInfoList + "}";
  }
  public String className() {
    return "jce.ModifyAlarmRequest";
  }
  public String fullClassName() {
    return "com.tencent.nbf.aimda.jce.ModifyAlarmRequest";
  }
}
