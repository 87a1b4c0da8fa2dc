/*
 * Describes a paged request for battle video entries, optionally narrowed to a list of video ids,
 * as a Jce struct. writeTo puts pageIndex, pageSize and videoIds under tags 0, 1 and 2, and
 * readFrom reads them back under the same tags. Only pageIndex is required. equals, display and
 * displaySimple walk the same three fields in tag order, so adding a field means touching each of
 * them and both stream methods.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetWzryBattleVideoListRequest
  extends JceStruct
  implements Cloneable
{
  /**
   * Holds one empty string so the Jce reader knows tag 2 is a list of strings; every instance
   * shares it.
   */
  static ArrayList<String> cache_videoIds = new ArrayList();
  public int pageIndex = 0;
  /**
   * Default page size; because readFrom passes the current field as the default, it also stays 10
   * when tag 1 is missing from the stream.
   */
  public int pageSize = 10;
  public ArrayList<String> videoIds = null;
  
  static
  {
    cache_videoIds.add("");
  }
  
  public GetWzryBattleVideoListRequest() {}
  
  public GetWzryBattleVideoListRequest(int pageIndex, int pageSize, ArrayList<String> videoIds)
  {
    this.pageIndex = pageIndex;
    this.pageSize = pageSize;
    this.videoIds = videoIds;
  }
  
  public String className()
  {
    return "jce.GetWzryBattleVideoListRequest";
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
    if (other instanceof GetWzryBattleVideoListRequest)
    {
      GetWzryBattleVideoListRequest request = (GetWzryBattleVideoListRequest)other;
      // Fields are compared one by one with JceUtil in tag order, and all three must match for the
      // result to be true.
      if (JceUtil.equals(this.pageIndex, request.pageIndex)
          && JceUtil.equals(this.pageSize, request.pageSize)
          && JceUtil.equals(this.videoIds, request.videoIds)) {
        equal = true;
      }
    }
    return equal;
  }
  
  public String fullClassName()
  {
    return "com.tencent.nbf.robot.ava.protocol.jce.GetWzryBattleVideoListRequest";
  }
  
  public int getPageIndex()
  {
    return this.pageIndex;
  }
  
  public int getPageSize()
  {
    return this.pageSize;
  }
  
  public ArrayList<String> getVideoIds()
  {
    return this.videoIds;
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
    // The true flag makes tag 0 required; tags 1 and 2 are read as optional.
    this.pageIndex = stream.read(this.pageIndex, 0, true);
    this.pageSize = stream.read(this.pageSize, 1, false);
    this.videoIds = ((ArrayList)stream.read(cache_videoIds, 2, false));
  }
  
  public void setPageIndex(int pageIndex)
  {
    this.pageIndex = pageIndex;
  }
  
  public void setPageSize(int pageSize)
  {
    this.pageSize = pageSize;
  }
  
  public void setVideoIds(ArrayList<String> videoIds)
  {
    this.videoIds = videoIds;
  }
  
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.pageIndex, 0);
    stream.write(this.pageSize, 1);
    // A null list is left out of the stream entirely, so the reader sees no tag 2 at all rather
    // than an empty list.
    if (this.videoIds != null) {
      stream.write(this.videoIds, 2);
    }
  }
  
  public void display(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    displayer.display(this.pageIndex, "pageIndex");
    displayer.display(this.pageSize, "pageSize");
    displayer.display(this.videoIds, "videoIds");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    JceDisplayer displayer = new JceDisplayer(builder, level);
    // The true flag asks for a separator after the value; only the last field passes false, so
    // nothing trails it.
    displayer.displaySimple(this.pageIndex, true);
    displayer.displaySimple(this.pageSize, true);
    displayer.displaySimple(this.videoIds, false);
  }
}
