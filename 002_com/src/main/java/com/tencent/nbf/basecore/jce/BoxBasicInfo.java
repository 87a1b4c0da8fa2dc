/*
 * Serializes a device record as a JCE struct with tags 0 to 10, nesting a BoxBaseBasicInfo at tag
 * 7 and, with it, that struct's slave-box list and upgrade info. writeTo writes sn and every int
 * field unconditionally and leaves out null strings and a null baseInfo, while readFrom requires
 * only tag 0. toString renders all fields as one line of text.
 */
package com.tencent.nbf.basecore.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 硬件bot的硬件基本信息
 */
public final class BoxBasicInfo extends JceStruct
{
	private static final long serialVersionUID = 0L;
	static BoxBaseBasicInfo cache_baseInfo;

	public String sn = "";
	public String name = "";
	public int status = 0;
	public int type = 0;
	public String version = "";
	public String icon = "";
	public int activateTime = 0;
	public BoxBaseBasicInfo baseInfo = null;
	public int volume = 0;
	public int botId = 0;
	public int channelId = 0;

	public BoxBasicInfo()
	{
	}

	public BoxBasicInfo(String sn, String name, int status, int type, String version, String icon, int activateTime, BoxBaseBasicInfo baseInfo, int volume, int botId, int channelId)
	{
		this.sn = sn;
		this.name = name;
		this.status = status;
		this.type = type;
		this.version = version;
		this.icon = icon;
		this.activateTime = activateTime;
		this.baseInfo = baseInfo;
		this.volume = volume;
		this.botId = botId;
		this.channelId = channelId;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.sn, 0);

		if (null != this.name) {
			_os.write(this.name, 1);
		}

		_os.write(this.status, 2);

		_os.write(this.type, 3);

		if (null != this.version) {
			_os.write(this.version, 4);
		}

		if (null != this.icon) {
			_os.write(this.icon, 5);
		}

		_os.write(this.activateTime, 6);

		if (null != this.baseInfo) {
			_os.write(this.baseInfo, 7);
		}

		_os.write(this.volume, 8);

		_os.write(this.botId, 9);

		_os.write(this.channelId, 10);
	}

	/**
	 * Tag order and types must mirror writeTo; a record carrying only tag 0 still decodes, with
	 * the int fields at the defaults passed in.
	 */
	public void readFrom(JceInputStream _is)
	{
		this.sn = _is.readString(0, true);

		this.name = _is.readString(1, false);

		this.status = _is.read(this.status, 2, false);

		this.type = _is.read(this.type, 3, false);

		this.version = _is.readString(4, false);

		this.icon = _is.readString(5, false);

		this.activateTime = _is.read(this.activateTime, 6, false);

		// cache_baseInfo, built once in the static block, tells the stream which struct type tag 7
		// holds.
		this.baseInfo = ((BoxBaseBasicInfo)_is.read(cache_baseInfo, 7, false));

		this.volume = _is.read(this.volume, 8, false);

		this.botId = _is.read(this.botId, 9, false);

		this.channelId = _is.read(this.channelId, 10, false);
	}

	static
	{
		cache_baseInfo = new BoxBaseBasicInfo();
	}

	@Override
	public String toString()
	{
		// baseInfo is joined by string concatenation, which writes null when it is absent and
		// otherwise uses the toString its class provides or inherits.
		return "BoxBasicInfo{" +
				"sn='" + sn + '\'' +
				", name='" + name + '\'' +
				", status=" + status +
				", type=" + type +
				", version='" + version + '\'' +
				", icon='" + icon + '\'' +
				", activateTime=" + activateTime +
				", baseInfo=" + baseInfo +
				", volume=" + volume +
				", botId=" + botId +
				", channelId=" + channelId +
				'}';
	}
}
