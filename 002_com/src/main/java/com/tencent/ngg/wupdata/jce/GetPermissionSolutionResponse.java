/*
 * Response with a required result code (tag 0), an optional list of PermissionSolution (tag 1),
 * and optional version and phoneTypeId ints (tags 2 and 3). writeTo drops the list when it is null
 * but always writes the three ints.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetPermissionSolutionResponse
  extends JceStruct
{
  /**
   * One-element prototype that tells the stream to decode tag 1 as a list of PermissionSolution;
   * it is filled by the static block below.
   */
  static ArrayList<PermissionSolution> cache_solutions = new ArrayList();
  public int phoneTypeId = 0;
  public ArrayList<PermissionSolution> solutions = null;
  public int ret = 0;
  public int version = 0;
  
  static
  {
    PermissionSolution solution = new PermissionSolution();
    cache_solutions.add(solution);
  }
  
  public GetPermissionSolutionResponse() {}
  
  public GetPermissionSolutionResponse(int ret, ArrayList<PermissionSolution> solutions, int version, int phoneTypeId)
  {
    this.ret = ret;
    this.solutions = solutions;
    this.version = version;
    this.phoneTypeId = phoneTypeId;
  }
  
  @Override
  public void readFrom(JceInputStream stream)
  {
    this.ret = stream.read(this.ret, 0, true);
    this.solutions = ((ArrayList)stream.read(cache_solutions, 1, false));
    this.version = stream.read(this.version, 2, false);
    this.phoneTypeId = stream.read(this.phoneTypeId, 3, false);
  }
  
  @Override
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.ret, 0);
    if (this.solutions != null) {
      stream.write(this.solutions, 1);
    }
    stream.write(this.version, 2);
    stream.write(this.phoneTypeId, 3);
  }
}
