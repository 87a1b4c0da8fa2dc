/*
 * Carries a change to a phone-charge user label as a Jce struct: a change type under required tag
 * 0, an id under tag 1 and a phone number under tag 2. readFrom and writeTo follow this tag order.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ModPhoneChargeUserLabelRequest
  extends JceStruct
{
  private static final long serialVersionUID = 0L;
  public int id = 0;
  public int modType = 0;
  public String phoneNumber = "";
  
  public ModPhoneChargeUserLabelRequest() {}
  
  public ModPhoneChargeUserLabelRequest(int modType, int id, String phoneNumber)
  {
    this.modType = modType;
    this.id = id;
    this.phoneNumber = phoneNumber;
  }
  
  public void readFrom(JceInputStream stream)
  {
    // Only modType is required; id keeps its current value when tag 1 is missing.
    this.modType = stream.read(this.modType, 0, true);
    this.id = stream.read(this.id, 1, false);
    this.phoneNumber = stream.readString(2, false);
  }
  
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.modType, 0);
    stream.write(this.id, 1);
    // A null phone number leaves tag 2 out, while modType and id are always written.
    if (this.phoneNumber != null) {
      stream.write(this.phoneNumber, 2);
    }
  }
}
