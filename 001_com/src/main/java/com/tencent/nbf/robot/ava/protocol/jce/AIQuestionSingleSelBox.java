/*
 * Describes a single-choice prompt with the same wire layout as the multi-select box: text at tag
 * 0, an AIQuestionSelItem option list at tag 1 and an optional follow-up AIQuestionBox at tag 2.
 * readFrom decodes against the static templates, and writeTo emits only the fields that are not
 * null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class AIQuestionSingleSelBox
  extends JceStruct
{
  static ArrayList<AIQuestionSelItem> cache_itemList;
  static AIQuestionBox cache_yes = new AIQuestionBox();
  private static final long serialVersionUID = 0L;
  public String content = "";
  /**
   * Null by default, so an object from the no-argument constructor encodes only tag 0, and only if
   * content is not null.
   */
  public ArrayList<AIQuestionSelItem> itemList = null;
  public AIQuestionBox yes = null;
  
  static
  {
    // One sample element so the stream knows the list's element type
    cache_itemList = new ArrayList();
    cache_itemList.add(new AIQuestionSelItem());
  }
  
  public AIQuestionSingleSelBox() {}
  
  public AIQuestionSingleSelBox(String content, ArrayList<AIQuestionSelItem> itemList, AIQuestionBox yes)
  {
    this.content = content;
    this.itemList = itemList;
    this.yes = yes;
  }
  
  public void readFrom(JceInputStream input)
  {
    this.content = input.readString(0, false);
    // The raw cast restores the generic type; the element type itself comes from the sample item
    // in cache_itemList.
    this.itemList = ((ArrayList)input.read(cache_itemList, 1, false));
    this.yes = ((AIQuestionBox)input.read(cache_yes, 2, false));
  }
  
  public void writeTo(JceOutputStream output)
  {
    if (this.content != null) {
      output.write(this.content, 0);
    }
    if (this.itemList != null) {
      output.write(this.itemList, 1);
    }
    if (this.yes != null) {
      output.write(this.yes, 2);
    }
  }
}
