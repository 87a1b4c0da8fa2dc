/*
 * Serializes a push-message request to and from the JCE tagged binary format, pairing each field
 * with a fixed tag from 0 to 9. readFrom and writeTo must use the same tag for each field, so a
 * tag change in one needs the same change in the other. The static templates are built once and
 * shared by every instance. They tell readFrom which struct and array types to decode.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WSPushMsgReq extends JceStruct
{
  /**
   * Shared template passed to the reader at tag 4 so it knows which struct type to decode; it is
   * never assigned to an instance.
   */
  static ActionTaskEx cache_actionTask;
  static byte[] cache_msgContent;

  public String seq;
  public int pushType;
  public int realTime;
  public String msg;
  public ActionTaskEx actionTask;
  public int priority;
  public long timeOut;
  public String traceContext;
  public long pushSendTime;
  public byte[] msgContent;

  /**
   * Builds both templates before any readFrom call can use them.
   */
  static
  {
    cache_actionTask = new ActionTaskEx();
    cache_msgContent = new byte[1];
    cache_msgContent[0] = 0;
  }

  public WSPushMsgReq()
  {
    this.seq = "";
    this.pushType = 0;
    this.realTime = 0;
    this.msg = "";
    this.actionTask = null;
    this.priority = 0;
    this.timeOut = 0L;
    this.traceContext = "";
    this.pushSendTime = 0L;
    this.msgContent = null;
  }

  public WSPushMsgReq(String seq, int pushType, int realTime, String msg, ActionTaskEx actionTask, int priority, long timeOut, String traceContext, long pushSendTime, byte[] msgContent)
  {
    this.seq = seq;
    this.pushType = pushType;
    this.realTime = realTime;
    this.msg = msg;
    this.actionTask = actionTask;
    this.priority = priority;
    this.timeOut = timeOut;
    this.traceContext = traceContext;
    this.pushSendTime = pushSendTime;
    this.msgContent = msgContent;
  }

  /**
   * Tags 0 to 2 are read with the required flag true; tags 3 to 9 are optional. For primitive
   * fields the current value is passed to the reader as the fallback.
   */
  public void readFrom(JceInputStream stream)
  {
    this.seq = stream.readString(0, true);
    this.pushType = stream.read(this.pushType, 1, true);
    this.realTime = stream.read(this.realTime, 2, true);
    this.msg = stream.readString(3, false);
    // The cast holds because the reader is given an ActionTaskEx template for this tag.
    this.actionTask = ((ActionTaskEx)stream.read(cache_actionTask, 4, false));
    this.priority = stream.read(this.priority, 5, false);
    this.timeOut = stream.read(this.timeOut, 6, false);
    this.traceContext = stream.readString(7, false);
    this.pushSendTime = stream.read(this.pushSendTime, 8, false);
    this.msgContent = stream.read(cache_msgContent, 9, false);
  }

  /**
   * Primitive fields are always written, while null object fields at tags 3, 4, 7 and 9 are
   * skipped. The default constructor leaves actionTask and msgContent null, so a default instance
   * writes neither of them.
   */
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.seq, 0);
    stream.write(this.pushType, 1);
    stream.write(this.realTime, 2);
    if (this.msg != null)
      stream.write(this.msg, 3);
    if (this.actionTask != null)
      stream.write(this.actionTask, 4);
    stream.write(this.priority, 5);
    stream.write(this.timeOut, 6);
    if (this.traceContext != null)
      stream.write(this.traceContext, 7);
    stream.write(this.pushSendTime, 8);
    if (this.msgContent != null)
      stream.write(this.msgContent, 9);
  }
}
