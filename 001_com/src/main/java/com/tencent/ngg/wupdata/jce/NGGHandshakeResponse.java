/*
 * Holds the server's handshake reply as a result code followed by reconnect, heartbeat and timeout
 * settings under tags 0 to 7. Every tag is optional on read, so any setting the server leaves out
 * keeps the default set on the field. writeTo always emits all eight tags.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NGGHandshakeResponse extends JceStruct {

	public int ret = 0;

	/**
	 * On a fresh instance these initializers are what a reader gets for absent tags. The defaults
	 * are 3 reconnects, a reconnect interval of 300, a heartbeat interval of 270 and 3 heartbeat
	 * reconnects.
	 */
	public int reconnectCount = 3;

	public int reconnectInterval = 300;

	public int heartbeatInterval = 270;

	public int heartbeatReconnectCount = 3;

	/*
	 * 心跳协商
	 */
	public int heartbeatStrategy = 0;

	/*
	 * channel 连接超时时间，默认是10
	 */
	public int connTimeout = 10;

	// 无网络重连间隔
	public int reconnectIntervalNoNet = 30;

	public NGGHandshakeResponse() {
	}

	public NGGHandshakeResponse(int ret, int reconnectCount,
			int reconnectInterval, int heartbeatInterval,
			int heartbeatReconnectCount, int heartbeatStrategy,
			int connTimeout, int reconnectIntervalNoNet) {
		this.ret = ret;
		this.reconnectCount = reconnectCount;
		this.reconnectInterval = reconnectInterval;
		this.heartbeatInterval = heartbeatInterval;
		this.heartbeatReconnectCount = heartbeatReconnectCount;
		this.heartbeatStrategy = heartbeatStrategy;
		this.connTimeout = connTimeout;
		this.reconnectIntervalNoNet = reconnectIntervalNoNet;
	}

	public void readFrom(JceInputStream _ois) {
		// Each read passes the field's current value as the fallback. So reading into an instance
		// that already holds settings keeps those settings for any tag the stream lacks.
		this.ret = _ois.read(this.ret, 0, false);
		this.reconnectCount = _ois.read(this.reconnectCount, 1, false);
		this.reconnectInterval = _ois.read(this.reconnectInterval, 2, false);
		this.heartbeatInterval = _ois.read(this.heartbeatInterval, 3, false);
		this.heartbeatReconnectCount = _ois.read(
				this.heartbeatReconnectCount, 4, false);
		this.heartbeatStrategy = _ois.read(this.heartbeatStrategy, 5, false);
		this.connTimeout = _ois.read(this.connTimeout, 6, false);
		this.reconnectIntervalNoNet = _ois.read(this.reconnectIntervalNoNet, 7, false);
	}

	public void writeTo(JceOutputStream _oos) {
		_oos.write(this.ret, 0);
		_oos.write(this.reconnectCount, 1);
		_oos.write(this.reconnectInterval, 2);
		_oos.write(this.heartbeatInterval, 3);
		_oos.write(this.heartbeatReconnectCount, 4);
		_oos.write(this.heartbeatStrategy, 5);
		_oos.write(this.connTimeout, 6);
		_oos.write(this.reconnectIntervalNoNet, 7);
	}
}
