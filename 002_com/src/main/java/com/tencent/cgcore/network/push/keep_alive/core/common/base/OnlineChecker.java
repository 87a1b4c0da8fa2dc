/*
 * Judges whether the network is usable by opening a TCP connection to a fixed host on port 80,
 * with a 5 second timeout.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.base;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 网络检测类
 * 
 */
public class OnlineChecker {
	private static final String TAG = "OnlineChecker";

	public static boolean isOnline() {
		return isOnlineBySocket();
	}

	public static boolean isOnlineBySocket() {
		return isOnlineBySocket("online-check.example", 80, 5000);
	}

	public static boolean isOnlineBySocket(String host, int port, int timeout) {
		boolean rlt = false;
		Socket testSocket = null;
		try {
			testSocket = new Socket();
			testSocket.connect(new InetSocketAddress(host, port), timeout);
			rlt = testSocket.isConnected();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (testSocket != null) {
				try {
					testSocket.close();
				} catch (Throwable e2) {
					e2.printStackTrace();
				}
			}
		}

		return rlt;
	}
}
