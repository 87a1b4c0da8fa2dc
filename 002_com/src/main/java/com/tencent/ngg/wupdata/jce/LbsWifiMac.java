/*
 * Holds one Wi-Fi sighting as an address string and a signal strength under JCE tags 0 and 1. Both
 * are written every time and both are required when read, so a record missing either fails to
 * decode.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LbsWifiMac extends JceStruct {
    public String mac = "";
    public int rssi = 0;

    public LbsWifiMac()
    {
    }
    public LbsWifiMac(
        String mac,
        int rssi
    )
    {
        this.mac = mac;
        this.rssi = rssi;
    }
  @Override
    public void writeTo(JceOutputStream _os) 
    {
        _os.write(mac, 0);
        _os.write(rssi, 1);
    }
    @Override
    public void readFrom(JceInputStream _is) 
    {
        mac = _is.readString(0, true);
        rssi = _is.read(rssi, 1, true);
    }
}
