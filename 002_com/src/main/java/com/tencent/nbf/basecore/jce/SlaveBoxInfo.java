/*
 * Record of sn, name, an integer type and version as JCE tags 0 to 3. The first three are required
 * on read and are written unconditionally. version is optional and is skipped when it is null.
 */
package com.tencent.nbf.basecore.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SlaveBoxInfo
  extends JceStruct
{
  public String name = "";
  public String sn = "";
  public int type = 0;
  public String version = "";
  
  public SlaveBoxInfo() {}
  
  public SlaveBoxInfo(String sn, String name, int type, String version)
  {
    this.sn = sn;
    this.name = name;
    this.type = type;
    this.version = version;
  }
  
  public void readFrom(JceInputStream inputStream)
  {
    this.sn = inputStream.readString(0, true);
    this.name = inputStream.readString(1, true);
    // The current type value is passed as the default, although the tag is required.
    this.type = inputStream.read(this.type, 2, true);
    this.version = inputStream.readString(3, false);
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.sn, 0);
    outputStream.write(this.name, 1);
    outputStream.write(this.type, 2);
    // Only version is optional, so it is the only field guarded here.
    if (this.version != null) {
      outputStream.write(this.version, 3);
    }
  }
}
