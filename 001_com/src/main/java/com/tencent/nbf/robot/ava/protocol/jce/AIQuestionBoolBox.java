/*
 * Carries a prompt text at JCE tag 0 plus two optional nested AIQuestionBox branches, yes at tag 1
 * and no at tag 2. readFrom decodes the tags in that order, and writeTo writes them back in the
 * same order, leaving out any field that is null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIQuestionBoolBox
  extends JceStruct
{
  // Prototype instances that tell the input stream which type to decode
  static AIQuestionBox cache_no = new AIQuestionBox();
  static AIQuestionBox cache_yes = new AIQuestionBox();
  private static final long serialVersionUID = 0L;
  public String content = "";
  public AIQuestionBox no = null;
  public AIQuestionBox yes = null;
  
  public AIQuestionBoolBox() {}
  
  /**
   * Parameters come in tag order, yes before no, which is the reverse of the field declaration
   * order above.
   */
  public AIQuestionBoolBox(String content, AIQuestionBox yes, AIQuestionBox no)
  {
    this.content = content;
    this.yes = yes;
    this.no = no;
  }
  
  public void readFrom(JceInputStream input)
  {
    this.content = input.readString(0, false);
    this.yes = ((AIQuestionBox)input.read(cache_yes, 1, false));
    this.no = ((AIQuestionBox)input.read(cache_no, 2, false));
  }
  
  public void writeTo(JceOutputStream output)
  {
    if (this.content != null) {
      output.write(this.content, 0);
    }
    if (this.yes != null) {
      output.write(this.yes, 1);
    }
    if (this.no != null) {
      output.write(this.no, 2);
    }
  }
}
