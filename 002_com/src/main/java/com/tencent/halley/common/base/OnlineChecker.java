/*
 * Checks network reachability by opening a TCP connection to a fixed host on port 80. isOnline
 * runs that probe on the shared callback pool and waits for it on a latch, giving up after five
 * seconds.
 */
package com.tencent.halley.common.base;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class OnlineChecker {

	private static final String TAG = "OnlineChecker";

	private static String HOST = "online-check.example";

	public static boolean isOnline() {
		final CountDownLatch latch = new CountDownLatch(1);
		// One-element array lets the anonymous task hand back its result; it stays false if the
		// probe fails or is late.
		final boolean[] result = new boolean[] { false };
		BusiTaskPoolHodler.getInstance().getCallbackPool().execute(new Runnable() {

			@Override
			public void run() {
				try {
					result[0] = isOnlineBySocket();
				} catch (Exception e) {
					e.printStackTrace();
				}
				latch.countDown();
			}
		});
		try {
			// The await result is not checked, so a probe slower than five seconds yields false.
			latch.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
		return result[0];

	}

	private static boolean isOnlineByPing() throws Throwable {
		Process process = Runtime.getRuntime().exec("ping -c 1 -w 5 " + HOST);
		int status = process.waitFor();
		return status == 0;
	}

	public static boolean isOnlineBySocket() {
		return isOnlineBySocket(HOST, 80, 5000);
	}

	public static boolean isOnlineBySocket(String ip, int port, int timeout) {
		boolean connected = false;
		Socket socket = null;
		try {
			socket = new Socket();
			// A refused or timed-out connect throws, leaving connected false.
			socket.connect(new InetSocketAddress(ip, port), timeout);
			connected = socket.isConnected();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				if (socket != null)
					socket.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return connected;
	}

}
