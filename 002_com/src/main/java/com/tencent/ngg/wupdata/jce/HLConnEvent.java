/*
 * Holds the figures for one connection attempt (an address string, two int timings, a domain flag,
 * a schedule code and a connection id) and converts them to and from JCE's tagged binary form.
 * writeTo puts each field under a tag from 0 to 5, and readFrom reads those same tags back. Both
 * methods must keep the same tag for each field.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class HLConnEvent extends JceStruct {


	public String	curSvrIpPort			= "";

	public int		connectFullCostTime		= 0;

	public int		connectSuccCostTime		= 0;

	public boolean	isUseDomain				= true;

	public String	scheduleCode			= "";

	public String	connectUniqueId			= "";

	public HLConnEvent() {
	}

	public HLConnEvent(String curSvrIpPort, int connectFullCostTime, int connectSuccCostTime, boolean isUseDomain,
			String scheduleCode, String connectUniqueId) {
		this.curSvrIpPort = curSvrIpPort;
		this.connectFullCostTime = connectFullCostTime;
		this.connectSuccCostTime = connectSuccCostTime;
		this.isUseDomain = isUseDomain;
		this.scheduleCode = scheduleCode;
		this.connectUniqueId = connectUniqueId;
	}

	/**
	 * A null string is skipped rather than written, so a reader finds that tag absent. The two
	 * ints and the boolean are always written.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != curSvrIpPort) {
			_os.write(curSvrIpPort, 0);
		}
		_os.write(connectFullCostTime, 1);
		_os.write(connectSuccCostTime, 2);
		_os.write(isUseDomain, 3);
		if (null != scheduleCode) {
			_os.write(scheduleCode, 4);
		}
		if (null != connectUniqueId) {
			_os.write(connectUniqueId, 5);
		}
	}

	public void readFrom(JceInputStream _is) {
		curSvrIpPort = _is.readString(0, false);
		connectFullCostTime = _is.read(connectFullCostTime, 1, false);
		connectSuccCostTime = _is.read(connectSuccCostTime, 2, false);
		isUseDomain = _is.read(isUseDomain, 3, false);
		scheduleCode = _is.readString(4, false);
		connectUniqueId = _is.readString(5, false);
	}

}
