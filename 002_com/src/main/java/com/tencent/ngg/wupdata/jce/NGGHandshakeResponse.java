/*
 * Handshake reply carrying a result code plus connection and heartbeat settings, all ints under
 * tags 0 to 7. writeTo sends every field. readFrom marks every tag optional and passes each
 * field's current value, so absent tags leave the defaults below in place.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NGGHandshakeResponse extends JceStruct
{
	public int ret = 0;
	/**
	 * These defaults, such as 3 reconnects, 300 for reconnectInterval and 270 for
	 * heartbeatInterval, are the values a reply without those tags leaves behind.
	 */
	public int reconnectCount = 3;
	public int reconnectInterval = 300;
	public int heartbeatInterval = 270;
	public int heartbeatReconnectCount = 3;
	public int heartbeatStrategy = 0;
	public int connTimeout = 10;
	public int reconnectIntervalNoNet = 30;

	public void writeTo(JceOutputStream os)
	{
		os.write(this.ret, 0);
		os.write(this.reconnectCount, 1);
		os.write(this.reconnectInterval, 2);
		os.write(this.heartbeatInterval, 3);
		os.write(this.heartbeatReconnectCount, 4);
		os.write(this.heartbeatStrategy, 5);
		os.write(this.connTimeout, 6);
		os.write(this.reconnectIntervalNoNet, 7);
	}

	/**
	 * A new instance that reads a stream holding only tag 0 takes ret from the stream and keeps
	 * reconnectCount 3, connTimeout 10 and every other default.
	 */
	public void readFrom(JceInputStream is)
	{
		this.ret = is.read(this.ret, 0, false);
		this.reconnectCount = is.read(this.reconnectCount, 1, false);
		this.reconnectInterval = is.read(this.reconnectInterval, 2, false);
		this.heartbeatInterval = is.read(this.heartbeatInterval, 3, false);
		this.heartbeatReconnectCount = is.read(this.heartbeatReconnectCount, 4, false);
		this.heartbeatStrategy = is.read(this.heartbeatStrategy, 5, false);
		this.connTimeout = is.read(this.connTimeout, 6, false);
		this.reconnectIntervalNoNet = is.read(this.reconnectIntervalNoNet, 7, false);
	}

	public NGGHandshakeResponse()
	{
	}

	public NGGHandshakeResponse(int ret, int reconnectCount, int reconnectInterval, int heartbeatInterval, int heartbeatReconnectCount, int heartbeatStrategy, int connTimeout, int reconnectIntervalNoNet)
	{
		this.ret = ret;
		this.reconnectCount = reconnectCount;
		this.reconnectInterval = reconnectInterval;
		this.heartbeatInterval = heartbeatInterval;
		this.heartbeatReconnectCount = heartbeatReconnectCount;
		this.heartbeatStrategy = heartbeatStrategy;
		this.connTimeout = connTimeout;
		this.reconnectIntervalNoNet = reconnectIntervalNoNet;
	}
}
