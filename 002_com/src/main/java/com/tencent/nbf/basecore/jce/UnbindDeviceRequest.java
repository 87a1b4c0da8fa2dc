/*
 * Request pairing a uid with a boxSn, laid out exactly like SetMainDeviceRequest. uid is JCE tag 0
 * and is required on read. boxSn is tag 1, is optional, and is left out by writeTo when it is
 * null. equals and both display methods cover uid and then boxSn.
 */
package com.tencent.nbf.basecore.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UnbindDeviceRequest
  extends JceStruct
  implements Cloneable
{
  public String boxSn = "";
  public String uid = "";
  
  public UnbindDeviceRequest() {}
  
  public UnbindDeviceRequest(String uid, String boxSn)
  {
    this.uid = uid;
    this.boxSn = boxSn;
  }
  
  public String className()
  {
    return "bot.UnbindDeviceRequest";
  }
  
  public Object clone()
  {
    Object copy = null;
    try
    {
      // Any CloneNotSupportedException is discarded, and the method then returns null.
      copy = super.clone();
    }
    catch (CloneNotSupportedException e) {}
    return copy;
  }
  
  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.uid, "uid");
    displayer.display(this.boxSn, "boxSn");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.uid, true);
    displayer.displaySimple(this.boxSn, false);
  }
  
  public boolean equals(Object obj)
  {
    if (!(obj instanceof UnbindDeviceRequest)) {
      return false;
    }
    UnbindDeviceRequest other = (UnbindDeviceRequest)obj;
    // Two requests are equal only when both uid and boxSn match.
    return (JceUtil.equals(this.uid, other.uid)) && (JceUtil.equals(this.boxSn, other.boxSn));
  }
  
  public String fullClassName()
  {
    return "com.tencent.nbf.basecore.jce.UnbindDeviceRequest";
  }
  
  public String getBoxSn()
  {
    return this.boxSn;
  }
  
  public String getUid()
  {
    return this.uid;
  }
  
  public int hashCode()
  {
    // Always yields 0 after printing a stack trace, so every request hashes the same.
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
    // uid must be present in the stream, while boxSn may be missing.
    this.uid = inputStream.readString(0, true);
    this.boxSn = inputStream.readString(1, false);
  }
  
  public void setBoxSn(String boxSn)
  {
    this.boxSn = boxSn;
  }
  
  public void setUid(String uid)
  {
    this.uid = uid;
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    // uid goes out without a null check, matching its required tag on read, and only boxSn is
    // guarded.
    outputStream.write(this.uid, 0);
    if (this.boxSn != null) {
      outputStream.write(this.boxSn, 1);
    }
  }
}
