/*
 * Request wrapping a single LbsData under JCE tag 1, which is marked required when decoding; there
 * is no tag 0.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetLBSInfoRequest
  extends JceStruct
{
  /**
   * Prototype instance telling the stream which struct type to build for tag 1.
   */
  static LbsData cache_lbsData = new LbsData();
  public LbsData lbsData = null;
  
  public GetLBSInfoRequest() {}
  
  public GetLBSInfoRequest(LbsData lbsData)
  {
    this.lbsData = lbsData;
  }
  
  @Override
  public void readFrom(JceInputStream stream)
  {
    this.lbsData = ((LbsData)stream.read(cache_lbsData, 1, true));
  }
  
  @Override
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.lbsData, 1);
  }
}
