/*
 * Groups a robot type, a volume range, three optional Voice parts, a trace id and a connection
 * type into one JCE struct at tags 0 to 7, all optional on read. Each nested Voice is encoded and
 * decoded as a struct through its own writeTo and readFrom when the stream reaches tags 3 to 5.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VoicePlayItem
  extends JceStruct
{
  /**
   * These static Voice prototypes, one for each nested tag, tell the stream which struct type to
   * decode. They are shared by every VoicePlayItem instance.
   */
  static Voice cache_voiceEffect;
  static Voice cache_voiceMusic;
  static Voice cache_voiceTTS = new Voice();
  public int connectType = 0;
  public int robotType = 0;
  public String traceId = "";
  public int volumeMax = 0;
  public int volumeMin = 0;
  public Voice voiceEffect = null;
  public Voice voiceMusic = null;
  /**
   * The three Voice parts start as null. If a caller leaves them unset, writeTo omits tags 3 to 5
   * entirely.
   */
  public Voice voiceTTS = null;
  
  static
  {
    cache_voiceEffect = new Voice();
    cache_voiceMusic = new Voice();
  }
  
  public VoicePlayItem() {}
  
  public VoicePlayItem(int robotType, int volumeMin, int volumeMax, Voice voiceTTS, Voice voiceEffect, Voice voiceMusic, String traceId, int connectType)
  {
    this.robotType = robotType;
    this.volumeMin = volumeMin;
    this.volumeMax = volumeMax;
    this.voiceTTS = voiceTTS;
    this.voiceEffect = voiceEffect;
    this.voiceMusic = voiceMusic;
    this.traceId = traceId;
    this.connectType = connectType;
  }
  
  public void readFrom(JceInputStream stream)
  {
    this.robotType = stream.read(this.robotType, 0, false);
    this.volumeMin = stream.read(this.volumeMin, 1, false);
    this.volumeMax = stream.read(this.volumeMax, 2, false);
    this.voiceTTS = ((Voice)stream.read(cache_voiceTTS, 3, false));
    this.voiceEffect = ((Voice)stream.read(cache_voiceEffect, 4, false));
    this.voiceMusic = ((Voice)stream.read(cache_voiceMusic, 5, false));
    this.traceId = stream.readString(6, false);
    this.connectType = stream.read(this.connectType, 7, false);
  }
  
  public void writeTo(JceOutputStream stream)
  {
    // The volume bounds are written exactly as given; nothing here checks that volumeMin is no
    // larger than volumeMax.
    stream.write(this.robotType, 0);
    stream.write(this.volumeMin, 1);
    stream.write(this.volumeMax, 2);
    if (this.voiceTTS != null) {
      stream.write(this.voiceTTS, 3);
    }
    if (this.voiceEffect != null) {
      stream.write(this.voiceEffect, 4);
    }
    if (this.voiceMusic != null) {
      stream.write(this.voiceMusic, 5);
    }
    // traceId is the only string in this struct, so it is the only one guarded by a null check.
    if (this.traceId != null) {
      stream.write(this.traceId, 6);
    }
    stream.write(this.connectType, 7);
  }
}
