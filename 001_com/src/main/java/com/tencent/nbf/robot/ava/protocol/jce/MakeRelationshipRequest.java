/*
 * Carries a code and a user id as a Jce struct, with the code under required tag 0 and the user id
 * under optional tag 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class MakeRelationshipRequest
  extends JceStruct
{
  public String code = "";
  public String uid = "";
  
  public MakeRelationshipRequest() {}
  
  public MakeRelationshipRequest(String code, String uid)
  {
    this.code = code;
    this.uid = uid;
  }
  
  public void readFrom(JceInputStream stream)
  {
    this.code = stream.readString(0, true);
    // When the list is null, writeTo leaves out tag 1, which is optional here.
    this.uid = stream.readString(1, false);
  }
  
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.code, 0);
    if (this.uid != null) {
      stream.write(this.uid, 1);
    }
  }
}
