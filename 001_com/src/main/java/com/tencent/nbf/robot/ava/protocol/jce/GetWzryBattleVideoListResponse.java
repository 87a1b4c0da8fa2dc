/*
 * Holds the reply to a battle-video list request as a Jce struct: a return code, a page of
 * WzryBattleVideoData entries and a flag for whether the list has ended. The three fields travel
 * under tags 0 to 2, written by writeTo and read back by readFrom in the same order. Only the
 * return code is required. equals, display and displaySimple cover the same fields in that order.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetWzryBattleVideoListResponse
  extends JceStruct
  implements Cloneable
{
  /**
   * One-element list whose WzryBattleVideoData element tells the Jce reader which type to build
   * for each entry under tag 1; every instance shares it.
   */
  static ArrayList<WzryBattleVideoData> cache_videoList = new ArrayList();
  /**
   * Starts true, and readFrom passes the current value as the default, so a stream without tag 2
   * leaves it true.
   */
  public boolean isEnd = true;
  public int ret = 0;
  public ArrayList<WzryBattleVideoData> videoList = null;
  
  static
  {
    cache_videoList.add(new WzryBattleVideoData());
  }
  
  public GetWzryBattleVideoListResponse() {}
  
  public GetWzryBattleVideoListResponse(int ret, ArrayList<WzryBattleVideoData> videoList, boolean isEnd)
  {
    this.ret = ret;
    this.videoList = videoList;
    this.isEnd = isEnd;
  }
  
  public String className()
  {
    return "jce.GetWzryBattleVideoListResponse";
  }
  
  public Object clone()
  {
    Object clone = null;
    try
    {
      clone = super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      assert (false);
    }
    return clone;
  }
  
  public boolean equals(Object other)
  {
    boolean equal = false;
    // null or an object of another type gives false.
    if (other instanceof GetWzryBattleVideoListResponse)
    {
      GetWzryBattleVideoListResponse response = (GetWzryBattleVideoListResponse)other;
      // Fields are compared with JceUtil in tag order, and every one must match for true.
      if (JceUtil.equals(this.ret, response.ret)
          && JceUtil.equals(this.videoList, response.videoList)
          && JceUtil.equals(this.isEnd, response.isEnd)) {
        equal = true;
      }
    }
    return equal;
  }
  
  public String fullClassName()
  {
    return "com.tencent.nbf.robot.ava.protocol.jce.GetWzryBattleVideoListResponse";
  }
  
  public boolean getIsEnd()
  {
    return this.isEnd;
  }
  
  public int getRet()
  {
    return this.ret;
  }
  
  public ArrayList<WzryBattleVideoData> getVideoList()
  {
    return this.videoList;
  }
  
  public int hashCode()
  {
    try
    {
      throw new Exception("Need define key first!");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }
  
  public void readFrom(JceInputStream stream)
  {
    // Tag 0 is required; the list and the end flag are optional.
    this.ret = stream.read(this.ret, 0, true);
    this.videoList = ((ArrayList)stream.read(cache_videoList, 1, false));
    this.isEnd = stream.read(this.isEnd, 2, false);
  }
  
  public void setIsEnd(boolean isEnd)
  {
    this.isEnd = isEnd;
  }
  
  public void setRet(int ret)
  {
    this.ret = ret;
  }
  
  public void setVideoList(ArrayList<WzryBattleVideoData> videoList)
  {
    this.videoList = videoList;
  }
  
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.ret, 0);
    // A null list is skipped, so the reader finds no tag 1; the end flag after it is always
    // written.
    if (this.videoList != null) {
      stream.write(this.videoList, 1);
    }
    stream.write(this.isEnd, 2);
  }
  
  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.ret, "ret");
    displayer.display(this.videoList, "videoList");
    displayer.display(this.isEnd, "isEnd");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    // Values are written without labels; the true flag adds a separator and the last field passes
    // false.
    displayer.displaySimple(this.ret, true);
    displayer.displaySimple(this.videoList, true);
    displayer.displaySimple(this.isEnd, false);
  }
}
