/*
 * Carries a return code under required tag 0 and an optional message under tag 1 as a Jce struct.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MakeRelationshipResponse
  extends JceStruct
{
  public String msg = "";
  public int ret = 0;
  
  public MakeRelationshipResponse() {}
  
  public MakeRelationshipResponse(int ret, String msg)
  {
    this.ret = ret;
    this.msg = msg;
  }
  
  public void readFrom(JceInputStream stream)
  {
    // ret keeps its current value if tag 0 is absent, but the true flag makes that tag required.
    this.ret = stream.read(this.ret, 0, true);
    this.msg = stream.readString(1, false);
  }
  
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.ret, 0);
    if (this.msg != null) {
      stream.write(this.msg, 1);
    }
  }
}
