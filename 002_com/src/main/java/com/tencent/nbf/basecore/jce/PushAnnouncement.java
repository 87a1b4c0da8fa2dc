/*
 * Announcement record made of an id, content, two string lists, a show time and an integer type,
 * carried as JCE tags 0 to 5. Every tag is optional on read. writeTo drops any null reference
 * field but always writes type.
 */
package com.tencent.nbf.basecore.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class PushAnnouncement
  extends JceStruct
{
  static ArrayList<String> cacheBotId;
  static ArrayList<String> cachePageId;
  public ArrayList<String> botId = null;
  public String content = "";
  public String id = "";
  public ArrayList<String> pageId = null;
  public String showTime = "";
  public int type = 0;
  
  static
  {
    // Each template list holds one empty string so the decoder can see the element type. Both
    // lists are shared statics and never assigned to an instance.
    cachePageId = new ArrayList<>();
    cachePageId.add("");
    cacheBotId = new ArrayList<>();
    cacheBotId.add("");
  }
  
  public PushAnnouncement() {}
  
  public PushAnnouncement(String id, String content, ArrayList<String> pageId, ArrayList<String> botId, String showTime, int type)
  {
    this.id = id;
    this.content = content;
    this.pageId = pageId;
    this.botId = botId;
    this.showTime = showTime;
    this.type = type;
  }
  
  public void readFrom(JceInputStream inputStream)
  {
    this.id = inputStream.readString(0, false);
    this.content = inputStream.readString(1, false);
    this.pageId = ((ArrayList)inputStream.read(cachePageId, 2, false));
    this.botId = ((ArrayList)inputStream.read(cacheBotId, 3, false));
    this.showTime = inputStream.readString(4, false);
    // type keeps its current value when tag 5 is absent, because that value is passed as the
    // default.
    this.type = inputStream.read(this.type, 5, false);
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    if (this.id != null) {
      outputStream.write(this.id, 0);
    }
    if (this.content != null) {
      outputStream.write(this.content, 1);
    }
    if (this.pageId != null) {
      outputStream.write(this.pageId, 2);
    }
    if (this.botId != null) {
      outputStream.write(this.botId, 3);
    }
    if (this.showTime != null) {
      outputStream.write(this.showTime, 4);
    }
    outputStream.write(this.type, 5);
  }
}
