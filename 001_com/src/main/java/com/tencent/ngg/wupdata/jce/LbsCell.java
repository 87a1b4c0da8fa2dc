/*
 * Holds one cell-tower reading as a JCE struct of five ints. The fields are written and read in
 * tag order 0 to 4, and every tag is required on read.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LbsCell extends JceStruct {

	public int mcc = 0;

	public int mnc = 0;

	public int lac = 0;

	public int cellId = 0;

	public int rssi = 0;

	public LbsCell() {
	}

	public LbsCell(int mcc, int mnc, int lac, int cellId, int rssi) {
		this.mcc = mcc;
		this.mnc = mnc;
		this.lac = lac;
		this.cellId = cellId;
		this.rssi = rssi;
	}

	/**
	 * Each read passes the current field as the type and fallback value. Because all five tags are
	 * required, a stream that lacks any one of them fails the read.
	 */
	public void readFrom(JceInputStream _ois) {
		this.mcc = _ois.read(this.mcc, 0, true);
		this.mnc = _ois.read(this.mnc, 1, true);
		this.lac = _ois.read(this.lac, 2, true);
		this.cellId = _ois.read(this.cellId, 3, true);
		this.rssi = _ois.read(this.rssi, 4, true);
	}

	public void writeTo(JceOutputStream _oos) {
		_oos.write(this.mcc, 0);
		_oos.write(this.mnc, 1);
		_oos.write(this.lac, 2);
		_oos.write(this.cellId, 3);
		_oos.write(this.rssi, 4);
	}
}
