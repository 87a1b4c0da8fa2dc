/*
 * Holds a named place under JCE tags 0 to 9: an address, coordinates as doubles, province, city
 * and district texts, two numeric region ids and an int update time. Name, address and both
 * coordinates are always written and required on read. The remaining six fields are optional.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LocationInfo extends JceStruct {
    public String name = "";
    public String address = "";
    public double longitude = 0;
    public double latitude = 0;
    public String province = "";
    public String city = "";
    public String district = "";
    public long areaid = 0;
    public long cityid = 0;
    public int lastUpdateTime = 0;

    public LocationInfo()
    {
    }
    public LocationInfo(
        String name,
        String address,
        double longitude,
        double latitude,
        String province,
        String city,
        String district,
        long areaid,
        long cityid,
        int lastUpdateTime
    )
    {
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
  @Override
    public void writeTo(JceOutputStream _os) 
    {
        // Tags 0 to 3 are always written, matching the reader, which requires them; tags 4 to 6
        // are skipped when null.
        _os.write(name, 0);
        _os.write(address, 1);
        _os.write(longitude, 2);
        _os.write(latitude, 3);
        if (null != province) {_os.write(province, 4);}
        if (null != city) {_os.write(city, 5);}
        if (null != district) {_os.write(district, 6);}
        _os.write(areaid, 7);
        _os.write(cityid, 8);
        _os.write(lastUpdateTime, 9);
    }
    @Override
    public void readFrom(JceInputStream _is) 
    {
        name = _is.readString(0, true);
        address = _is.readString(1, true);
        longitude = _is.read(longitude, 2, true);
        latitude = _is.read(latitude, 3, true);
        province = _is.readString(4, false);
        city = _is.readString(5, false);
        district = _is.readString(6, false);
        // For the optional numeric tags the current field value is the fallback, so an absent
        // areaid stays at 0 on a fresh instance.
        areaid = _is.read(areaid, 7, false);
        cityid = _is.read(cityid, 8, false);
        lastUpdateTime = _is.read(lastUpdateTime, 9, false);
    }
}
