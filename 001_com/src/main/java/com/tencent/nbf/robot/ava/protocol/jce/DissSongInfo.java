/*
 * Pairs one id string with a list of song id strings as a JCE struct; both are written
 * unconditionally and both are required on read, at tag 0 and tag 1.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DissSongInfo extends JceStruct
{
	public String dissId = "";
	/**
	 * One-element prototype whose empty string gives the JCE reader the element type of the list
	 * at tag 1.
	 */
	static ArrayList<String> cache_songIdList;
	public ArrayList<String> songIdList = null;

	public DissSongInfo() {
	}

	public DissSongInfo(String dissId, ArrayList<String> songIdList) {
		this.dissId = dissId;
		this.songIdList = songIdList;
	}

	@Override
    public void writeTo(JceOutputStream jceOutputStream)
	{
		jceOutputStream.write(this.dissId, 0);
		jceOutputStream.write(this.songIdList, 1);
	}

	@Override
    public void readFrom(JceInputStream jceInputStream)
	{
		this.dissId = jceInputStream.readString(0, true);
		this.songIdList = ((ArrayList<String>)jceInputStream.read(cache_songIdList, 1, true));
	}

	static
	{
		cache_songIdList = new ArrayList<String>();
		cache_songIdList.add("");
	}
}
