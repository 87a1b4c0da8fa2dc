/*
 * Request of three optional ints under JCE tags 0 to 2. All three are always written, and each is
 * read back with the field's current value as the default for a missing tag.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetPermissionSolutionRequest
  extends JceStruct
{
  public int localVersion = 0;
  public int phoneTypeId = 0;
  public int scene = 0;
  
  public GetPermissionSolutionRequest() {}
  
  /**
   * Argument order matches tags: localVersion 0, scene 1, phoneTypeId 2.
   */
  public GetPermissionSolutionRequest(int localVersion, int scene, int phoneTypeId)
  {
    this.localVersion = localVersion;
    this.scene = scene;
    this.phoneTypeId = phoneTypeId;
  }
  
  @Override
  public void readFrom(JceInputStream stream)
  {
    this.localVersion = stream.read(this.localVersion, 0, false);
    this.scene = stream.read(this.scene, 1, false);
    this.phoneTypeId = stream.read(this.phoneTypeId, 2, false);
  }
  
  @Override
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.localVersion, 0);
    stream.write(this.scene, 1);
    stream.write(this.phoneTypeId, 2);
  }
}
