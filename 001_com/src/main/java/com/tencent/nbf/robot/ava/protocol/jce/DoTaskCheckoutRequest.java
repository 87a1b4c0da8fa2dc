/*
 * Request holding one int task id at JCE tag 0; it is always written, and on read a missing tag
 * keeps the current value, 0 for a new instance.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DoTaskCheckoutRequest extends JceStruct
{
	private static final long serialVersionUID = 0L;
	public int taskId = 0;

	public DoTaskCheckoutRequest()
	{
	}

	public DoTaskCheckoutRequest(int taskId)
	{
		this.taskId = taskId;
	}

	@Override
    public void writeTo(JceOutputStream jceOutputStream)
	{
		jceOutputStream.write(this.taskId, 0);
	}

	@Override
    public void readFrom(JceInputStream jceInputStream)
	{
		this.taskId = jceInputStream.read(this.taskId, 0, false);
	}
}
