/*
 * Describes a request for the state of a game-guide switch as a Jce struct, keyed by a user id, a
 * type, a bot role and a device id. writeTo and readFrom use tags 0 to 3 in that order. uid and
 * type are required on read; botRole and deviceid are optional. equals, display and displaySimple
 * visit the fields in the same order.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetWzryGameGuideSwitchRequest
  extends JceStruct
  implements Cloneable
{
  public int botRole = 0;
  /**
   * Starts as an empty string, so writeTo sends tag 3 unless a caller sets it to null.
   */
  public String deviceid = "";
  public int type = 0;
  public String uid = "";
  
  public GetWzryGameGuideSwitchRequest() {}
  
  public GetWzryGameGuideSwitchRequest(String uid, int type, int botRole, String deviceid)
  {
    this.uid = uid;
    this.type = type;
    this.botRole = botRole;
    this.deviceid = deviceid;
  }
  
  public String className()
  {
    return "bot.GetWzryGameGuideSwitchRequest";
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
    if (other instanceof GetWzryGameGuideSwitchRequest)
    {
      GetWzryGameGuideSwitchRequest request = (GetWzryGameGuideSwitchRequest)other;
      // All four fields are compared with JceUtil in tag order; any difference gives false.
      if (JceUtil.equals(this.uid, request.uid)
          && JceUtil.equals(this.type, request.type)
          && JceUtil.equals(this.botRole, request.botRole)
          && JceUtil.equals(this.deviceid, request.deviceid)) {
        equal = true;
      }
    }
    return equal;
  }
  
  public String fullClassName()
  {
    return "com.tencent.nbf.robot.ava.protocol.bot.GetWzryGameGuideSwitchRequest";
  }
  
  public int getBotRole()
  {
    return this.botRole;
  }
  
  public String getDeviceid()
  {
    return this.deviceid;
  }
  
  public int getType()
  {
    return this.type;
  }
  
  public String getUid()
  {
    return this.uid;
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
    // Strings are read by tag alone, without a default, while the int reads pass the current field
    // so an absent optional botRole keeps 0.
    this.uid = stream.readString(0, true);
    // Both tag 0 and tag 1 are marked required with the true flag.
    this.type = stream.read(this.type, 1, true);
    this.botRole = stream.read(this.botRole, 2, false);
    this.deviceid = stream.readString(3, false);
  }
  
  public void setBotRole(int botRole)
  {
    this.botRole = botRole;
  }
  
  public void setDeviceid(String deviceid)
  {
    this.deviceid = deviceid;
  }
  
  public void setType(int type)
  {
    this.type = type;
  }
  
  public void setUid(String uid)
  {
    this.uid = uid;
  }
  
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.uid, 0);
    stream.write(this.type, 1);
    stream.write(this.botRole, 2);
    // Only deviceid is guarded against null; a null deviceid leaves tag 3 out of the stream.
    if (this.deviceid != null) {
      stream.write(this.deviceid, 3);
    }
  }
  
  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.uid, "uid");
    displayer.display(this.type, "type");
    displayer.display(this.botRole, "botRole");
    displayer.display(this.deviceid, "deviceid");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    // The true flag asks for a separator after each value; deviceid, the last field, passes false.
    displayer.displaySimple(this.uid, true);
    displayer.displaySimple(this.type, true);
    displayer.displaySimple(this.botRole, true);
    displayer.displaySimple(this.deviceid, false);
  }
}
