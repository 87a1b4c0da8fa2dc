/*
 * Holds the reply to a virtual-message request as a Jce struct: a return code, a list of
 * DyDivDataModelSection sections, opaque context bytes and a flag for whether more data follows.
 * readFrom and writeTo map these fields to tags 0 to 3 in the same order, so both sides of the
 * wire must keep that numbering. The static cache fields only serve as type templates for the
 * reader.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.jce.DyDivDataModelSection;

import java.util.ArrayList;

public final class GetVirtualMsgResponse
  extends JceStruct
{
  /**
   * One-element list whose element tells the Jce reader which type to build for each entry under
   * tag 1; every instance shares it.
   */
  static ArrayList<DyDivDataModelSection> cache_result = new ArrayList();
  static byte[] cache_contextData;
  public byte[] contextData = null;
  public boolean hasNext = true;
  public int ret = 0;
  public ArrayList<DyDivDataModelSection> result = null;
  
  static
  {
    cache_result.add(new DyDivDataModelSection());
    // A one-byte array marks tag 2 as a byte array for the reader.
    cache_contextData = new byte[1];
    cache_contextData[0] = 0;
  }
  
  public GetVirtualMsgResponse() {}
  
  public GetVirtualMsgResponse(int ret, ArrayList<DyDivDataModelSection> result, byte[] contextData, boolean hasNext)
  {
    this.ret = ret;
    this.result = result;
    this.contextData = contextData;
    this.hasNext = hasNext;
  }
  
  public void readFrom(JceInputStream stream)
  {
    this.ret = stream.read(this.ret, 0, true);
    this.result = ((ArrayList)stream.read(cache_result, 1, false));
    this.contextData = ((byte[])stream.read(cache_contextData, 2, false));
    // The current field is passed as the default, so if tag 3 is absent, hasNext keeps its initial
    // true.
    this.hasNext = stream.read(this.hasNext, 3, false);
  }
  
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("GetVirtualMsgResponse{");
    builder.append("ret=");
    builder.append(this.ret);
    builder.append(", result=");
    builder.append(this.result);
    builder.append(", hasNext=");
    builder.append(this.hasNext);
    builder.append('}');
    return builder.toString();
  }
  
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.ret, 0);
    if (this.result != null) {
      stream.write(this.result, 1);
    }
    if (this.contextData != null) {
      stream.write(this.contextData, 2);
    }
    stream.write(this.hasNext, 3);
  }
}
