/*
 * Request struct holding three optional strings under JCE tags 0 to 2, with readFrom and writeTo
 * using the same tag numbers.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetInviteCodeNGGRequest
  extends JceStruct
{
  public String appId = "";
  public String reserve = "";
  public String uid = "";
  
  public GetInviteCodeNGGRequest() {}
  
  /**
   * Arguments follow tag order (reserve 0, appId 1, uid 2), not the order the fields are declared
   * in.
   */
  public GetInviteCodeNGGRequest(String reserve, String appId, String uid)
  {
    this.reserve = reserve;
    this.appId = appId;
    this.uid = uid;
  }
  
  @Override
  public void readFrom(JceInputStream stream)
  {
    this.reserve = stream.readString(0, false);
    this.appId = stream.readString(1, false);
    this.uid = stream.readString(2, false);
  }
  
  /**
   * A null string omits its tag from the output.
   */
  @Override
  public void writeTo(JceOutputStream stream)
  {
    if (this.reserve != null) {
      stream.write(this.reserve, 0);
    }
    if (this.appId != null) {
      stream.write(this.appId, 1);
    }
    if (this.uid != null) {
      stream.write(this.uid, 2);
    }
  }
}
