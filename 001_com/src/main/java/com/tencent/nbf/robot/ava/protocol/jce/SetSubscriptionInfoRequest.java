/*
 * Jce request that sets subscription options: a uid, an op and a type code, two boolean switches
 * and a list of sn code strings at tags 0 to 5. writeTo and readFrom must keep the same tag
 * numbers, and on read only op and type are required. equals compares all six fields through
 * JceUtil, clone makes a shallow copy, and display and displaySimple print the fields in tag order
 * for logs.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SetSubscriptionInfoRequest extends JceStruct implements Cloneable
{

	public String className()
	{
		return "jce.SetSubscriptionInfoRequest";
	}

	public String fullClassName()
	{
		return "com.tencent.nbf.aimda.jce.SetSubscriptionInfoRequest";
	}

	public String uid;
	public int op;
	public int type;
	public boolean isOpen;
	public boolean push2App;
	public ArrayList<String> snCodeList;

	public SetSubscriptionInfoRequest()
	{
		uid = "";
		op = 0;
		type = 0;
		// isOpen and push2App default to true, and readFrom passes the current values as defaults,
		// so a fresh instance decoding a stream without tags 3 and 4 ends up with both true.
		isOpen = true;
		push2App = true;
		snCodeList = null;
	}

	public SetSubscriptionInfoRequest(String uid, int op, int type, boolean isOpen, boolean push2App, ArrayList<String> snCodeList)
	{
		this.uid = "";
		this.op = 0;
		this.type = 0;
		this.isOpen = true;
		this.push2App = true;
		this.snCodeList = null;
		this.uid = uid;
		this.op = op;
		this.type = type;
		this.isOpen = isOpen;
		this.push2App = push2App;
		this.snCodeList = snCodeList;
	}

	@Override
    public boolean equals(Object o)
	{
		if (o instanceof SetSubscriptionInfoRequest)
		{
			SetSubscriptionInfoRequest requst = (SetSubscriptionInfoRequest) o;
			return JceUtil.equals(uid, requst.uid) && JceUtil.equals(op, requst.op) && JceUtil.equals(type, requst.type)
			    && JceUtil.equals(isOpen, requst.isOpen) && JceUtil.equals(push2App, requst.push2App) && JceUtil.equals(snCodeList, requst.snCodeList);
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
			// Object.clone copies field references, so the clone shares the same snCodeList
			// instance with this request.
			o = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			assert false;
		}
		return o;
	}

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public int getOp()
	{
		return op;
	}

	public void setOp(int op)
	{
		this.op = op;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public boolean getIsOpen()
	{
		return isOpen;
	}

	public void setIsOpen(boolean isOpen)
	{
		this.isOpen = isOpen;
	}

	public boolean getPush2App()
	{
		return push2App;
	}

	public void setPush2App(boolean push2App)
	{
		this.push2App = push2App;
	}

	public ArrayList<String> getSnCodeList()
	{
		return snCodeList;
	}

	public void setSnCodeList(ArrayList<String> snCodeList)
	{
		this.snCodeList = snCodeList;
	}

	@Override
    public void writeTo(JceOutputStream _os)
	{
		// uid and snCodeList are skipped when null, matching their optional reads; op, type and
		// the booleans are primitives and always written.
		if (null != uid)
		{
			_os.write(uid, 0);
		}
		_os.write(op, 1);
		_os.write(type, 2);
		_os.write(isOpen, 3);
		_os.write(push2App, 4);
		if (null != snCodeList)
		{
			_os.write(snCodeList, 5);
		}
	}

	@Override
    public void readFrom(JceInputStream _is)
	{
		uid = _is.readString(0, false);
		op = _is.read(op, 1, true);
		type = _is.read(type, 2, true);
		isOpen = _is.read(isOpen, 3, false);
		push2App = _is.read(push2App, 4, false);
		// The unchecked cast relies on cache_snCodeList telling the stream to build a list of
		// strings.
		snCodeList = (ArrayList<String>) _is.read(cache_snCodeList, 5, false);
	}

	@Override
    public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uid, "uid");
		_ds.display(op, "op");
		_ds.display(type, "type");
		_ds.display(isOpen, "isOpen");
		_ds.display(push2App, "push2App");
		_ds.display(snCodeList, "snCodeList");
	}

	@Override
    public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(uid, true);
		_ds.displaySimple(op, true);
		_ds.displaySimple(type, true);
		_ds.displaySimple(isOpen, true);
		_ds.displaySimple(push2App, true);
		_ds.displaySimple(snCodeList, false);
	}

	/**
	 * Template list holding one empty string so the stream can see the element type is String; it
	 * is shared by all instances and filled once in the static block.
	 */
	static ArrayList<String> cache_snCodeList;
	static
	{
		cache_snCodeList = new ArrayList<String>();
		cache_snCodeList.add("");
	}
}
