/*
 * Location record with a name, address, coordinates, province, city and district names, area and
 * city ids, and an update time. readFrom and writeTo map the fields to JCE tags 0 to 9. Tags 0 to
 * 3 are required on read and the rest are optional. writeTo puts the tags out in ascending order
 * and skips only null province, city or district.
 */
package com.tencent.nbf.basecore.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LocationInfo
  extends JceStruct
{
  public String address = "";
  public long areaid = 0L;
  public String city = "";
  public long cityid = 0L;
  public String district = "";
  public double latitude = 0.0D;
  public int lastUpdateTime = 0;
  public double longitude = 0.0D;
  public String name = "";
  public String province = "";
  
  public LocationInfo() {}
  
  public LocationInfo(String name, String address, double longitude, double latitude, String province, String city, String district, long areaid, long cityid, int lastUpdateTime)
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
  
  public void readFrom(JceInputStream inputStream)
  {
    // Tags 0 to 3 must be present. For the optional numeric tags 7 to 9, the field's current value
    // is passed as the default.
    this.name = inputStream.readString(0, true);
    this.address = inputStream.readString(1, true);
    this.longitude = inputStream.read(this.longitude, 2, true);
    this.latitude = inputStream.read(this.latitude, 3, true);
    this.province = inputStream.readString(4, false);
    this.city = inputStream.readString(5, false);
    this.district = inputStream.readString(6, false);
    this.areaid = inputStream.read(this.areaid, 7, false);
    this.cityid = inputStream.read(this.cityid, 8, false);
    this.lastUpdateTime = inputStream.read(this.lastUpdateTime, 9, false);
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    // name, address and the coordinates are written without a null check, which pairs with their
    // required status on read.
    outputStream.write(this.name, 0);
    outputStream.write(this.address, 1);
    outputStream.write(this.longitude, 2);
    outputStream.write(this.latitude, 3);
    if (this.province != null) {
      outputStream.write(this.province, 4);
    }
    if (this.city != null) {
      outputStream.write(this.city, 5);
    }
    if (this.district != null) {
      outputStream.write(this.district, 6);
    }
    // The numeric fields are always written, even when they are 0.
    outputStream.write(this.areaid, 7);
    outputStream.write(this.cityid, 8);
    outputStream.write(this.lastUpdateTime, 9);
  }
}
