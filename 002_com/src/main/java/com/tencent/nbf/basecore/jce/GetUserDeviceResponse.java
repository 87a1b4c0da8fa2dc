/*
 * Response with a result code, a message and an optional device-info struct, carried as JCE tags
 * 0, 1 and 2. readFrom requires only tag 0, and writeTo skips msg and devices when they are null,
 * so a peer can send just ret. display, displaySimple, equals and toString list the three fields
 * in tag order. That order, and the tag numbers, must match between readFrom and writeTo.
 */
package com.tencent.nbf.basecore.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetUserDeviceResponse
  extends JceStruct
  implements Cloneable
{
  /**
   * Static template telling the stream which struct type to build for tag 2; it is set once and
   * shared by all instances.
   */
  static UserDeviceInfo cacheDevices;
  public UserDeviceInfo devices = null;
  public String msg = "";
  public int ret = 0;
  
  static
  {
    cacheDevices = new UserDeviceInfo();
  }
  
  public GetUserDeviceResponse() {}
  
  public GetUserDeviceResponse(int ret, String msg, UserDeviceInfo devices)
  {
    this.ret = ret;
    this.msg = msg;
    this.devices = devices;
  }
  
  public String className()
  {
    return "bot.GetUserDeviceResponse";
  }
  
  public Object clone()
  {
    Object copy = null;
    try
    {
      // When super.clone fails, the caught exception leaves copy as null and that is what is
      // returned.
      copy = super.clone();
    }
    catch (CloneNotSupportedException e) {}
    return copy;
  }
  
  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.ret, "ret");
    displayer.display(this.msg, "msg");
    displayer.display(this.devices, "devices");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.displaySimple(this.ret, true);
    displayer.displaySimple(this.msg, true);
    displayer.displaySimple(this.devices, false);
  }
  
  public boolean equals(Object obj)
  {
    if (!(obj instanceof GetUserDeviceResponse)) {
      return false;
    }
    GetUserDeviceResponse other = (GetUserDeviceResponse)obj;
    // The fields are compared in tag order, and the first mismatch ends the check.
    return (JceUtil.equals(this.ret, other.ret)) && (JceUtil.equals(this.msg, other.msg)) && (JceUtil.equals(this.devices, other.devices));
  }
  
  public String fullClassName()
  {
    return "com.tencent.nbf.basecore.jce.GetUserDeviceResponse";
  }
  
  public UserDeviceInfo getDevices()
  {
    return this.devices;
  }
  
  public String getMsg()
  {
    return this.msg;
  }
  
  public int getRet()
  {
    return this.ret;
  }
  
  public int hashCode()
  {
    // Always returns 0 after printing a stack trace, so hashed collections put every instance in
    // one bucket.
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
    this.ret = inputStream.read(this.ret, 0, true);
    // msg is optional, so a sender can leave tag 1 out.
    this.msg = inputStream.readString(1, false);
    this.devices = ((UserDeviceInfo)inputStream.read(cacheDevices, 2, false));
  }
  
  public void setDevices(UserDeviceInfo devices)
  {
    this.devices = devices;
  }
  
  public void setMsg(String msg)
  {
    this.msg = msg;
  }
  
  public void setRet(int ret)
  {
    this.ret = ret;
  }
  
  public String toString()
  {
    // Builds a multi-line text starting with a newline and spells out a null devices as "null".
    // For example, ret 0, msg "ok" and no devices give "\nret = 0\nmsg = ok\ndevices = null".
    return "\nret = " + this.ret + "\n" + "msg = " + this.msg + "\n" + "devices = " + (this.devices != null ? this.devices.toString() : "null");
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.ret, 0);
    // Null optional fields are omitted instead of written, so their tags are simply absent on the
    // wire.
    if (this.msg != null) {
      outputStream.write(this.msg, 1);
    }
    if (this.devices != null) {
      outputStream.write(this.devices, 2);
    }
  }
}
