/*
 * Describes a named place as a JCE struct with ten tags: address, coordinates as doubles, region
 * names and region ids. Tags 0 to 3 (name, address, longitude, latitude) are required on read,
 * while tags 4 to 9 are optional. writeTo emits the fields in the same order but skips the three
 * region strings when they are null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LocationInfo extends JceStruct {

	public String name = "";

	public String address = "";

	public double longitude = 0D;

	public double latitude = 0D;

	public String province = "";

	public String city = "";

	public String district = "";

	public long areaid = 0L;

	public long cityid = 0L;

	public int lastUpdateTime = 0;

	public LocationInfo() {
	}

	public LocationInfo(String name, String address, double longitude,
			double latitude, String province, String city, String district,
			long areaid, long cityid, int lastUpdateTime) {
		this.name = name;
		this.address = address;
		this.longitude = longitude;
		this.latitude = latitude;
		this.province = province;
		this.city = city;
		this.district = district;
		this.areaid = areaid;
		this.cityid = cityid;
		this.lastUpdateTime = lastUpdateTime;
	}

	public void readFrom(JceInputStream _ois) {
		this.name = _ois.readString(0, true);
		this.address = _ois.readString(1, true);
		this.longitude = _ois.read(this.longitude, 2, true);
		this.latitude = _ois.read(this.latitude, 3, true);
		this.province = _ois.readString(4, false);
		this.city = _ois.readString(5, false);
		this.district = _ois.readString(6, false);
		// For these optional numeric tags, an absent tag keeps the field's current value, which is
		// 0 on a new instance.
		this.areaid = _ois.read(this.areaid, 7, false);
		this.cityid = _ois.read(this.cityid, 8, false);
		this.lastUpdateTime = _ois.read(this.lastUpdateTime, 9, false);
	}

	public void writeTo(JceOutputStream _oos) {
		_oos.write(this.name, 0);
		_oos.write(this.address, 1);
		_oos.write(this.longitude, 2);
		_oos.write(this.latitude, 3);

		// Province, city and district are written only when non-null, so a caller can clear them
		// to leave tags 4 to 6 out of the output. Name and address get no such check and are
		// always written.
		if (null != this.province) {
			_oos.write(this.province, 4);
		}

		if (null != this.city) {
			_oos.write(this.city, 5);
		}

		if (null != this.district) {
			_oos.write(this.district, 6);
		}

		_oos.write(this.areaid, 7);
		_oos.write(this.cityid, 8);
		_oos.write(this.lastUpdateTime, 9);
	}
}
