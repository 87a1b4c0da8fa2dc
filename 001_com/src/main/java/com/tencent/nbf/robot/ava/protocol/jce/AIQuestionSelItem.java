/*
 * One numbered option of a selection list: an int at JCE tag 0 and its text at tag 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIQuestionSelItem
  extends JceStruct
{
  private static final long serialVersionUID = 0L;
  public String content = "";
  public int num = 0;
  
  public AIQuestionSelItem() {}
  
  public AIQuestionSelItem(int num, String content)
  {
    this.num = num;
    this.content = content;
  }
  
  public void readFrom(JceInputStream input)
  {
    this.num = input.read(this.num, 0, false);
    this.content = input.readString(1, false);
  }
  
  public void writeTo(JceOutputStream output)
  {
    // The int is written every time, so tag 0 is always present in the output; only the text is
    // skipped when it is null.
    output.write(this.num, 0);
    if (this.content != null) {
      output.write(this.content, 1);
    }
  }
}
