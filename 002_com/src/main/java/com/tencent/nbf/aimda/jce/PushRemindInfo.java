/*
 * Holds a push reminder as a JCE struct with five strings and three ints at tags 0–7. writeTo and
 * readFrom must use the same tag for each field. The title and content strings at tags 0 and 1 are
 * required: they are written unconditionally and read with required set to true. The other strings
 * are written only when non-null. The ints are always written and, when read, keep their current
 * values if the tag is absent.
 */
package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PushRemindInfo extends JceStruct
{
  public String title = "";
  public String content = "";
  public String icon = "";
  public String msg = "";
  public int staySecond = 0;
  public int dateTime = 0;
  public int type = 0;
  public String cardMsg = "";

  public PushRemindInfo()
  {
  }

  public PushRemindInfo(String paramString1, String paramString2, String paramString3, String paramString4, int paramInt1, int paramInt2, int paramInt3, String paramString5) {
    this.title = paramString1;
    this.content = paramString2;
    this.icon = paramString3;
    this.msg = paramString4;
    this.staySecond = paramInt1;
    this.dateTime = paramInt2;
    this.type = paramInt3;
    this.cardMsg = paramString5;
  }

  /**
   * title and content are written without a null check, matching readFrom, which requires tags 0
   * and 1.
   */
  public void writeTo(JceOutputStream paramJceOutputStream) {
    paramJceOutputStream.write(this.title, 0);
    paramJceOutputStream.write(this.content, 1);
    if (this.icon != null)
      paramJceOutputStream.write(this.icon, 2); 
    if (this.msg != null)
      paramJceOutputStream.write(this.msg, 3); 
    paramJceOutputStream.write(this.staySecond, 4);
    paramJceOutputStream.write(this.dateTime, 5);
    paramJceOutputStream.write(this.type, 6);
    if (this.cardMsg != null)
      paramJceOutputStream.write(this.cardMsg, 7); 
  }

  static int cache_type = 0;

  /**
   * Fields are read in tag order 0–7, mirroring writeTo.
   */
  public void readFrom(JceInputStream paramJceInputStream) {
    this.title = paramJceInputStream.readString(0, true);

    this.content = paramJceInputStream.readString(1, true);

    this.icon = paramJceInputStream.readString(2, false);

    this.msg = paramJceInputStream.readString(3, false);

    // staySecond, dateTime and type pass their current values as defaults, so absent tags leave
    // them unchanged.
    this.staySecond = paramJceInputStream.read(this.staySecond, 4, false);

    this.dateTime = paramJceInputStream.read(this.dateTime, 5, false);

    this.type = paramJceInputStream.read(this.type, 6, false);

    this.cardMsg = paramJceInputStream.readString(7, false);
  }
}
