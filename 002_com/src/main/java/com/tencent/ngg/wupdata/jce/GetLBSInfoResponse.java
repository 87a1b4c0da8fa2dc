/*
 * Response pairing a result code (tag 0) with an LBSBaseInfo (tag 1); both tags are required when
 * decoding, and writeTo always writes both.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetLBSInfoResponse
  extends JceStruct
{
  /**
   * Prototype telling the stream to decode tag 1 as an LBSBaseInfo.
   */
  static LBSBaseInfo cache_lbsBase = new LBSBaseInfo();
  public LBSBaseInfo lbsBase = null;
  public int ret = 0;
  
  public GetLBSInfoResponse() {}
  
  public GetLBSInfoResponse(int ret, LBSBaseInfo lbsBase)
  {
    this.ret = ret;
    this.lbsBase = lbsBase;
  }
  
  @Override
  public void readFrom(JceInputStream stream)
  {
    this.ret = stream.read(this.ret, 0, true);
    this.lbsBase = ((LBSBaseInfo)stream.read(cache_lbsBase, 1, true));
  }
  
  @Override
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.ret, 0);
    stream.write(this.lbsBase, 1);
  }
}
