/*
 * Holds one heartbeat report (timer type, connection age, inactivity counts, timer drift figures,
 * API level and last error) and maps it onto JCE tags 0 to 8. writeTo and readFrom list the fields
 * in the same ascending tag order, and any new field should follow that order.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

// ping数据
public final class HLHeartBeat extends JceStruct {

	public int				clockType					= 0;	// ping方式   0，10分钟定时器实现的心跳；1，使用alarm以节省电量的心跳,
																	// 3，debug模式

	public int				liveTime					= 0;	// 当前长连接存活时间（毫秒）

	public int				inactiveTime				= 0;	// 不活跃次数

	public int				clockSetPeriod				= 0;	// 当前向系统设置的alarm周期（毫秒）

	public int				heartClockDelayTime			= 0;	// 定时器触发时间偏差

	public int				waitHeartDelayTime			= 0;	// 等待响应的时间偏差

	public int				sysApiLevel					= 0;	// 系统sysApiLevel

	public String			errorInfo					= "";	// 错误信息

	public int				deviceIdleMode				= 0;	// 进入省电模式时的不活跃次数

	public HLHeartBeat() {
	}

	public HLHeartBeat(int clockType, int liveTime, int inactiveTime, int clockSetPeriod, int heartClockDelayTime,
			int waitHeartDelayTime, int sysApiLevel, String errorInfo, int deviceIdleMode) {
		this.clockType = clockType;
		this.liveTime = liveTime;
		this.inactiveTime = inactiveTime;
		this.clockSetPeriod = clockSetPeriod;
		this.heartClockDelayTime = heartClockDelayTime;
		this.waitHeartDelayTime = waitHeartDelayTime;
		this.sysApiLevel = sysApiLevel;
		this.errorInfo = errorInfo;
		this.deviceIdleMode = deviceIdleMode;
	}

	/**
	 * errorInfo is the only guarded field. When it is null, tag 7 is skipped and the stream goes
	 * straight from tag 6 to deviceIdleMode at tag 8.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(clockType, 0);
		_os.write(liveTime, 1);
		_os.write(inactiveTime, 2);
		_os.write(clockSetPeriod, 3);
		_os.write(heartClockDelayTime, 4);
		_os.write(waitHeartDelayTime, 5);
		_os.write(sysApiLevel, 6);
		if (null != errorInfo) {
			_os.write(errorInfo, 7);
		}
		_os.write(deviceIdleMode, 8);
	}

	/**
	 * No tag is required. A missing int tag keeps the field's current value, so an instance that
	 * is reused still shows the numbers from its previous decode.
	 */
	public void readFrom(JceInputStream _is) {
		clockType = _is.read(clockType, 0, false);
		liveTime = _is.read(liveTime, 1, false);
		inactiveTime = _is.read(inactiveTime, 2, false);
		clockSetPeriod = _is.read(clockSetPeriod, 3, false);
		heartClockDelayTime = _is.read(heartClockDelayTime, 4, false);
		waitHeartDelayTime = _is.read(waitHeartDelayTime, 5, false);
		sysApiLevel = _is.read(sysApiLevel, 6, false);
		errorInfo = _is.readString(7, false);
		deviceIdleMode = _is.read(deviceIdleMode, 8, false);
	}

}
