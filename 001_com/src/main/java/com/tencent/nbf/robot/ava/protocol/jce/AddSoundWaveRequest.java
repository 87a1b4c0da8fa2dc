/*
 * Request struct with a single string id at JCE tag 0. It is read back by readFrom and written by
 * writeTo only when it is not null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AddSoundWaveRequest
  extends JceStruct
{
  public String id = "";
  
  public AddSoundWaveRequest() {}
  
  public AddSoundWaveRequest(String id)
  {
    this.id = id;
  }
  
  public void readFrom(JceInputStream input)
  {
    this.id = input.readString(0, false);
  }
  
  public void writeTo(JceOutputStream output)
  {
    if (this.id != null) {
      output.write(this.id, 0);
    }
  }
}
