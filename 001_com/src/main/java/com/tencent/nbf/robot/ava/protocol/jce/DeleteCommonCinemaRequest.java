/*
 * Request carrying one int cinema id at JCE tag 0; it is always written, and on read a missing tag
 * keeps the current value, 0 for a new instance.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DeleteCommonCinemaRequest extends JceStruct
{
	private static final long serialVersionUID = 0L;
	public int cinemaId = 0;

	public DeleteCommonCinemaRequest() {
	}
	public DeleteCommonCinemaRequest(int cinemaId) {
		this.cinemaId = cinemaId;
	}

	@Override
    public void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(this.cinemaId, 0);
	}
	@Override
    public void readFrom(JceInputStream jceInputStream) {
		this.cinemaId = jceInputStream.read(this.cinemaId, 0, false);
	}
}
