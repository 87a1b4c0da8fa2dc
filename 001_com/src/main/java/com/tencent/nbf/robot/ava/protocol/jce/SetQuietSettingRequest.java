/*
 * Jce request carrying a uid at tag 0 and a QuietSetting struct at tag 1; each is written only
 * when non-null and read as optional, so either may be missing in both directions.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetQuietSettingRequest extends JceStruct
{

	public String uid;
	public QuietSetting setting;

	public SetQuietSettingRequest()
	{
		uid = "";
		setting = null;
	}

	public SetQuietSettingRequest(String uid, QuietSetting setting)
	{
		this.uid = "";
		this.setting = null;
		this.uid = uid;
		this.setting = setting;
	}

	@Override
    public void writeTo(JceOutputStream _os)
	{
		if (null != uid)
		{
			_os.write(uid, 0);
		}
		if (null != setting)
		{
			_os.write(setting, 1);
		}
	}

	@Override
    public void readFrom(JceInputStream _is)
	{
		uid = _is.readString(0, false);
		setting = (QuietSetting) _is.read(cache_setting, 1, false);
	}

	/**
	 * Shared prototype the stream uses to know the struct type at tag 1; created once in the
	 * static block below.
	 */
	static QuietSetting cache_setting;
	static
	{
		cache_setting = new QuietSetting();
	}
}
