/*
 * Holds one position fix under JCE tags 0 to 6: latitude and longitude as longs, plus altitude,
 * accuracy, bearing, speed and a time stamp. Every field is written, but on read only the two
 * coordinates are required.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LbsLocation extends JceStruct {
    public long latitude = 0;
    public long longitude = 0;
    public int altitude = 0;
    public int accuracy = 0;
    public int bearing = 0;
    public int speed = 0;
    public long time = 0;

    public LbsLocation()
    {
    }
    public LbsLocation(
        long latitude,
        long longitude,
        int altitude,
        int accuracy,
        int bearing,
        int speed,
        long time
    )
    {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.speed = speed;
        this.time = time;
    }
  @Override
    public void writeTo(JceOutputStream _os) 
    {
        _os.write(latitude, 0);
        _os.write(longitude, 1);
        _os.write(altitude, 2);
        _os.write(accuracy, 3);
        _os.write(bearing, 4);
        _os.write(speed, 5);
        _os.write(time, 6);
    }
    @Override
    public void readFrom(JceInputStream _is) 
    {
        // Latitude and longitude must be present or decoding throws. For tags 2 to 6 the current
        // field value is passed as the default, so an absent tag leaves that field unchanged, for
        // example 0 on a fresh instance.
        latitude = _is.read(latitude, 0, true);
        longitude = _is.read(longitude, 1, true);
        altitude = _is.read(altitude, 2, false);
        accuracy = _is.read(accuracy, 3, false);
        bearing = _is.read(bearing, 4, false);
        speed = _is.read(speed, 5, false);
        time = _is.read(time, 6, false);
    }
}
