/*
 * Holds the reply to an alarm modification as a JCE struct: an int result at tag 0 and a list of
 * Long ids at tag 1. writeTo always emits tag 0 and emits tag 1 only for a non-null list. readFrom
 * reads both tags as optional, using a static prototype list to tell the stream the element type.
 * equals compares both fields, and hashCode is fixed at 0.
 */
package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ModifyAlarmResponse extends JceStruct
  implements Cloneable
{
  public int ret = 0;
  public ArrayList<Long> alarmIdList = null;

  public ModifyAlarmResponse()
  {
  }

  public ModifyAlarmResponse(int paramInt, ArrayList<Long> paramArrayList)
  {
    this.ret = paramInt;
    this.alarmIdList = paramArrayList;
  }

  public int getRet() {
    return this.ret; } 
  public void setRet(int paramInt) { this.ret = paramInt; } 
  public ArrayList<Long> getAlarmIdList() {
    return this.alarmIdList; } 
  public void setAlarmIdList(ArrayList<Long> paramArrayList) { this.alarmIdList = paramArrayList; }

  public boolean equals(Object paramObject)
  {
    if (!(paramObject instanceof ModifyAlarmResponse))
      return false;
    ModifyAlarmResponse localModifyAlarmResponse = (ModifyAlarmResponse)paramObject;
    return (JceUtil.equals(this.ret, localModifyAlarmResponse.ret)) && (JceUtil.equals(this.alarmIdList, localModifyAlarmResponse.alarmIdList));
  }
  /**
   * Each call prints a stack trace from a caught Exception and returns 0, so every instance hashes
   * alike.
   */
  public int hashCode() { try {
      throw new Exception("Need define key first!");
    } catch (Exception localException) {
      localException.printStackTrace();
    }return 0;
  }
  /**
   * Returns null, not an exception, if super.clone() throws CloneNotSupportedException.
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
    // When alarmIdList is null, tag 1 is skipped entirely. A reader then sees only ret.
    paramJceOutputStream.write(this.ret, 0);
    if (this.alarmIdList != null)
      paramJceOutputStream.write(this.alarmIdList, 1); 
  }

  /**
   * A prototype holding one Long 0, which tells read to decode tag 1 as a list of Long.
   */
  static ArrayList<Long> cache_alarmIdList = new ArrayList();

  static { cache_alarmIdList.add(Long.valueOf(0L)); }

  public void readFrom(JceInputStream paramJceInputStream)
  {
    // The existing ret serves as the default when tag 0 is absent.
    this.ret = paramJceInputStream.read(this.ret, 0, false);

    this.alarmIdList = ((ArrayList)paramJceInputStream.read(cache_alarmIdList, 1, false));
  }

  /**
   * Writes ret and alarmIdList with their field names at indent level paramInt.
   */
  public void display(StringBuilder paramStringBuilder, int paramInt) {
    JceDisplayer localJceDisplayer = new JceDisplayer(paramStringBuilder, paramInt);
    localJceDisplayer.display(this.ret, "ret");
    localJceDisplayer.display(this.alarmIdList, "alarmIdList");
  }
  public void displaySimple(StringBuilder paramStringBuilder, int paramInt) {
    JceDisplayer localJceDisplayer = new JceDisplayer(paramStringBuilder, paramInt);
    localJceDisplayer.displaySimple(this.ret, true);
    localJceDisplayer.displaySimple(this.alarmIdList, false);
  }
  public String className() {
    return "jce.ModifyAlarmResponse";
  }
  public String fullClassName() {
    return "com.tencent.nbf.aimda.jce.ModifyAlarmResponse";
  }
}
