/*
 * Holds four strings, the content text, a jump link, an image link and the link's label, mapped to
 * JCE tags 0 to 3. readFrom and writeTo use the same tag for each field, and writeTo omits null
 * strings. A freshly built object therefore sends all four tags, even when they are empty.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIQuestionJumpBox
  extends JceStruct
{
  private static final long serialVersionUID = 0L;
  public String content = "";
  public String imgUrl = "";
  public String jumpText = "";
  public String jumpUrl = "";
  
  public AIQuestionJumpBox() {}
  
  /**
   * Parameters follow tag order (content, jumpUrl, imgUrl, jumpText), not the field declaration
   * order above.
   */
  public AIQuestionJumpBox(String content, String jumpUrl, String imgUrl, String jumpText)
  {
    this.content = content;
    this.jumpUrl = jumpUrl;
    this.imgUrl = imgUrl;
    this.jumpText = jumpText;
  }
  
  public void readFrom(JceInputStream input)
  {
    this.content = input.readString(0, false);
    this.jumpUrl = input.readString(1, false);
    this.imgUrl = input.readString(2, false);
    this.jumpText = input.readString(3, false);
  }
  
  public void writeTo(JceOutputStream output)
  {
    if (this.content != null) {
      output.write(this.content, 0);
    }
    if (this.jumpUrl != null) {
      output.write(this.jumpUrl, 1);
    }
    if (this.imgUrl != null) {
      output.write(this.imgUrl, 2);
    }
    if (this.jumpText != null) {
      output.write(this.jumpText, 3);
    }
  }
}
