/*
 * Wraps one optional map from integer keys to strings under JCE tag 0. readFrom may leave it
 * absent, and writeTo omits it when it is null.
 */
package com.tencent.nbf.basecore.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class PhoneNumber
  extends JceStruct
{
  static Map<Integer, String> cacheService2Phone;
  public Map<Integer, String> service2Phone = null;
  
  static
  {
    // The single placeholder entry gives the reader the key and value types to decode.
    cacheService2Phone = new HashMap<>();
    cacheService2Phone.put(Integer.valueOf(0), "");
  }
  
  public PhoneNumber() {}
  
  public PhoneNumber(Map<Integer, String> service2Phone)
  {
    this.service2Phone = service2Phone;
  }
  
  public void readFrom(JceInputStream inputStream)
  {
    this.service2Phone = ((Map)inputStream.read(cacheService2Phone, 0, false));
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    if (this.service2Phone != null) {
      outputStream.write(this.service2Phone, 0);
    }
  }
}
