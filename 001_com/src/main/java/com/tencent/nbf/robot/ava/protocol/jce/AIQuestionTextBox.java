/*
 * Wraps a prompt text at JCE tag 0 with an optional follow-up AIQuestionBox at tag 1. Both are
 * decoded and encoded in that tag order, and writeTo leaves out whichever field is null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIQuestionTextBox
  extends JceStruct
{
  static AIQuestionBox cache_yes = new AIQuestionBox();
  private static final long serialVersionUID = 0L;
  public String content = "";
  public AIQuestionBox yes = null;
  
  public AIQuestionTextBox() {}
  
  public AIQuestionTextBox(String content, AIQuestionBox yes)
  {
    this.content = content;
    this.yes = yes;
  }
  
  public void readFrom(JceInputStream input)
  {
    this.content = input.readString(0, false);
    // cache_yes only tells the stream what to build; the decoded box is what gets stored in yes.
    this.yes = ((AIQuestionBox)input.read(cache_yes, 1, false));
  }
  
  public void writeTo(JceOutputStream output)
  {
    if (this.content != null) {
      output.write(this.content, 0);
    }
    if (this.yes != null) {
      output.write(this.yes, 1);
    }
  }
}
