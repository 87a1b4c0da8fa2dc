/*
 * Response carrying a result code, a list of STInviteCode entries and a message at tags 0, 1 and
 * 2. ret is required when decoding; the other two are optional and are written only when non-null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetInviteCodeNGGResponse extends JceStruct
{
	/**
	 * One-element prototype list built in the static block; the decoder takes the list's element
	 * type from its entry when reading tag 1.
	 */
	static ArrayList<STInviteCode> cache_inviteCodeList;

	public GetInviteCodeNGGResponse()
	{
		ret = 0;
		inviteCodeList = null;
		message = "";
	}

	public GetInviteCodeNGGResponse(int ret, ArrayList<STInviteCode> inviteCodeList, String message)
	{
		this.ret = ret;
		this.inviteCodeList = inviteCodeList;
		this.message = message;
	}

	public void readFrom(JceInputStream _is)
	{
		ret = _is.read(ret, 0, true);
		inviteCodeList = (ArrayList<STInviteCode>) _is.read(cache_inviteCodeList, 1, false);
		message = _is.readString(2, false);
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(ret, 0);
		if (null != inviteCodeList)
		{
			_os.write(inviteCodeList, 1);
		}
		if (null != message)
		{
			_os.write(message, 2);
		}
	}

	static
	{
		cache_inviteCodeList = new ArrayList<STInviteCode>();
		STInviteCode tmp = new STInviteCode();
		cache_inviteCodeList.add(tmp);
	}

	public int ret;
	public ArrayList<STInviteCode> inviteCodeList;
	public String message;
}
