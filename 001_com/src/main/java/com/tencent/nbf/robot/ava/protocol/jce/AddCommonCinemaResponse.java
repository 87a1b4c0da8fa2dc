/*
 * Response struct carrying an int return code at JCE tag 0 and a message string at tag 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AddCommonCinemaResponse
  extends JceStruct
{
  private static final long serialVersionUID = 0L;
  public String msg = "";
  public int ret = 0;
  
  public AddCommonCinemaResponse() {}
  
  public AddCommonCinemaResponse(int ret, String msg)
  {
    this.ret = ret;
    this.msg = msg;
  }
  
  public void readFrom(JceInputStream input)
  {
    // Tag 0 is read as required, so decoding input without it fails instead of keeping 0; the
    // message stays optional.
    this.ret = input.read(this.ret, 0, true);
    this.msg = input.readString(1, false);
  }
  
  public void writeTo(JceOutputStream output)
  {
    output.write(this.ret, 0);
    if (this.msg != null) {
      output.write(this.msg, 1);
    }
  }
}
