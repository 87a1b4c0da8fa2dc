/*
 * Describes one pushed message. A sequence string, push type and real-time flag at tags 0 to 2 are
 * required on read. An optional text, nested ActionTaskEx, priority, timeout, trace context, send
 * time and raw content bytes follow at tags 3 to 9. writeTo emits the same tags in the same order
 * that readFrom consumes them.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WSPushMsgReq
  extends JceStruct
{
  /**
   * These static prototypes for tags 4 and 9, an ActionTaskEx and a one-byte array, tell the
   * stream which types to decode. Every instance shares them.
   */
  static ActionTaskEx cache_actionTask;
  static byte[] cache_msgContent;
  public ActionTaskEx actionTask = null;
  public String msg = "";
  public byte[] msgContent = null;
  public int priority = 0;
  public int pushType = 0;
  public long pushSendTime = 0L;
  public int realTime = 0;
  public String seq = "";
  public long timeOut = 0L;
  public String traceContext = "";
  
  static
  {
    cache_actionTask = new ActionTaskEx();
    cache_msgContent = new byte[1];
    cache_msgContent[0] = 0;
  }
  
  public WSPushMsgReq() {}
  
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
  
  public void readFrom(JceInputStream stream)
  {
    // Tags 0 to 2 pass true, so a stream that lacks seq, pushType or realTime fails to decode
    // instead of falling back to defaults.
    this.seq = stream.readString(0, true);
    this.pushType = stream.read(this.pushType, 1, true);
    this.realTime = stream.read(this.realTime, 2, true);
    this.msg = stream.readString(3, false);
    this.actionTask = ((ActionTaskEx)stream.read(cache_actionTask, 4, false));
    this.priority = stream.read(this.priority, 5, false);
    // timeOut and pushSendTime are long, so the long overload of read applies. Their current
    // values serve as the fallback when the tag is absent.
    this.timeOut = stream.read(this.timeOut, 6, false);
    this.traceContext = stream.readString(7, false);
    this.pushSendTime = stream.read(this.pushSendTime, 8, false);
    byte[] cacheContent = (byte[])cache_msgContent;
    this.msgContent = ((byte[])stream.read(cacheContent, 9, false));
  }
  
  public void writeTo(JceOutputStream stream)
  {
    // seq is written with no null check, matching its required status in readFrom, while the
    // optional strings, struct and bytes below are skipped when null.
    stream.write(this.seq, 0);
    stream.write(this.pushType, 1);
    stream.write(this.realTime, 2);
    if (this.msg != null) {
      stream.write(this.msg, 3);
    }
    if (this.actionTask != null) {
      stream.write(this.actionTask, 4);
    }
    stream.write(this.priority, 5);
    stream.write(this.timeOut, 6);
    if (this.traceContext != null) {
      stream.write(this.traceContext, 7);
    }
    stream.write(this.pushSendTime, 8);
    if (this.msgContent != null) {
      stream.write(this.msgContent, 9);
    }
  }
}
