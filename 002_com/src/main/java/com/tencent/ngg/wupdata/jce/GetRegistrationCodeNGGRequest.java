/*
 * Request of two optional strings, reserve under JCE tag 0 and appId under tag 1, each left out of
 * the output when null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetRegistrationCodeNGGRequest
  extends JceStruct
{
  public String appId = "";
  public String reserve = "";
  
  public GetRegistrationCodeNGGRequest() {}
  
  /**
   * Arguments follow tag order, reserve first, unlike the field declarations.
   */
  public GetRegistrationCodeNGGRequest(String reserve, String appId)
  {
    this.reserve = reserve;
    this.appId = appId;
  }
  
  /**
   * Absent tags are not an error, since both are read as optional.
   */
  @Override
  public void readFrom(JceInputStream stream)
  {
    this.reserve = stream.readString(0, false);
    this.appId = stream.readString(1, false);
  }
  
  @Override
  public void writeTo(JceOutputStream stream)
  {
    if (this.reserve != null) {
      stream.write(this.reserve, 0);
    }
    if (this.appId != null) {
      stream.write(this.appId, 1);
    }
  }
}
