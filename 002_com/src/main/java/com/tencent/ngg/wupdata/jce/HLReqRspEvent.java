/*
 * Describes one request/response exchange over the long connection and encodes it as a JCE struct
 * under tags 0 to 14. The fields cover the target server, timings, the connection state before
 * sending, packet sizes, a sequence number and identifiers. writeTo and readFrom must give each
 * field the same tag, or a decode would put one field's data into another.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

//请求和响应事件
public final class HLReqRspEvent extends JceStruct {

	public String			currentSvr				= "";	//当前请求的服务ip:port串

	/**
	 * Defaults to true, so decoding into a fresh instance with no tag 1 present reports a
	 * domain-based request.
	 */
	public boolean			isUseDomain				= true;	//当前请求包服务ip是否为域名
	public int				firstByteCostTime		= 0;	//链路第一个字节建立时间
	public int				reqFullCostTime			= 0;	//请求响应全部完成时间，含长连接建立时间
	/**
	 * Both writeTo and readFrom treat this as a plain int, and nothing here checks that it falls
	 * within 0 to 4.
	 */
	public int				reqConnectState			= 0;	//请求前连接状态（未连接：0，连接中：1，已连接：2，连接销毁中：3，连接已销毁：4）
	public String			scheduleCode			= "";	//调度服务错误码
	public int				inactiveTime			= 0;	//不活跃次数
	public int				httpPack				= 0;	//Http包Size
	public int				seq						= 0;	//包序号
	public int				reqQueueTime			= 0;	//请求在请求队列中的排队时间
	public int				rspReadCostTime			= 0;	//读响应时间
	public int				rspDataLen				= 0;	//响应Response的数据包大小
	public String			connectUniqueId			= "";	//连接唯一标识
	public String			reqUniqueId				= "";	//请求唯一标识
	public String			errorInfo				= "";	//请求错误码

	public HLReqRspEvent() {
	}

	/**
	 * The parameter order follows tag order 0 to 14, which makes it easy to check against writeTo
	 * and readFrom.
	 */
	public HLReqRspEvent(String currentSvr, boolean isUseDomain, int firstByteCostTime, int reqFullCostTime,
			int reqConnectState, String scheduleCode, int inactiveTime, int httpPack, int seq, int reqQueueTime,
			int rspReadCostTime, int rspDataLen, String connectUniqueId, String reqUniqueId, String errorInfo) {
		this.currentSvr = currentSvr;
		this.isUseDomain = isUseDomain;
		this.firstByteCostTime = firstByteCostTime;
		this.reqFullCostTime = reqFullCostTime;
		this.reqConnectState = reqConnectState;
		this.scheduleCode = scheduleCode;
		this.inactiveTime = inactiveTime;
		this.httpPack = httpPack;
		this.seq = seq;
		this.reqQueueTime = reqQueueTime;
		this.rspReadCostTime = rspReadCostTime;
		this.rspDataLen = rspDataLen;
		this.connectUniqueId = connectUniqueId;
		this.reqUniqueId = reqUniqueId;
		this.errorInfo = errorInfo;
	}

	/**
	 * The boolean and all ints are always written. The five strings at tags 0, 5, 12, 13 and 14
	 * are skipped when null.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != currentSvr) {
			_os.write(currentSvr, 0);
		}
		_os.write(isUseDomain, 1);
		_os.write(firstByteCostTime, 2);
		_os.write(reqFullCostTime, 3);
		_os.write(reqConnectState, 4);
		if (null != scheduleCode) {
			_os.write(scheduleCode, 5);
		}
		_os.write(inactiveTime, 6);
		_os.write(httpPack, 7);
		_os.write(seq, 8);
		_os.write(reqQueueTime, 9);
		_os.write(rspReadCostTime, 10);
		_os.write(rspDataLen, 11);
		if (null != connectUniqueId) {
			_os.write(connectUniqueId, 12);
		}
		if (null != reqUniqueId) {
			_os.write(reqUniqueId, 13);
		}
		if (null != errorInfo) {
			_os.write(errorInfo, 14);
		}
	}

	/**
	 * Every read is optional, so a peer that sends only some tags still decodes. Numeric fields it
	 * leaves out keep their prior values.
	 */
	public void readFrom(JceInputStream _is) {
		currentSvr = _is.readString(0, false);
		isUseDomain = _is.read(isUseDomain, 1, false);
		firstByteCostTime = _is.read(firstByteCostTime, 2, false);
		reqFullCostTime = _is.read(reqFullCostTime, 3, false);
		reqConnectState = _is.read(reqConnectState, 4, false);
		scheduleCode = _is.readString(5, false);
		inactiveTime = _is.read(inactiveTime, 6, false);
		httpPack = _is.read(httpPack, 7, false);
		seq = _is.read(seq, 8, false);
		reqQueueTime = _is.read(reqQueueTime, 9, false);
		rspReadCostTime = _is.read(rspReadCostTime, 10, false);
		rspDataLen = _is.read(rspDataLen, 11, false);
		connectUniqueId = _is.readString(12, false);
		reqUniqueId = _is.readString(13, false);
		errorInfo = _is.readString(14, false);
	}

}
