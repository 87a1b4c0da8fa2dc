/*
 * Response with a required result code (tag 0), optional url and name strings (tags 1 and 2) and
 * an optional gender int (tag 3).
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetUserInfoResponse
  extends JceStruct
{
  public int gender = 0;
  public String name = "";
  public int ret = 0;
  public String url = "";
  
  public GetUserInfoResponse() {}
  
  /**
   * Arguments follow tag order: ret, url, name, gender.
   */
  public GetUserInfoResponse(int ret, String url, String name, int gender)
  {
    this.ret = ret;
    this.url = url;
    this.name = name;
    this.gender = gender;
  }
  
  @Override
  public void readFrom(JceInputStream stream)
  {
    this.ret = stream.read(this.ret, 0, true);
    this.url = stream.readString(1, false);
    this.name = stream.readString(2, false);
    this.gender = stream.read(this.gender, 3, false);
  }
  
  /**
   * The two ints are always written; url and name are left out when null.
   */
  @Override
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.ret, 0);
    if (this.url != null) {
      stream.write(this.url, 1);
    }
    if (this.name != null) {
      stream.write(this.name, 2);
    }
    stream.write(this.gender, 3);
  }
}
