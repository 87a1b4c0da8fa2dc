/*
 * Request struct holding an int cinema id at JCE tag 0 and a boolean default flag at tag 1. Both
 * fields are primitives, so writeTo always sends both tags.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AddCommonCinemaRequest
  extends JceStruct
{
  private static final long serialVersionUID = 0L;
  public int cinemaId = 0;
  /**
   * Starts as true, so an object built with the no-argument constructor encodes true at tag 1
   * unless the flag is changed.
   */
  public boolean isDefault = true;
  
  public AddCommonCinemaRequest() {}
  
  public AddCommonCinemaRequest(int cinemaId, boolean isDefault)
  {
    this.cinemaId = cinemaId;
    this.isDefault = isDefault;
  }
  
  public void readFrom(JceInputStream input)
  {
    this.cinemaId = input.read(this.cinemaId, 0, false);
    this.isDefault = input.read(this.isDefault, 1, false);
  }
  
  public void writeTo(JceOutputStream output)
  {
    output.write(this.cinemaId, 0);
    output.write(this.isDefault, 1);
  }
}
