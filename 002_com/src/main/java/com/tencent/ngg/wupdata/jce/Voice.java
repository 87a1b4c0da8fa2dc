/*
 * Encodes one audio item as four optional JCE fields at tags 0 to 3: text for speech, a link, a
 * format code and a delay.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Voice
  extends JceStruct
{
  public int delayTime = 0;
  public int formatType = 0;
  public String tts = "";
  public String url = "";
  
  public Voice() {}
  
  public Voice(String tts, String url, int formatType, int delayTime)
  {
    this.tts = tts;
    this.url = url;
    this.formatType = formatType;
    this.delayTime = delayTime;
  }
  
  public void readFrom(JceInputStream stream)
  {
    // When a tag is absent, formatType and delayTime keep their current values, which start at 0.
    this.tts = stream.readString(0, false);
    this.url = stream.readString(1, false);
    this.formatType = stream.read(this.formatType, 2, false);
    this.delayTime = stream.read(this.delayTime, 3, false);
  }
  
  public void writeTo(JceOutputStream stream)
  {
    // Null strings are skipped rather than written, so their tags stay absent in the output.
    if (this.tts != null) {
      stream.write(this.tts, 0);
    }
    if (this.url != null) {
      stream.write(this.url, 1);
    }
    stream.write(this.formatType, 2);
    stream.write(this.delayTime, 3);
  }
}
