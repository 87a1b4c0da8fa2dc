/*
 * Holds one chat card record (a show flag, title, icon link, continuation flag, media type, media
 * id and media info) and converts it to and from the JCE tagged binary format, using tags 0 to 6
 * in constructor order. readFrom and writeTo pair the same tag with each field, so a record
 * written here decodes back field for field. display and displaySimple print the same seven fields
 * in tag order. Getters and setters give direct field access, and equals compares all seven
 * fields.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UniChatCardInfo
  extends JceStruct
  implements Cloneable
{
  /**
   * Every field starts at an empty string, false or 0. An untouched record therefore writes all
   * seven tags, while a constructor argument of null makes writeTo skip that string's tag.
   */
  public String iconUrl = "";
  public boolean hasNext = false;
  public String mediaId = "";
  public String mediaInfo = "";
  public int mediaType = 0;
  public int needShow = 0;
  public String title = "";
  
  public UniChatCardInfo() {}
  
  public UniChatCardInfo(int needShow, String title, String iconUrl, boolean hasNext, int mediaType, String mediaId, String mediaInfo)
  {
    this.needShow = needShow;
    this.title = title;
    this.iconUrl = iconUrl;
    this.hasNext = hasNext;
    this.mediaType = mediaType;
    this.mediaId = mediaId;
    this.mediaInfo = mediaInfo;
  }
  
  public String className()
  {
    return "NGGMobile.UniChatCardInfo";
  }
  
  public Object clone()
  {
    // Because the class implements Cloneable, super.clone succeeds with a shallow copy, and the
    // catch only satisfies the checked exception. The copied strings are shared, which is harmless
    // because String is immutable.
    Object copy = null;
    try
    {
      Object cloned = super.clone();
      copy = cloned;
    }
    catch (CloneNotSupportedException e) {}
    return copy;
  }
  
  public void display(StringBuilder builder, int level)
  {
    new JceDisplayer(builder, level).display(this.needShow, "needShow").display(this.title, "title").display(this.iconUrl, "iconUrl").display(this.hasNext, "hasNext").display(this.mediaType, "mediaType").display(this.mediaId, "mediaId").display(this.mediaInfo, "mediaInfo");
  }
  
  public void displaySimple(StringBuilder builder, int level)
  {
    // Every field but the last passes true, which marks that a separator follows it; mediaInfo
    // passes false because it ends the line.
    new JceDisplayer(builder, level).displaySimple(this.needShow, true).displaySimple(this.title, true).displaySimple(this.iconUrl, true).displaySimple(this.hasNext, true).displaySimple(this.mediaType, true).displaySimple(this.mediaId, true).displaySimple(this.mediaInfo, false);
  }
  
  public boolean equals(Object o)
  {
    // instanceof is false for null, so equals(null) returns false before any cast.
    if (!(o instanceof UniChatCardInfo)) {
      return false;
    }
    o = (UniChatCardInfo)o;
    return (JceUtil.equals(this.needShow, ((UniChatCardInfo)o).needShow)) && (JceUtil.equals(this.title, ((UniChatCardInfo)o).title)) && (JceUtil.equals(this.iconUrl, ((UniChatCardInfo)o).iconUrl)) && (JceUtil.equals(this.hasNext, ((UniChatCardInfo)o).hasNext)) && (JceUtil.equals(this.mediaType, ((UniChatCardInfo)o).mediaType)) && (JceUtil.equals(this.mediaId, ((UniChatCardInfo)o).mediaId)) && (JceUtil.equals(this.mediaInfo, ((UniChatCardInfo)o).mediaInfo));
  }
  
  public String fullClassName()
  {
    return "com.tencent.nbf.aimda.jce.NGGMobile.UniChatCardInfo";
  }
  
  public String getIconUrl()
  {
    return this.iconUrl;
  }
  
  public boolean getHasNext()
  {
    return this.hasNext;
  }
  
  public String getMediaId()
  {
    return this.mediaId;
  }
  
  public String getMediaInfo()
  {
    return this.mediaInfo;
  }
  
  public int getMediaType()
  {
    return this.mediaType;
  }
  
  public int getNeedShow()
  {
    return this.needShow;
  }
  
  public String getTitle()
  {
    return this.title;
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
    // Every tag is optional (false). For the primitives the current value is passed in as the
    // fallback, so on a fresh object an absent tag 0 leaves needShow at 0.
    this.needShow = stream.read(this.needShow, 0, false);
    this.title = stream.readString(1, false);
    this.iconUrl = stream.readString(2, false);
    this.hasNext = stream.read(this.hasNext, 3, false);
    this.mediaType = stream.read(this.mediaType, 4, false);
    this.mediaId = stream.readString(5, false);
    this.mediaInfo = stream.readString(6, false);
  }
  
  public void setIconUrl(String iconUrl)
  {
    this.iconUrl = iconUrl;
  }
  
  public void setHasNext(boolean hasNext)
  {
    this.hasNext = hasNext;
  }
  
  public void setMediaId(String mediaId)
  {
    this.mediaId = mediaId;
  }
  
  public void setMediaInfo(String mediaInfo)
  {
    this.mediaInfo = mediaInfo;
  }
  
  public void setMediaType(int mediaType)
  {
    this.mediaType = mediaType;
  }
  
  public void setNeedShow(int needShow)
  {
    this.needShow = needShow;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
  
  public void writeTo(JceOutputStream stream)
  {
    // Primitive tags 0, 3 and 4 are always written. Each string tag is written only when its field
    // is non-null, so a null title just omits tag 1.
    stream.write(this.needShow, 0);
    if (this.title != null) {
      stream.write(this.title, 1);
    }
    if (this.iconUrl != null) {
      stream.write(this.iconUrl, 2);
    }
    stream.write(this.hasNext, 3);
    stream.write(this.mediaType, 4);
    if (this.mediaId != null) {
      stream.write(this.mediaId, 5);
    }
    if (this.mediaInfo != null) {
      stream.write(this.mediaInfo, 6);
    }
  }
}
