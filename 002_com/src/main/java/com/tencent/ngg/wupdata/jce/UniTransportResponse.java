/*
 * Carries a return code at tag 0 and an opaque byte payload at tag 1; both are required on read
 * and both are always written.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UniTransportResponse
  extends JceStruct
{
  /**
   * This static byte-array prototype is passed to read so that tag 1 decodes as bytes.
   */
  static byte[] cache_body = new byte[1];
  public byte[] body = null;
  public int ret = 0;
  
  static
  {
    cache_body[0] = 0;
  }
  
  public UniTransportResponse() {}
  
  public UniTransportResponse(int ret, byte[] body)
  {
    this.ret = ret;
    this.body = body;
  }
  
  public void readFrom(JceInputStream stream)
  {
    // ret is read before body, so the tags are consumed in ascending order, the same order writeTo
    // emits them.
    this.ret = stream.read(this.ret, 0, true);
    byte[] cacheBody = (byte[])cache_body;
    this.body = ((byte[])stream.read(cacheBody, 1, true));
  }
  
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.ret, 0);
    stream.write(this.body, 1);
  }
}
