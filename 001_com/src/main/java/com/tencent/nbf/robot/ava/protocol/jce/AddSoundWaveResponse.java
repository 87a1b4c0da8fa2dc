/*
 * Response struct with a return code, a message, a task id and a new-task flag at JCE tags 0 to 3.
 * All four are optional on read. On write, the int and the boolean are always sent, and the two
 * strings only when they are not null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AddSoundWaveResponse
  extends JceStruct
{
  public boolean bNewTask = false;
  public String msg = "";
  public String taskId = "";
  public int ret = 0;
  
  public AddSoundWaveResponse() {}
  
  /**
   * Parameters follow tag order (ret, msg, taskId, bNewTask), which differs from the field
   * declaration order.
   */
  public AddSoundWaveResponse(int ret, String msg, String taskId, boolean bNewTask)
  {
    this.ret = ret;
    this.msg = msg;
    this.taskId = taskId;
    this.bNewTask = bNewTask;
  }
  
  public void readFrom(JceInputStream input)
  {
    this.ret = input.read(this.ret, 0, false);
    this.msg = input.readString(1, false);
    this.taskId = input.readString(2, false);
    this.bNewTask = input.read(this.bNewTask, 3, false);
  }
  
  public void writeTo(JceOutputStream output)
  {
    output.write(this.ret, 0);
    if (this.msg != null) {
      output.write(this.msg, 1);
    }
    if (this.taskId != null) {
      output.write(this.taskId, 2);
    }
    output.write(this.bNewTask, 3);
  }
}
