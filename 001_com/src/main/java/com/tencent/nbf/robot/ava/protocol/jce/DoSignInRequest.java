/*
 * Carries one optional string at JCE tag 0, written only when non-null and read back as optional,
 * so an empty payload decodes.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DoSignInRequest extends JceStruct
{
	private static final long serialVersionUID = 0L;
	public String reserver = "";

	public DoSignInRequest() {
	}

	public DoSignInRequest(String reserver) {
		this.reserver = reserver;
	}

	@Override
    public void writeTo(JceOutputStream jceOutputStream)
	{
		if (this.reserver != null)
			jceOutputStream.write(this.reserver, 0);
	}

	@Override
    public void readFrom(JceInputStream jceInputStream)
	{
		this.reserver = jceInputStream.readString(0, false);
	}
}
