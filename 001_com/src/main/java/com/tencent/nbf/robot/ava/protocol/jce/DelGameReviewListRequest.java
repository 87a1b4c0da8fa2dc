/*
 * Request carrying a uid and a list of string ids as a JCE struct, with uid at tag 0 and the list
 * at tag 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DelGameReviewListRequest extends JceStruct
{
	private static final long serialVersionUID = 0L;
	/**
	 * Prototype list whose single empty string element gives the JCE reader the element type for
	 * the list at tag 1.
	 */
	static ArrayList<String> cache_delUuids;
	public String uid = "";

	public ArrayList<String> delUuids = null;

	public DelGameReviewListRequest() {
	}

	public DelGameReviewListRequest(String uid, ArrayList<String> delUuids) {
		this.uid = uid;
		this.delUuids = delUuids;
	}

	@Override
    public void writeTo(JceOutputStream jceOutputStream)
	{
		jceOutputStream.write(this.uid, 0);
		if (this.delUuids != null)
			jceOutputStream.write(this.delUuids, 1);
	}

	@Override
    public void readFrom(JceInputStream jceInputStream)
	{
		// uid is required on read, while the list at tag 1 is optional and is skipped on write
		// when null.
		this.uid = jceInputStream.readString(0, true);
		this.delUuids = ((ArrayList<String>)jceInputStream.read(cache_delUuids, 1, false));
	}

	static
	{
		cache_delUuids = new ArrayList<String>();
		cache_delUuids.add("");
	}
}
