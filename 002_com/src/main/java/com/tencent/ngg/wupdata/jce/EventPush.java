/*
 * Carries one push-event measurement (server name, read cost, data length, connection id and error
 * text) and converts it to and from the JCE tagged binary format, where each field is identified
 * by the tag number passed to the stream.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class EventPush
  extends JceStruct
{
  public String connectUniqueId = "";
  public String currentSvr = "";
  public String errorInfo = "";
  public int rspDataLen = 0;
  public int rspReadCostTime = 0;
  
  public EventPush() {}
  
  /**
   * Arguments follow tag order 0 to 4 rather than the alphabetical field order.
   */
  public EventPush(String currentSvr, int rspReadCostTime, int rspDataLen, String connectUniqueId, String errorInfo)
  {
    this.currentSvr = currentSvr;
    this.rspReadCostTime = rspReadCostTime;
    this.rspDataLen = rspDataLen;
    this.connectUniqueId = connectUniqueId;
    this.errorInfo = errorInfo;
  }
  
  @Override
  public void readFrom(JceInputStream stream)
  {
    this.currentSvr = stream.readString(0, false);
    // The current field value is passed as the default, so an absent optional int tag leaves the
    // field as it was.
    this.rspReadCostTime = stream.read(this.rspReadCostTime, 1, false);
    this.rspDataLen = stream.read(this.rspDataLen, 2, false);
    this.connectUniqueId = stream.readString(3, false);
    this.errorInfo = stream.readString(4, false);
  }
  
  /**
   * Null strings are left out rather than written, while both ints always appear.
   */
  @Override
  public void writeTo(JceOutputStream stream)
  {
    if (this.currentSvr != null) {
      stream.write(this.currentSvr, 0);
    }
    stream.write(this.rspReadCostTime, 1);
    stream.write(this.rspDataLen, 2);
    if (this.connectUniqueId != null) {
      stream.write(this.connectUniqueId, 3);
    }
    if (this.errorInfo != null) {
      stream.write(this.errorInfo, 4);
    }
  }
}
