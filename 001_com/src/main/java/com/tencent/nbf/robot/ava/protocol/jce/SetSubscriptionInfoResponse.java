/*
 * Jce reply for the subscription request, holding an int result code at tag 0, required on read,
 * and a message at tag 1, optional on read and skipped on write when null. Besides serialization
 * it offers field-wise equals, a shallow clone, accessors, JceDisplayer output and a compact
 * toString.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SetSubscriptionInfoResponse extends JceStruct implements Cloneable
{

	public String className()
	{
		return "jce.SetSubscriptionInfoResponse";
	}

	public String fullClassName()
	{
		return "com.tencent.nbf.aimda.jce.SetSubscriptionInfoResponse";
	}

	public int ret;
	public String msg;

	public SetSubscriptionInfoResponse()
	{
		ret = 0;
		msg = "";
	}

	public SetSubscriptionInfoResponse(int ret, String msg)
	{
		this.ret = 0;
		this.msg = "";
		this.ret = ret;
		this.msg = msg;
	}

	@Override
    public boolean equals(Object o)
	{
		if (o instanceof SetSubscriptionInfoResponse)
		{
			SetSubscriptionInfoResponse response = (SetSubscriptionInfoResponse) o;
			// Only ret and msg take part; an argument of another type, including null, yields
			// false.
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
			// Object.clone gives a field-by-field copy, so the msg String is shared with the
			// original, and strings cannot change.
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

	@Override
    public String toString()
	{
		// Builds a one-line form such as SetSubscriptionInfoResponse{ret=0, msg='ok'} for a reply
		// with ret 0 and msg ok.
		return "SetSubscriptionInfoResponse{ret=" + ret + ", msg='" + msg + "'}";
	}

}
