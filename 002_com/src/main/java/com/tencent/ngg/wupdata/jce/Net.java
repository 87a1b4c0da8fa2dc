package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The client's network as ProtocolEnvironment.getNetInfo fills it: APN type, operator, network
 * type, WAP flag, NAC mode, IP type and the Wi-Fi BSSID/SSID.
 */
public final class Net extends JceStruct {

    public byte netType = 0;
    public String extNetworkOperator = "";
    public int extNetworkType = 0;
    public byte isWap = 0;
    public int nacMode = 0;
    public byte ipType = 0;
    public String wifiBssid = "";
    public String wifiSsid = "";

    public Net() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.netType, 0);
        if (this.extNetworkOperator != null) {
            _os.write(this.extNetworkOperator, 1);
        }
        _os.write(this.extNetworkType, 2);
        _os.write(this.isWap, 3);
        _os.write(this.nacMode, 4);
        _os.write(this.ipType, 5);
        if (this.wifiBssid != null) {
            _os.write(this.wifiBssid, 6);
        }
        if (this.wifiSsid != null) {
            _os.write(this.wifiSsid, 7);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.netType = _is.read(this.netType, 0, true);
        this.extNetworkOperator = _is.readString(1, false);
        this.extNetworkType = _is.read(this.extNetworkType, 2, false);
        this.isWap = _is.read(this.isWap, 3, false);
        this.nacMode = _is.read(this.nacMode, 4, false);
        this.ipType = _is.read(this.ipType, 5, false);
        this.wifiBssid = _is.readString(6, false);
        this.wifiSsid = _is.readString(7, false);
    }
}
