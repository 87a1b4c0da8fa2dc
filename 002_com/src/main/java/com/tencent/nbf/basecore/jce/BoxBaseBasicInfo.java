/*
 * Serializes device details, namely strings, a list of SlaveBoxInfo and a nested
 * BoxBaseUpgradeInfo, as a JCE struct with tags 0 to 9. writeTo writes deviceid unconditionally
 * and every other field only when it is non-null, and readFrom requires tag 0 alone. Nested types
 * are decoded from the static sample objects built in the static block.
 */
package com.tencent.nbf.basecore.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class BoxBaseBasicInfo extends JceStruct
{
	static ArrayList<SlaveBoxInfo> cache_slaveBoxs;
	static BoxBaseUpgradeInfo cache_upgradeInfo;

	public String deviceid = "";
	public String name = "";
	public String version = "";
	public String wifiMac = "";
	public String icon = "";
	public String sn = "";
	public ArrayList<SlaveBoxInfo> slaveBoxs = null;
	public BoxBaseUpgradeInfo upgradeInfo = null;

	public String qua = "";

	public String appName = "";

	public BoxBaseBasicInfo()
	{
	}

	public BoxBaseBasicInfo(String deviceid, String name, String version, String wifiMac, String icon, String sn, ArrayList<SlaveBoxInfo> slaveBoxs, BoxBaseUpgradeInfo upgradeInfo, String qua, String appName)
	{
		this.deviceid = deviceid;
		this.name = name;
		this.version = version;
		this.wifiMac = wifiMac;
		this.icon = icon;
		this.sn = sn;
		this.slaveBoxs = slaveBoxs;
		this.upgradeInfo = upgradeInfo;
		this.qua = qua;
		this.appName = appName;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.deviceid, 0);

		if (null != this.name) {
			_os.write(this.name, 1);
		}

		if (null != this.version) {
			_os.write(this.version, 2);
		}

		if (null != this.wifiMac) {
			_os.write(this.wifiMac, 3);
		}

		if (null != this.icon) {
			_os.write(this.icon, 4);
		}

		if (null != this.sn) {
			_os.write(this.sn, 5);
		}

		if (null != this.slaveBoxs) {
			_os.write(this.slaveBoxs, 6);
		}

		if (null != this.upgradeInfo) {
			_os.write(this.upgradeInfo, 7);
		}

		if (null != this.qua) {
			_os.write(this.qua, 8);
		}

		if (null != this.appName) {
			_os.write(this.appName, 9);
		}
	}

	/**
	 * Tag numbers must mirror writeTo; renumbering one side breaks decoding of data written by the
	 * other.
	 */
	public void readFrom(JceInputStream _is)
	{
		this.deviceid = _is.readString(0, true);

		this.name = _is.readString(1, false);

		this.version = _is.readString(2, false);

		this.wifiMac = _is.readString(3, false);

		this.icon = _is.readString(4, false);

		this.sn = _is.readString(5, false);

		// The list's element type comes from the sample entry in cache_slaveBoxs, since the
		// generic parameter is erased at runtime.
		this.slaveBoxs = ((ArrayList)_is.read(cache_slaveBoxs, 6, false));

		this.upgradeInfo = ((BoxBaseUpgradeInfo)_is.read(cache_upgradeInfo, 7, false));

		this.qua = _is.readString(8, false);

		this.appName = _is.readString(9, false);
	}

	static
	{
		cache_slaveBoxs = new ArrayList();

		// This one entry is what gives the list sample an element type; without it the stream
		// would have no SlaveBoxInfo to go by.
		SlaveBoxInfo info = new SlaveBoxInfo();
		cache_slaveBoxs.add(info);

		cache_upgradeInfo = new BoxBaseUpgradeInfo();
	}
}
