/*
 * Records counters and state taken when a long connection drops and converts them to and from a
 * JCE struct. writeTo puts each field under its own tag from 0 to 10 in declaration order, and
 * readFrom reads the same tags back. A new field therefore needs the next free tag in both
 * methods. Every read is optional, so a payload that leaves out some tags still decodes.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

//断链事件
public final class HLDisconnEvent extends JceStruct {

	public String			curSvrIpPort					= "";	//当前链接的ip port串
	public int				liveTime						= 0;	//长连接存活时间
	public int				disconnectNormalReqCount		= 0;	//断开前正常请求包个数
	public int				inactiveTime					= 0;	//不活跃次数
	public int				deviceIdleMode					= 0;	//进入省电模式时的不活跃次数
	public int				disconnectHeartBeatReqCount		= 0;	//断开前心跳请求包个数
	public int				disconnectNormalRspCount		= 0;	//断开前正常响应包个数
	public int				disconnectHeartBeatRspCount		= 0;	//断开前心跳响应包个数
	public int				disconnectUploadSize			= 0;	//断开时上行流量
	public int				disconnectDownloadSize			= 0;	//断开时下行流量
	public String			errorInfo						= "";	//最后一次错误信息（断开事件为断开时的错误信息，其他不活跃事件、请求事件为心跳发送请求时失败的错误信息）

	public HLDisconnEvent() {
	}

	/**
	 * Stores the arguments as given. Null strings are allowed; writeTo simply leaves them out.
	 */
	public HLDisconnEvent(String curSvrIpPort, int liveTime, int disconnectNormalReqCount, int inactiveTime,
			int deviceIdleMode, int disconnectHeartBeatReqCount, int disconnectNormalRspCount,
			int disconnectHeartBeatRspCount, int disconnectUploadSize, int disconnectDownloadSize, String errorInfo) {
		this.curSvrIpPort = curSvrIpPort;
		this.liveTime = liveTime;
		this.disconnectNormalReqCount = disconnectNormalReqCount;
		this.inactiveTime = inactiveTime;
		this.deviceIdleMode = deviceIdleMode;
		this.disconnectHeartBeatReqCount = disconnectHeartBeatReqCount;
		this.disconnectNormalRspCount = disconnectNormalRspCount;
		this.disconnectHeartBeatRspCount = disconnectHeartBeatRspCount;
		this.disconnectUploadSize = disconnectUploadSize;
		this.disconnectDownloadSize = disconnectDownloadSize;
		this.errorInfo = errorInfo;
	}

	/**
	 * The nine int fields are always written, even when zero. Only the two strings, at tags 0 and
	 * 10, are guarded and dropped when null.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != curSvrIpPort) {
			_os.write(curSvrIpPort, 0);
		}
		_os.write(liveTime, 1);
		_os.write(disconnectNormalReqCount, 2);
		_os.write(inactiveTime, 3);
		_os.write(deviceIdleMode, 4);
		_os.write(disconnectHeartBeatReqCount, 5);
		_os.write(disconnectNormalRspCount, 6);
		_os.write(disconnectHeartBeatRspCount, 7);
		_os.write(disconnectUploadSize, 8);
		_os.write(disconnectDownloadSize, 9);
		if (null != errorInfo) {
			_os.write(errorInfo, 10);
		}
	}

	/**
	 * Each int read passes the field's current value as the fallback. An absent tag therefore
	 * leaves the field at what it already held, which is 0 on a fresh instance.
	 */
	public void readFrom(JceInputStream _is) {
		curSvrIpPort = _is.readString(0, false);
		liveTime = _is.read(liveTime, 1, false);
		disconnectNormalReqCount = _is.read(disconnectNormalReqCount, 2, false);
		inactiveTime = _is.read(inactiveTime, 3, false);
		deviceIdleMode = _is.read(deviceIdleMode, 4, false);
		disconnectHeartBeatReqCount = _is.read(disconnectHeartBeatReqCount, 5, false);
		disconnectNormalRspCount = _is.read(disconnectNormalRspCount, 6, false);
		disconnectHeartBeatRspCount = _is.read(disconnectHeartBeatRspCount, 7, false);
		disconnectUploadSize = _is.read(disconnectUploadSize, 8, false);
		disconnectDownloadSize = _is.read(disconnectDownloadSize, 9, false);
		errorInfo = _is.readString(10, false);
	}

}
