/*
 * Holds the reply to a game-guide switch query as a Jce struct: a return code, a message and a
 * status. writeTo and readFrom use tags 0 to 2 in that order. The code and the status are
 * required, and the message between them is optional. equals, display and displaySimple follow the
 * same field order.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetWzryGameGuideSwitchResponse
  extends JceStruct
  implements Cloneable
{
  public String msg = "";
  public int ret = 0;
  public int status = 0;
  
  public GetWzryGameGuideSwitchResponse() {}
  
  public GetWzryGameGuideSwitchResponse(int ret, String msg, int status)
  {
    this.ret = ret;
    this.msg = msg;
    this.status = status;
  }
  
  public String className()
  {
    return "bot.GetWzryGameGuideSwitchResponse";
  }
  
  public Object clone()
  {
    Object clone = null;
    try
    {
      clone = super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      assert (false);
    }
    return clone;
  }
  
  public boolean equals(Object other)
  {
    boolean equal = false;
    // null or an object of another type gives false.
    if (other instanceof GetWzryGameGuideSwitchResponse)
    {
      GetWzryGameGuideSwitchResponse response = (GetWzryGameGuideSwitchResponse)other;
      // ret, msg and status are compared with JceUtil in that order, and all must match.
      if (JceUtil.equals(this.ret, response.ret)
          && JceUtil.equals(this.msg, response.msg)
          && JceUtil.equals(this.status, response.status)) {
        equal = true;
      }
    }
    return equal;
  }
  
  public String fullClassName()
  {
    return "com.tencent.nbf.robot.ava.protocol.bot.GetWzryGameGuideSwitchResponse";
  }
  
  public String getMsg()
  {
    return this.msg;
  }
  
  public int getRet()
  {
    return this.ret;
  }
  
  public int getStatus()
  {
    return this.status;
  }
  
  public int hashCode()
  {
    try
    {
      throw new Exception("Need define key first!");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }
  
  public void readFrom(JceInputStream stream)
  {
    // The current field is passed as the default, so a missing optional tag leaves an int at its
    // initial value.
    this.ret = stream.read(this.ret, 0, true);
    this.msg = stream.readString(1, false);
    // Tag 2 is required even though tag 1 before it is optional, so a stream must carry status
    // whether or not it carries msg.
    this.status = stream.read(this.status, 2, true);
  }
  
  public void setMsg(String msg)
  {
    this.msg = msg;
  }
  
  public void setRet(int ret)
  {
    this.ret = ret;
  }
  
  public void setStatus(int status)
  {
    this.status = status;
  }
  
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.ret, 0);
    // A null msg leaves tag 1 out, while ret and status are written unconditionally.
    if (this.msg != null) {
      stream.write(this.msg, 1);
    }
    stream.write(this.status, 2);
  }
  
  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.ret, "ret");
    displayer.display(this.msg, "msg");
    displayer.display(this.status, "status");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    // Values are written without labels, with a separator after each except the last.
    displayer.displaySimple(this.ret, true);
    displayer.displaySimple(this.msg, true);
    displayer.displaySimple(this.status, false);
  }
}
