/*
 * Holds a result code and an optional user-info struct, and converts both to and from the JCE
 * tagged binary form. writeTo always emits ret as tag 0 and emits info as tag 1 only when it is
 * non-null. readFrom requires tag 0 and treats tag 1 as optional, so the tag numbers in both
 * methods must stay in step. display, displaySimple and equals walk the same two fields in the
 * same order.
 */
package com.tencent.nbf.basecore.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetBizUserInfoResponse
  extends JceStruct
  implements Cloneable
{
  /**
   * Shared template passed to the stream when tag 1 is decoded, so the reader knows which struct
   * type to build; it is created once in the static block below and is never assigned to an
   * instance.
   */
  static BizUserInfo cacheInfo;
  public BizUserInfo info = null;
  public int ret = 0;
  
  static
  {
    cacheInfo = new BizUserInfo();
  }
  
  public GetBizUserInfoResponse() {}
  
  public GetBizUserInfoResponse(int ret, BizUserInfo info)
  {
    this.ret = ret;
    this.info = info;
  }
  
  public String className()
  {
    return "bot.GetBizUserInfoResponse";
  }
  
  public Object clone()
  {
    Object copy = null;
    try
    {
      // If super.clone throws, the exception is swallowed and null is returned.
      copy = super.clone();
    }
    catch (CloneNotSupportedException e) {}
    return copy;
  }
  
  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.ret, "ret");
    displayer.display(this.info, "info");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.ret, true);
    displayer.displaySimple(this.info, false);
  }
  
  public boolean equals(Object obj)
  {
    if (!(obj instanceof GetBizUserInfoResponse)) {
      return false;
    }
    GetBizUserInfoResponse other = (GetBizUserInfoResponse)obj;
    return (JceUtil.equals(this.ret, other.ret)) && (JceUtil.equals(this.info, other.info));
  }
  
  public String fullClassName()
  {
    return "com.tencent.nbf.basecore.jce.bot.GetBizUserInfoResponse";
  }
  
  public BizUserInfo getInfo()
  {
    return this.info;
  }
  
  public int getRet()
  {
    return this.ret;
  }
  
  public int hashCode()
  {
    // Prints a stack trace and then always returns 0, so every instance hashes alike while equals
    // still tells them apart.
    try
    {
      Exception e = new Exception("Need define key first!");
      throw e;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }
  
  public void readFrom(JceInputStream inputStream)
  {
    // The current ret is passed as the default, and the tag is marked required.
    this.ret = inputStream.read(this.ret, 0, true);
    this.info = ((BizUserInfo)inputStream.read(cacheInfo, 1, false));
  }
  
  public void setInfo(BizUserInfo info)
  {
    this.info = info;
  }
  
  public void setRet(int ret)
  {
    this.ret = ret;
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.ret, 0);
    // A null info is left off the wire entirely, which readFrom accepts because tag 1 is optional
    // there.
    if (this.info != null) {
      outputStream.write(this.info, 1);
    }
  }
}
