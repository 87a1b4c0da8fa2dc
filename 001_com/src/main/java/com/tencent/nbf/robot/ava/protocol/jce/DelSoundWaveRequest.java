/*
 * Carries one string id at JCE tag 0; writeTo omits it when null and readFrom reads it as
 * optional, so an empty payload is accepted.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DelSoundWaveRequest extends JceStruct
{
	public String id = "";

	public DelSoundWaveRequest()
	{
	}

	public DelSoundWaveRequest(String id)
	{
		this.id = id;
	}

	@Override
    public void writeTo(JceOutputStream jceOutputStream)
	{
		if (this.id != null)
			jceOutputStream.write(this.id, 0);
	}

	@Override
    public void readFrom(JceInputStream jceInputStream)
	{
		this.id = jceInputStream.readString(0, false);
	}
}
