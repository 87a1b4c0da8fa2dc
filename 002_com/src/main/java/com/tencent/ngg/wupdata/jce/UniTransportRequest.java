/*
 * Wraps one opaque byte payload as a JCE struct with a single field at tag 0, which must be
 * present when decoding.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UniTransportRequest
  extends JceStruct
{
  /**
   * This one-byte prototype tells the stream to decode tag 0 as a byte array. It is static and
   * shared by every instance.
   */
  static byte[] cache_body = new byte[1];
  public byte[] body = null;
  
  static
  {
    cache_body[0] = 0;
  }
  
  public UniTransportRequest() {}
  
  public UniTransportRequest(byte[] body)
  {
    this.body = body;
  }
  
  public void readFrom(JceInputStream stream)
  {
    byte[] cacheBody = (byte[])cache_body;
    this.body = ((byte[])stream.read(cacheBody, 0, true));
  }
  
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.body, 0);
  }
}
