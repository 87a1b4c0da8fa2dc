/*
 * Jce request that sets a guide switch: a uid, a type, a status and a botRole code, plus a device
 * id, at tags 0 to 4. readFrom requires uid, type and status and treats botRole and deviceid as
 * optional, keeping current values when they are absent. Field-wise equals, a shallow clone,
 * accessors and JceDisplayer output round it out.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SetWzryGameGuideSwitchRequest extends JceStruct implements Cloneable
{

	public String className()
	{
		return "bot.SetWzryGameGuideSwitchRequest";
	}

	public String fullClassName()
	{
		return "com.tencent.nbf.robot.ava.protocol.bot.SetWzryGameGuideSwitchRequest";
	}

	public String uid;
	public int type;
	public int status;
	public int botRole;
	public String deviceid;

	public SetWzryGameGuideSwitchRequest()
	{
		uid = "";
		type = 0;
		status = 0;
		botRole = 0;
		deviceid = "";
	}

	public SetWzryGameGuideSwitchRequest(String uid, int type, int status, int botRole, String deviceid)
	{
		this.uid = "";
		this.type = 0;
		this.status = 0;
		this.botRole = 0;
		this.deviceid = "";
		this.uid = uid;
		this.type = type;
		this.status = status;
		this.botRole = botRole;
		this.deviceid = deviceid;
	}

	@Override
    public boolean equals(Object o)
	{
		if (o instanceof SetWzryGameGuideSwitchRequest)
		{
			SetWzryGameGuideSwitchRequest request = (SetWzryGameGuideSwitchRequest) o;
			// All five fields must match; an argument of another type, or null, gives false.
			return JceUtil.equals(uid, request.uid) && JceUtil.equals(type, request.type) && JceUtil.equals(status, request.status)
			    && JceUtil.equals(botRole, request.botRole) && JceUtil.equals(deviceid, request.deviceid);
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
			// The copy shares its String fields with this request; the int fields are copied by
			// value.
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

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getBotRole()
	{
		return botRole;
	}

	public void setBotRole(int botRole)
	{
		this.botRole = botRole;
	}

	public String getDeviceid()
	{
		return deviceid;
	}

	public void setDeviceid(String deviceid)
	{
		this.deviceid = deviceid;
	}

	@Override
    public void writeTo(JceOutputStream _os)
	{
		// uid is written unconditionally and readFrom requires it back, while deviceid is dropped
		// when null and read as optional.
		_os.write(uid, 0);
		_os.write(type, 1);
		_os.write(status, 2);
		_os.write(botRole, 3);
		if (null != deviceid)
		{
			_os.write(deviceid, 4);
		}
	}

	@Override
    public void readFrom(JceInputStream _is)
	{
		uid = _is.readString(0, true);
		type = _is.read(type, 1, true);
		status = _is.read(status, 2, true);
		// For optional tags the stream returns the passed default, so a request decoded without
		// tag 3 keeps botRole at 0 on a fresh instance.
		botRole = _is.read(botRole, 3, false);
		deviceid = _is.readString(4, false);
	}

	@Override
    public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uid, "uid");
		_ds.display(type, "type");
		_ds.display(status, "status");
		_ds.display(botRole, "botRole");
		_ds.display(deviceid, "deviceid");
	}

	@Override
    public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Every field but the last passes true so separators appear only between values in the
		// compact form.
		_ds.displaySimple(uid, true);
		_ds.displaySimple(type, true);
		_ds.displaySimple(status, true);
		_ds.displaySimple(botRole, true);
		_ds.displaySimple(deviceid, false);
	}

}
