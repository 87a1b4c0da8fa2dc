/*
 * Request body with an optional base struct under tag 0 and an optional list of single commands
 * under tag 1. writeTo omits whichever of the two is null, and readFrom accepts either being
 * absent.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class NGGRequestBody extends JceStruct
{
	static NGGRequestBodyBase cache_bodyBase = new NGGRequestBodyBase();

	static ArrayList<NGGSingleCmdRequest> cache_multiCmds = new ArrayList<>();

	public NGGRequestBodyBase bodyBase = null;
	public ArrayList<NGGSingleCmdRequest> multiCmds = null;

	public void writeTo(JceOutputStream os)
	{
		if (this.bodyBase != null)
			os.write(this.bodyBase, 0);
		
		if (this.multiCmds != null)
			os.write(this.multiCmds, 1);
	}

	public void readFrom(JceInputStream is)
	{
		this.bodyBase = ((NGGRequestBodyBase)is.read(cache_bodyBase, 0, false));
		this.multiCmds = ((ArrayList)is.read(cache_multiCmds, 1, false));
	}

	public NGGRequestBody()
	{
	}

	public NGGRequestBody(NGGRequestBodyBase bodyBase, ArrayList<NGGSingleCmdRequest> multiCmds)
	{
		this.bodyBase = bodyBase;
		this.multiCmds = multiCmds;
	}

	/**
	 * The one sample element lets the reader learn the list's element type when it decodes tag 1.
	 */
	static
	{
		NGGSingleCmdRequest var_r = new NGGSingleCmdRequest();
		cache_multiCmds.add(var_r);
	}
}
