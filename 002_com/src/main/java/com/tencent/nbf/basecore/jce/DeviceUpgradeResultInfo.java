/*
 * Carries a device id with status, progress and mode ints as a JCE struct with tags 0 to 3;
 * writeTo writes all four unconditionally, while readFrom requires tags 0 and 1 only.
 */
package com.tencent.nbf.basecore.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 设备升级反馈包
 */
public final class DeviceUpgradeResultInfo extends JceStruct
{

	public String deviceId = "";
	public int status = 0;
	public int progress = 0;
	public int mode = 0;

	public DeviceUpgradeResultInfo()
	{
	}

	public DeviceUpgradeResultInfo(String deviceId, int status, int progress, int mode)
	{
		this.deviceId = deviceId;
		this.status = status;
		this.progress = progress;
		this.mode = mode;
	}

	public void writeTo(JceOutputStream _os)
	{
		// Unlike the optional strings in the other structs, deviceId has no null check, so keep it
		// set before calling writeTo.
		_os.write(this.deviceId, 0);

		_os.write(this.status, 1);

		_os.write(this.progress, 2);

		_os.write(this.mode, 3);
	}

	public void readFrom(JceInputStream _is)
	{
		this.deviceId = _is.readString(0, true);

		this.status = _is.read(this.status, 1, true);

		this.progress = _is.read(this.progress, 2, false);

		this.mode = _is.read(this.mode, 3, false);
	}
}
