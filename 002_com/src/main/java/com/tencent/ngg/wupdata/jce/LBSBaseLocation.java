/*
 * Holds a coordinate with altitude and accuracy plus three descriptive strings, encoded under JCE
 * tags 0 to 6.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 经纬度的定义
 * 
 * Location(位置)
 */
public final class LBSBaseLocation extends JceStruct {

	/**
	 * 纬度(例:36.0)
	 */
	public double	latitude	= 0;
	/**
	 * 经度(例:120.0)
	 */
	public double	longitude	= 0;
	/**
	 * 高度
	 */
	public double	altitude	= 0;
	/**
	 * 获取的精度(每个LBS厂商对精度的算法不同，统一精度单位为米)
	 */
	public double	accuracy	= 0;

	public String	name		= "";		//根据坐标系转换后确定的一个模糊地点名称。比如：深圳市南山区深圳市政府2号门

	/**
	 * 地址
	 */
	public String	addr		= "";

	public String	svid	= "";

	public LBSBaseLocation() {
	}

	/**
	 * Arguments are stored as given, and their order matches tags 0 to 6.
	 */
	public LBSBaseLocation(double latitude, double longitude, double altitude, double accuracy, String name,
			String addr, String svid) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.accuracy = accuracy;
		this.name = name;
		this.addr = addr;
		this.svid = svid;
	}

	/**
	 * The four doubles are always written, and the strings at tags 4 to 6 are dropped when null.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(latitude, 0);
		_os.write(longitude, 1);
		_os.write(altitude, 2);
		_os.write(accuracy, 3);
		if (null != name) {
			_os.write(name, 4);
		}
		if (null != addr) {
			_os.write(addr, 5);
		}
		if (null != svid) {
			_os.write(svid, 6);
		}
	}

	/**
	 * The numeric tags 0 to 3 are required, so a payload missing any of them fails to decode,
	 * whereas the three strings may be absent.
	 */
	public void readFrom(JceInputStream _is) {
		latitude = _is.read(latitude, 0, true);
		longitude = _is.read(longitude, 1, true);
		altitude = _is.read(altitude, 2, true);
		accuracy = _is.read(accuracy, 3, true);
		name = _is.readString(4, false);
		addr = _is.readString(5, false);
		svid = _is.readString(6, false);
	}

}
