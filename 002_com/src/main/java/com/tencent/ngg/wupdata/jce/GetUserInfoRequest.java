/*
 * Request with a single optional string at JCE tag 0, written only when non-null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetUserInfoRequest
  extends JceStruct
{
  public String param = "";
  
  public GetUserInfoRequest() {}
  
  public GetUserInfoRequest(String param)
  {
    this.param = param;
  }
  
  /**
   * A missing tag 0 is accepted, because the read is optional.
   */
  @Override
  public void readFrom(JceInputStream stream)
  {
    this.param = stream.readString(0, false);
  }
  
  @Override
  public void writeTo(JceOutputStream stream)
  {
    if (this.param != null) {
      stream.write(this.param, 0);
    }
  }
}
