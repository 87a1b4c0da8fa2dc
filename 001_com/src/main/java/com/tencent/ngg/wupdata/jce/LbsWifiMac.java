/*
 * Pairs a Wi-Fi MAC string with its signal strength as a two-tag JCE struct, and both tags are
 * required on read.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LbsWifiMac extends JceStruct {

	public String mac = "";

	public int rssi = 0;

	public LbsWifiMac() {
	}

	public LbsWifiMac(String mac, int rssi) {
		this.mac = mac;
		this.rssi = rssi;
	}

	public void readFrom(JceInputStream _ois) {
		// The string is read by tag alone, so unlike rssi its current value plays no part in the
		// read.
		this.mac = _ois.readString(0, true);
		this.rssi = _ois.read(this.rssi, 1, true);
	}

	public void writeTo(JceOutputStream _oos) {
		_oos.write(this.mac, 0);
		_oos.write(this.rssi, 1);
	}
}
