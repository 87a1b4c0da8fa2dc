/*
 * Response struct carrying a result code, a list of invite codes and a message, encoded with JCE
 * tags 0 to 2; only the result code is required when decoding.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetInviteCodeNGGResponse
  extends JceStruct
{
  /**
   * Prototype list with one element, passed to the stream so it knows to decode tag 1 as a list of
   * STInviteCode; the static block adds that element during class initialization, before any
   * readFrom runs.
   */
  static ArrayList<STInviteCode> cache_inviteCodeList = new ArrayList();
  public ArrayList<STInviteCode> inviteCodeList = null;
  public String message = "";
  public int ret = 0;
  
  static
  {
    STInviteCode inviteCode = new STInviteCode();
    cache_inviteCodeList.add(inviteCode);
  }
  
  public GetInviteCodeNGGResponse() {}
  
  public GetInviteCodeNGGResponse(int ret, ArrayList<STInviteCode> inviteCodeList, String message)
  {
    this.ret = ret;
    this.inviteCodeList = inviteCodeList;
    this.message = message;
  }
  
  @Override
  public void readFrom(JceInputStream stream)
  {
    this.ret = stream.read(this.ret, 0, true);
    this.inviteCodeList = ((ArrayList)stream.read(cache_inviteCodeList, 1, false));
    this.message = stream.readString(2, false);
  }
  
  @Override
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.ret, 0);
    if (this.inviteCodeList != null) {
      stream.write(this.inviteCodeList, 1);
    }
    if (this.message != null) {
      stream.write(this.message, 2);
    }
  }
}
