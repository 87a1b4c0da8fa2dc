/*
 * Reply to a report: a required return code under tag 0 and an optional message under tag 1. It
 * also has getters and setters, field-by-field equals, clone, and JceDisplayer output in full and
 * compact form.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BeaconReportResponse extends JceStruct implements	Cloneable
{
	/**
	 * 默认构造
	 */
	public BeaconReportResponse()
	{
	}

	/**
	 * Short fixed type name; fullClassName below returns the package-qualified one as a literal.
	 */
	public String className()
	{
		return "BeaconReportResponse";
	}

	//返回
	public int ret = 0;
    //返回错误提示
	public String msg = "";

	public String fullClassName()
	{
		return "com.tencent.nbf.robot.ava.protocol.jce.BeaconReportResponse";
	}

	public BeaconReportResponse(int ret, String msg)
	{
		this.ret = ret;
		this.msg = msg;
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
	public boolean equals(Object o)
	{
		if (!(o instanceof BeaconReportResponse))
		{
			return false;
		}
		BeaconReportResponse t = (BeaconReportResponse) o;
		// Two responses are equal when both ret and msg match through JceUtil.equals.
		return (JceUtil.equals(ret, t.ret) && JceUtil.equals(msg, t.msg));
	}

	@Override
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
		// Returns null when super.clone throws and assertions are disabled.
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(ret, 0);
		// A null message is not written, and readFrom accepts tag 1 as missing.
		if (null != msg)
		{
			_os.write(msg, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		this.ret = _is.read(ret, 0, true);
		this.msg = _is.readString(1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Fields are labelled with their names in tag order.
		_ds.display(ret, "ret");
		_ds.display(msg, "msg");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Only the last field, msg, gets false as the second argument.
		_ds.displaySimple(ret, true);
		_ds.displaySimple(msg, false);
	}

}
