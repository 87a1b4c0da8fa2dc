/*
 * Jce reply for the guide switch request: an int result code at tag 0, required on read, and a
 * message at tag 1, optional on read and left out of the stream when null. It adds field-wise
 * equals, a shallow clone, accessors and JceDisplayer output.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SetWzryGameGuideSwitchResponse extends JceStruct implements Cloneable
{

	public String className()
	{
		return "bot.SetWzryGameGuideSwitchResponse";
	}

	public String fullClassName()
	{
		return "com.tencent.nbf.robot.ava.protocol.bot.SetWzryGameGuideSwitchResponse";
	}

	public int ret;
	public String msg;

	public SetWzryGameGuideSwitchResponse()
	{
		ret = 0;
		msg = "";
	}

	public SetWzryGameGuideSwitchResponse(int ret, String msg)
	{
		this.ret = 0;
		this.msg = "";
		this.ret = ret;
		this.msg = msg;
	}

	@Override
    public boolean equals(Object o)
	{
		if (o instanceof SetWzryGameGuideSwitchResponse)
		{
			SetWzryGameGuideSwitchResponse response = (SetWzryGameGuideSwitchResponse) o;
			// Only ret and msg are compared; any argument that is not this type, null included,
			// gives false.
			return JceUtil.equals(ret, response.ret) && JceUtil.equals(msg, response.msg);
		}
		else
		{
			return false;
		}
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
    public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			assert false;
		}
		return o;
	}

	public int getRet()
	{
		return ret;
	}

	public void setRet(int ret)
	{
		this.ret = ret;
	}

	public String getMsg()
	{
		return msg;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	@Override
    public void writeTo(JceOutputStream _os)
	{
		_os.write(ret, 0);
		// Skipping a null msg keeps the output decodable, since readFrom does not require tag 1.
		if (null != msg)
		{
			_os.write(msg, 1);
		}
	}

	@Override
    public void readFrom(JceInputStream _is)
	{
		ret = _is.read(ret, 0, true);
		msg = _is.readString(1, false);
	}

	@Override
    public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// display prints each field with its name, one per call, while displaySimple below prints
		// values only.
		_ds.display(ret, "ret");
		_ds.display(msg, "msg");
	}

	@Override
    public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(ret, true);
		_ds.displaySimple(msg, false);
	}

}
