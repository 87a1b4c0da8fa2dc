/*
 * Single-string JCE struct whose content travels at tag 0. readFrom reads it back, and writeTo
 * writes it only when it is not null, so a null content encodes as an empty struct.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIQuestionTipBox
  extends JceStruct
{
  private static final long serialVersionUID = 0L;
  public String content = "";
  
  public AIQuestionTipBox() {}
  
  public AIQuestionTipBox(String content)
  {
    this.content = content;
  }
  
  public void readFrom(JceInputStream input)
  {
    this.content = input.readString(0, false);
  }
  
  public void writeTo(JceOutputStream output)
  {
    if (this.content != null) {
      output.write(this.content, 0);
    }
  }
}
