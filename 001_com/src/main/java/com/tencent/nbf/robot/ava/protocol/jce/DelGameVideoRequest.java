/*
 * Request holding a list of video id strings at JCE tag 0, which readFrom treats as required.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DelGameVideoRequest extends JceStruct
{
	/**
	 * Single-element prototype whose empty string tells the JCE reader that tag 0 is a list of
	 * strings.
	 */
	static ArrayList<String> cache_videoIds;
	public ArrayList<String> videoIds = null;

	public DelGameVideoRequest() {
	}

	public DelGameVideoRequest(ArrayList<String> videoIds) {
		this.videoIds = videoIds;
	}

	@Override
    public void writeTo(JceOutputStream jceOutputStream)
	{
		jceOutputStream.write(this.videoIds, 0);
	}

	@Override
    public void readFrom(JceInputStream jceInputStream)
	{
		this.videoIds = ((ArrayList<String>)jceInputStream.read(cache_videoIds, 0, true));
	}

	static
	{
		cache_videoIds = new ArrayList<String>();
		cache_videoIds.add("");
	}
}
