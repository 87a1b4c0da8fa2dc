/*
 * Carries one location fix as a JCE struct. Latitude and longitude are longs under tags 0 and 1,
 * followed by altitude, accuracy, bearing, speed and time under tags 2 to 6.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LbsLocation extends JceStruct {

	public long latitude = 0L;

	public long longitude = 0L;

	public int altitude = 0;

	public int accuracy = 0;

	public int bearing = 0;

	public int speed = 0;

	public long time = 0L;

	public LbsLocation() {
	}

	public LbsLocation(long latitude, long longitude, int altitude,
			int accuracy, int bearing, int speed, long time) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.accuracy = accuracy;
		this.bearing = bearing;
		this.speed = speed;
		this.time = time;
	}

	public void readFrom(JceInputStream _ois) {
		this.latitude = _ois.read(this.latitude, 0, true);
		this.longitude = _ois.read(this.longitude, 1, true);
		// Only tags 0 and 1 are required. For tags 2 to 6, an absent tag leaves the field's
		// current value in place, which is 0 on a fresh instance.
		this.altitude = _ois.read(this.altitude, 2, false);
		this.accuracy = _ois.read(this.accuracy, 3, false);
		this.bearing = _ois.read(this.bearing, 4, false);
		this.speed = _ois.read(this.speed, 5, false);
		this.time = _ois.read(this.time, 6, false);
	}

	public void writeTo(JceOutputStream _oos) {
		_oos.write(this.latitude, 0);
		_oos.write(this.longitude, 1);
		_oos.write(this.altitude, 2);
		_oos.write(this.accuracy, 3);
		_oos.write(this.bearing, 4);
		_oos.write(this.speed, 5);
		_oos.write(this.time, 6);
	}
}
