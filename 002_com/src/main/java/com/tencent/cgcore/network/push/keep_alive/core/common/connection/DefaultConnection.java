/*
 * Keeps one long-lived client connection open to a fixed domain and port, sends queued requests
 * over it and matches replies to them. Calling start() spawns a thread running run(), which
 * connects through the IConnector and then reads replies on that same thread until the stream
 * fails, after which it reconnects at once. A separate Writer thread, started when this object is
 * built, takes requests from waitingQueue and writes them to the connector's output stream.
 * Non-heartbeat requests are recorded in sendedMap under their seq so the reader can pair each
 * reply with its request. A failed connect waits on reconnectLock and then ends the thread;
 * sendRequest, wake, shutDown and a network-up event cut that wait short. Registered monitors are
 * notified of each step while holding the monitors lock.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection;

import android.os.SystemClock;

import com.tencent.cgcore.network.net.NetUtil;
import com.tencent.cgcore.network.net.SystemNetManager;
import com.tencent.cgcore.network.push.keep_alive.core.common.PlatformCode;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.AccessIP;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.AppidAccessInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.AppidAccessInfoProvider;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.ExceptionHandler;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.OnlineChecker;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.connector.DefaultConnector;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.connector.IConnector;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.connector.IConnectorMonitor;
import com.tencent.ngg.utils.FileLogger;
import com.tencent.ngg.utils.Logger2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The class is also the connector's IConnectorMonitor: run() registers it with setMonitor, and the
 * connector reports each address attempt back through onConnectTrying and onConnectTried, which
 * are forwarded to every registered monitor.
 */
public class DefaultConnection implements IConnection, IConnectorMonitor, Runnable {

	private static final String TAG = "DefaultConnection";

	private static final int RECONNECT_PERIOD_TIME = 5 * 1000;
	private static final int RECONNECT_PERIOD_TIME_DEBUG = 30 * 1000;
	/**
	 * A negative reconnect period is stored as this value, and waitReconnect then waits
	 * RECONNECT_PERIOD_TIME instead.
	 */
	private static final int ReConnectPeriodDonot = -1;
	/**
	 * Upper and lower bounds that setReConnectPeriod clamps non-negative periods to.
	 */
	private static final int ReConnectPeriodMax = 60 * 60 * 1000; // 1 hour
	private static final int ReConnectPeriodMin = 10 * 1000; // 10 seconds
	private List<IConnectionMonitor> monitors = new ArrayList<>();

	private String name;
	private String domain;
	private int port;

	private IConnectionCallback connectionCallback;
	private IConnectionReader connectionReader;
	private IConnector connector;
	private AppidAccessInfoProvider appidAccessInfoProvider;

	/**
	 * Volatile because the caller's thread, the run() thread and the Writer thread all read it.
	 * Once it is S_ShutDown, setStatus refuses any change unless isShutdownTrigger is set.
	 */
	private volatile ConnectionStatus status = ConnectionStatus.S_Init;// different from thread-status

	/**
	 * Monitor object for the timed wait between connect attempts; stopWaitReconnect calls
	 * notifyAll on it to end the wait early.
	 */
	private Object reconnectLock = new Object();

	/**
	 * Requests waiting for the Writer thread. Once written, non-heartbeat requests move to
	 * sendedMap, keyed by seq, until a reply removes them or the read loop fails them all.
	 */
	private BlockingQueue<IReqParam> waitingQueue = new LinkedBlockingQueue<IReqParam>();
	// seq-reqParam
	private Map<Integer, IReqParam> sendedMap = new ConcurrentHashMap<Integer, IReqParam>();

	private Reader reader = new Reader();
	private Writer writer = new Writer();

	private volatile int reConnectPeriod = RECONNECT_PERIOD_TIME;
	private volatile int reConnectPeriodMin = RECONNECT_PERIOD_TIME;
	/**
	 * Number of consecutive failed attempts allowed before run() switches to the longer reconnect
	 * period.
	 */
	private volatile int reConnectCount = 3;
	/**
	 * Consecutive attempts so far; it goes up on each attempt and returns to 0 after a
	 * non-heartbeat reply, after the limit is passed, or when the network comes back.
	 */
	private volatile int reCurrentConnectCount = 0;

	private int appid;

	private ConnectionQua connectionQua;

	private static final boolean isDebugConnect = false;

	/**
	 * Keeps start() from spawning a second run() thread. It is set back to false on a failed
	 * connect, on passing the attempt limit, and when the read loop ends.
	 */
	private boolean started = false;

	/**
	 * Set by shutDown before the status changes, so setStatus still accepts S_ShutDown and a later
	 * start() can move the status off it.
	 */
	private boolean isShutdownTrigger = false;

	public DefaultConnection(final int appid, final String name, String domain, int port, IConnectionCallback connectionCallback,
							 IConnectionReader connectionReader, IConnector connector) {

		this.appid = appid;
		this.name = name;
		this.domain = domain;
		this.port = port;
		this.connectionCallback = connectionCallback;
		this.connectionReader = connectionReader;

		if (connector != null) {
			this.connector = connector;
		} else {
			// With no connector supplied, a DefaultConnector is built for the same appid, domain
			// and port.
			this.connector = new DefaultConnector(appid, this.domain, this.port);
		}

		reCurrentConnectCount = 0;

		// When the network comes back, the attempt count is reset and any pending reconnect wait
		// is woken, so the next connect is not delayed by the longer period.
		SystemNetManager.getInstance().init(new SystemNetManager.NetChangeListener() {
			@Override
			public void onChangeListener(int netType) {
				//有网的时候把重连次数置为0
				if (NetUtil.isNetConnect(netType)) {
					Logger2.logInfo("----------------------- is good network, netType = " + netType);
					reCurrentConnectCount = 0;
					wake();
				} else {
					Logger2.logError("----------------------- has no network");
				}
			}
		});
		Logger2.logInfoTagged(TAG, "DefaultConnection created with name:" + name + ",domain:" + domain + ":" + port);
	}

	@Override
	public void setConnectionQua(ConnectionQua connectionQua) {
		this.connectionQua = connectionQua;
	}

	@Override
	public void setAppidAccessInfoProvider(final AppidAccessInfoProvider appidAccessInfoProvider) {
		this.appidAccessInfoProvider = appidAccessInfoProvider;
		if (connector != null) {
			connector.setAppIdAccessInfoProvider(appidAccessInfoProvider);
		}
	}

	@Override
	public AppidAccessInfo getAppidAccessInfo() {
		if (connector != null) {
			return connector.getAppIdAccessInfo();
		}

		return null;
	}

	@Override
	public void setReConnectPeriod(final int period) {
		if (period >= 0) {
			// Example: 5000 is raised to 10000, 7200000 is lowered to 3600000, and 0 becomes
			// 10000.
			this.reConnectPeriod = Math.max(Math.min(ReConnectPeriodMax, period), ReConnectPeriodMin);
		} else {
			this.reConnectPeriod = ReConnectPeriodDonot;
		}
		Logger2.logDebug("period = " + period + ", reConnectPeriod = " + this.reConnectPeriod);
	}

	@Override
	public void setReconnectMinPeriod(final int period) {
		if (period >= 0) {
			// Unlike setReConnectPeriod, this value is not clamped; a negative value falls back to
			// 5 seconds.
			this.reConnectPeriodMin = period;
		} else {
			this.reConnectPeriodMin = RECONNECT_PERIOD_TIME;
		}
		Logger2.logDebug("period = " + period + ", reConnectPeriodMin = " + this.reConnectPeriodMin);
	}

	@Override
	public void setReConnectCount(final int reConnectCount) {
		this.reConnectCount = reConnectCount;
	}

	@Override
	public void addMonitor(final IConnectionMonitor monitor) {
		synchronized (monitors) {
			monitors.add(monitor);
		}
	}

	@Override
	public void removeMonitor(final IConnectionMonitor monitor) {
		synchronized (monitors) {
			monitors.remove(monitor);
		}
	}

	// only start 1 thread
	@Override
	public void start() {

		Logger2.logDebug("start invoked, startFlag = " + started + ", status = " + status + ", isShutdownTrigger = " + isShutdownTrigger);

		// guarantee only 1 thread started.
		if (!started) {

			started = true;

			// This return is taken only when the status is S_ShutDown while isShutdownTrigger is
			// false. It leaves started set to true.
			if (!isShutdownTrigger && isShutDown()) {
				Logger2.logInfoTagged(TAG, "Connection already shutdown, can not start.");
				return;
			}

			setStatus(ConnectionStatus.S_Start);

			// Clearing the trigger here makes setStatus reject changes again after a later
			// shutDown.
			isShutdownTrigger = false;// allow to restart

			// shutDown interrupts the Writer thread, which then exits, so it has to be restarted
			// before requests can flow again.
			if (writer.isShutdown()) {
				Logger2.logWarnTagged(TAG, "writer has been shutdown before! exec reset op");
				writer.reStart();
			}
			Logger2.logInfoTagged(TAG, "DefaultConnection" + ", name = " + this.name + ", domain = " + domain + ", port = " + port);
			new Thread(this, "HalleyConnection" + '-' + this.name).start();

		}
	}

	@Override
	public void wake() {
		stopWaitReconnect();
	}

	@Override
	public void sendRequest(IReqParam reqParam) throws Exception {

		Logger2.logInfoTagged(TAG, "sendRequest reqParam:" + reqParam);
		if (isShutDown()) {
			throw new Exception("Connection already shutdown, can not sendRequest.");
		}

		Logger2.logInfoTagged(TAG, "request add to waiting queue");
		// Only queues the request. The Writer thread writes it, and the result arrives later
		// through connectionCallback.
		waitingQueue.add(reqParam);
		Logger2.logInfoTagged(TAG, "request add to waiting queue after waitingQueue size = " + waitingQueue.size());
		// Ends any reconnect wait so that a new request triggers a connect attempt without the
		// full delay.
		stopWaitReconnect();
	}

	@Override
	public void cancelRequest(IReqParam reqParam) {
		// Heartbeats are never stored in sendedMap, so there is nothing to remove for them.
		if (!reqParam.isHeartbeat()) {
			synchronized (sendedMap) {
				sendedMap.remove(reqParam.seq());
			}
		}
	}

	@Override
	public void closeCurrentSocket() {
		if (connector != null) {
			connector.close();
		}
	}

	@Override
	public int getProcessingNum() {
		// The two sizes are read separately, so the total is approximate while the Writer moves a
		// request from the queue into the map.
		int waitingSize = waitingQueue.size();
		synchronized (sendedMap) {
			waitingSize += sendedMap.size();
		}
		return waitingSize;
	}

	@Override
	public void shutDown() {

		// Set before the shutdown check, so calling this twice still leaves the trigger set.
		isShutdownTrigger = true;

		if (isShutDown()) {
			return;
		}

		setStatus(ConnectionStatus.S_ShutDown);

		try {
			if (connector != null) {
				connector.close();
			}

			synchronized (monitors) {
				for (IConnectionMonitor monitor : monitors) {
					monitor.onShutDown();
				}
			}
		} catch (Throwable e) {
			FileLogger.warnThrowable(TAG, e);
		}

		// Interrupting the Writer makes it fail every still-queued request with -230 and exit. The
		// final notify lets a run() thread that is waiting to reconnect return.
		writer.shutdown();
		stopWaitReconnect();
	}

	@Override
	public boolean isShutDown() {
		return (status == ConnectionStatus.S_ShutDown);
	}

	@Override
	public ConnectionStatus getStatus() {
		return status;
	}

	@Override
	public void run() {
		Logger2.logDebug("run invoked in [" + Thread.currentThread().getName() + "]" + " + url = " + domain + ", port = " + port);

		Logger2.logInfo("reconnectLock finish...");

		if (isShutDown()) {
			Logger2.logInfoTagged(TAG, "Connection already shutdown, can not run.");
			return;
		}

		// Monitors get onStart once per run() thread, before the first connect attempt.
		setStatus(ConnectionStatus.S_ConnectInit);

		try {
			synchronized (monitors) {
				for (IConnectionMonitor monitor : monitors) {
					monitor.onStart();
				}
			}
		} catch (Throwable e) {
			FileLogger.warnThrowable(TAG, e);
		}

		// The provider is passed again here in case it was set after construction without reaching
		// this connector.
		connector.setAppIdAccessInfoProvider(appidAccessInfoProvider);

		connector.setMonitor(this);

		// reconnect
		while (!isShutDown()) {
			Logger2.logDebugTagged(TAG, "run Connecting ------------------------- reCurrentConnectCount = " + reCurrentConnectCount);
			// This default is used when a single connect attempt fails. The attempt-limit branch
			// below replaces it with reConnectPeriod or reConnectPeriodMin.
			int periodTime = RECONNECT_PERIOD_TIME;
			// check reconnect time and network state
			if (reCurrentConnectCount > reConnectCount) {
				// 当连续超多设定次数在连接失败退出此次run
				Logger2.logWarnTagged(TAG, "reCurrentConnectCount > reConnectCount" + " reCurrentConnectCount = "
						+ reCurrentConnectCount + ", reConnectCount = " + reConnectCount + ", "
						+ " set started = false, return.");
				started = false;
				Logger2.logWarn("already reConnect [ " + reCurrentConnectCount + " ] times, start connect again...");
				reCurrentConnectCount = 0;
				// When the device is online but the server stays unreachable, the longer
				// reConnectPeriod is used; when offline, the shorter reConnectPeriodMin is used.
				// Example: with reConnectCount 3 and four straight failures, the fifth run() takes
				// this branch and resets the count to 0.
				if (OnlineChecker.isOnline()) {
					//有网的话周期放长
					periodTime = reConnectPeriod;
					Logger2.logWarn("network is ok, but server not reach, set periodTime = " + periodTime);
				} else {
					//无网的话周期缩短缩短
					periodTime = reConnectPeriodMin;
					Logger2.logWarn("network is error, set periodTime = " + periodTime);
				}

			} else {

				// Counted before connecting, so with reConnectCount 3 up to four attempts pass
				// before the limit branch is taken.
				reCurrentConnectCount++;

                /*
				 * open (!= connected)
                 */
				setStatus(ConnectionStatus.S_Connecting);

                /*
				 * connect (!= authed)
                 */
				try {
					synchronized (monitors) {
						for (IConnectionMonitor monitor : monitors) {
							monitor.onConnectBegin();
						}
					}
				} catch (Throwable e) {

				}

				connector.connect();

				// An error code of 0 from the connector means the socket is open.
				if (connector.getErrorCode() == 0) {// success
					Logger2.logInfoTagged(TAG, "connect success -----------------------");
					/*
					 * connected
                     */
					setStatus(ConnectionStatus.S_Connected);

					try {
						synchronized (monitors) {
							for (IConnectionMonitor monitor : monitors) {
								monitor.onConnected(connector.getCurAccessIP());
							}
						}
					} catch (Throwable e) {
						Logger2.logThrowableTagged(TAG, "", e);
					}

					// Blocks this thread in the read loop until the stream fails or is closed.
					// Pending sent requests have been failed by the time it returns.
					reader.read();
					Logger2.logDebug("finish call reader.read()");

					// A shutDown that closed the socket also ends the read loop, so this check
					// stops the thread from reconnecting.
					if (isShutDown()) {
						Logger2.logInfoTagged(TAG, "Connection already shutdown, can not run. Appid:" + appid);
						return;
					}

					// connect again right away after the read loop ends
					continue;

				} else {// failed
					Logger2.logInfoTagged(TAG, "connect fail ----------------------- set started = false");
					// Clearing started lets the next start() call spawn a fresh run() thread once
					// this one returns.
					started = false;
					setStatus(ConnectionStatus.S_ConnectFailed);
					periodTime = RECONNECT_PERIOD_TIME;
				}
			}// if
			// Waits, then ends this run() thread. Another start() is needed for the next attempt.
			waitReconnect(periodTime);
			return;
		}// while

		Logger2.logInfoTagged(TAG, "Connection already shutdown, can not connect. Appid:" + appid);
	}

	@Override
	public void onConnectTrying(AccessIP accessIP, boolean isHttpDns) {
		try {
			synchronized (monitors) {
				for (IConnectionMonitor monitor : monitors) {
					monitor.onConnectTrying(accessIP, isHttpDns);
				}
			}
		} catch (Throwable e) {
			FileLogger.warnThrowable(TAG, e);
		}
	}

	@Override
	public void onConnectTried(AccessIP accessIP, int errorCode, String errorInfo, InetAddress inetAddress, boolean isHttpDns, int ip_use_count) {
		try {
			synchronized (monitors) {
				for (IConnectionMonitor monitor : monitors) {
					monitor.onConnectTried(accessIP, errorCode, errorInfo, inetAddress, isHttpDns, ip_use_count);
				}
			}
		} catch (Throwable e) {
			FileLogger.warnThrowable(TAG, e);
		}
	}

	private void setStatus(ConnectionStatus status) {
		// After shutDown the status is frozen, unless the trigger flag still allows the S_ShutDown
		// or restart transitions.
		if (!isShutdownTrigger && isShutDown()) {
			Logger2.logInfoTagged(TAG, "Connection already shutdown, can not setStatus.");
			return;
		}

		this.status = status;
	}

	private void doRspSuccCallback(IRspParam rspParam) {
		IReqParam reqParam = null;

		int reqSeq = rspParam.seq();

		// A reply to a request is paired with it by seq and removed from sendedMap. If nothing
		// matches, for example because the request was cancelled, reqParam stays null.
		if (!rspParam.isPush()) {// is response to a request
			Logger2.logInfo("isResponse...");
			synchronized (sendedMap) {
				reqParam = sendedMap.get(reqSeq);
				if (reqParam != null) {
					sendedMap.remove(reqSeq);
				} else {
					Logger2.logInfoTagged(TAG, "Assert!!!can not find req by seq:" + reqSeq);
				}
			}

			// connectionQua is dereferenced without a null check here and in the Reader and
			// Writer, so setConnectionQua must be called before traffic starts.
			connectionQua.normalRspCount.incrementAndGet();

			Logger2.logInfoTagged(this.appid + "", "succ in reading req data, tag appid-serviceid-cmd to continue flow");

		} else if (rspParam.isPush()) {// not heartbeat but isPush, no need
			// reqParam
			Logger2.logInfo("isPush...");

			connectionQua.pushCount.incrementAndGet();

			Logger2.logInfoTagged(this.appid + "", "succ in reading push data, tag appid-serviceid-cmd to continue flow");
		}

		Logger2.logInfoTagged(this.appid + "", "ReadSocket, seq = " + reqSeq);

		// For pushes and unmatched replies the callback receives a null request, as
		// IConnectionCallback documents.
		connectionCallback.onReceived(reqParam, rspParam);

		try {
			synchronized (monitors) {
				for (IConnectionMonitor monitor : monitors) {
					if (!rspParam.isPush()) {
						monitor.onRspReceived();
					} else {
						monitor.onPushReceived();
					}
				}
			}
		} catch (Throwable e) {
			FileLogger.warnThrowable(TAG, e);
		}

	}

	private void clearWaitingRequests(int errorCode, String errorInfo) {
		while (true) {
			// Drains the queue without blocking. Heartbeats are dropped silently, and each other
			// request is reported as failed with the given code.
			IReqParam req = waitingQueue.poll();
			if (req == null) {
				break;
			}

			if (!req.isHeartbeat()) {
				Logger2.logInfoTagged(TAG, "clear waiting queue, code:" + errorCode + ", info:" + errorInfo);
				connectionCallback.onFailed(errorCode, errorInfo, req);
			}
		}
	}

	private void clearSendedRequests(int code, String errorInfo) {
		synchronized (sendedMap) {
			// The values view is iterated while holding the lock, then the map is cleared, so each
			// request is reported only once.
			Collection<IReqParam> reqs = sendedMap.values();
			for (Iterator<IReqParam> it = reqs.iterator(); it.hasNext(); ) {
				IReqParam req = it.next();
				if (!req.isHeartbeat()) {
					connectionCallback.onFailed(code, errorInfo, req);
				}
			}

			sendedMap.clear();
		}
	}

	private final class Reader {
		/**
		 * 接收网络数据
		 */
		public void read() {

			int errorCode;
			String errorInfo;

			while (true) {
				// The stream is fetched again on each pass. A null stream means the connector was
				// closed, which ends the loop with E_WaitConnect_Read.
				DataInputStream dis = connector.dis();
				if (dis == null) {
					errorCode = PlatformCode.E_WaitConnect_Read;
					errorInfo = "";
					break;
				}

				IRspParam rspParam = connectionReader.read(dis);
				Logger2.logInfoTagged(TAG, "Reader read start time =" + SystemClock.elapsedRealtime());
				Logger2.logInfoTagged(TAG, "connectionReader.read() return errorCode = " + rspParam.errorCode());
				// Non-negative codes are successful frames. Only a non-heartbeat frame resets the
				// attempt count, so heartbeats alone do not count as a healthy server.
				if (rspParam.errorCode() >= 0) {// success
					if (!rspParam.isHeartBeat()) {
						reCurrentConnectCount = 0;
						Logger2.logInfoTagged(TAG, "appId = " + appid + ", reader doRspSuccCallback");
						try {
							doRspSuccCallback(rspParam);
						} catch (Throwable e) {
							e.printStackTrace();
						}

					}
					else {
						Logger2.logWarnTagged(TAG, "is isHeartBeat pkg");

						connectionQua.heartBeatRspCount.incrementAndGet();
						try {
							synchronized (monitors) {
								for (IConnectionMonitor monitor : monitors) {
									monitor.onHeartBeatRsp();
								}
							}
						} catch (Throwable e) {

						}
					}
				} else if (rspParam.errorCode() == -2) {
					//心跳包不处理逻辑，只接收不处理
					connectionQua.heartBeatRspCount.incrementAndGet();
					// A code of -2 is counted and reported as a heartbeat reply rather than
					// treated as an error.
					try {
						synchronized (monitors) {
							for (IConnectionMonitor monitor : monitors) {
								monitor.onHeartBeatRsp();
							}
						}
					} catch (Throwable e) {

					}

				} else {// error

					// Any other negative code ends the loop, and that code and its text are used
					// for every request still waiting in sendedMap.
					errorCode = rspParam.errorCode();
					errorInfo = rspParam.errorInfo();
					Logger2.logError("socket read error & close the socket, code = " + errorCode
							+ " info = " + errorInfo);
					break;
				}// if
			}// while

			Logger2.logError("read error, close connector! set started = false");
			started = false;// 修改状态，可以尝试重新调用start
			// Closing here makes dos() and dis() fail for the Writer and the next read, and run()
			// then reconnects at once.
			connector.close();

			try {
				synchronized (monitors) {
					for (IConnectionMonitor monitor : monitors) {
						monitor.onDisconnected(errorCode, errorInfo);
					}
				}
			} catch (Throwable e) {

			}

			clearSendedRequests(errorCode, errorInfo);
		}
	}

	private final class Writer implements Runnable {

		private volatile boolean shutdown = false;

		/**
		 * Field initializers run before the constructor body, so this thread exists when Writer()
		 * starts it, which happens while DefaultConnection itself is being constructed.
		 */
		private Thread thread = new Thread(this, "HalleyConnection" + '-' + "Writer");

		Writer() {
			thread.start();
		}

		void shutdown() {
			try {
				shutdown = true;
				// take() throws InterruptedException on interrupt, which sends run() into its exit
				// path.
				thread.interrupt();
			} catch (Throwable e) {
				FileLogger.warnThrowable(TAG, e);
			}
		}

		boolean isShutdown() {
			return shutdown;
		}

		/**
		 * Builds a new Thread, since a Java thread cannot be started twice.
		 */
		void reStart() {
			shutdown = false;
			thread = new Thread(this, "HalleyConnection" + '-' + "Writer");
			thread.start();
		}

		@Override
		public void run() {
			while (!shutdown) {

				IReqParam req;
				try {
					// Blocks until a request arrives. On interrupt, every queued request is failed
					// with -230 and the thread exits.
					req = waitingQueue.take();
					if (req == null) {
						Logger2.logDebugTagged(TAG, "req == null");
						continue;
					}
					Logger2.logInfoTagged(TAG, "writer get request from waiting queue and start to write req = " + req);
				} catch (InterruptedException e) {
					e.printStackTrace();
					clearWaitingRequests(-230, "");
					break;
				}
				try {
					DataOutputStream dos = connector.dos();
					// Without an open connection the current request fails with -231 and every
					// queued request fails with -243, so nothing waits for a later connect.
					if (dos == null) {
						Logger2.logDebugTagged(TAG, "DataOutputStream dos is null");
						connectionCallback.onFailed(-231, "", req);
						clearWaitingRequests(-243, "");
						continue;
					}

					byte[] reqBuff = req.makeReqBuff();
					if (reqBuff == null || reqBuff.length <= 0) {
						// Uses the request's own error code if it has one, otherwise
						// E_MakeReqBuffFail.
						int errorCode = (req.errorCode() == 0) ? PlatformCode.E_MakeReqBuffFail : req.errorCode();
						connectionCallback.onFailed(errorCode, req.errorInfo() + "", req);// notify current request
						continue;
					}

					// The callback may transform the bytes before writing (its docs mention
					// encryption or compression), and the transformed length is what uploadSize
					// counts.
					byte[] tempReqBuff = connectionCallback.beforeSend(reqBuff);

					// The request is stored before writing so that a reply arriving right after
					// the write can still be matched by seq.
					if (!req.isHeartbeat()) {// not heartbeat, put waiting list
						synchronized (sendedMap) {
							sendedMap.put(req.seq(), req);
						}
					}

					try {
						Logger2.logInfoTagged(TAG, "Writer write start time = " + SystemClock.elapsedRealtime());
						Logger2.logDebugTagged(TAG, "dos.write before reqBuff length = " + tempReqBuff.length);
						dos.write(tempReqBuff);
						Logger2.logDebugTagged(TAG, "dos.write after reqBuff");
						dos.flush();
						Logger2.logInfoTagged(TAG, "end writing data to socket");
						if (req.isHeartbeat()) {
							connectionQua.heartBeatReqCount.incrementAndGet();
						} else {
							connectionQua.normalReqCount.incrementAndGet();
						}

						connectionQua.uploadSize.addAndGet(tempReqBuff.length);
					} catch (IOException e) {
						e.printStackTrace();
						// On a write failure, queued requests fail with the mapped network error.
						// The request just written stays in sendedMap until a reply or the read
						// loop's clearSendedRequests handles it.
						ExceptionHandler exception = new ExceptionHandler().handleNetworkException(-233, e);
						clearWaitingRequests(exception.errorCode, exception.errorInfo);
						continue;
					}

					synchronized (monitors) {
						for (IConnectionMonitor monitor : monitors) {
							monitor.onReqSended();
						}
					}

				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			Logger2.logInfoTagged(TAG, "Writer thread shutdown" + appid);
		}
	}

	private void waitReconnect(int periodTime) {
		Logger2.logInfoTagged(TAG, "waitReconnect = " + periodTime + " in [" + Thread.currentThread().getName() + "]");
		synchronized (reconnectLock) {

			// should clear the waiting queue now
			clearWaitingRequests(connector.getErrorCode(), connector.getErrorInfo());

			Logger2.logInfo("wait reconnectLock object, interval = " + periodTime);

			try {
				// A negative period, meaning ReConnectPeriodDonot, still waits
				// RECONNECT_PERIOD_TIME rather than waiting forever.
				if (periodTime < 0) {
					reconnectLock.wait(RECONNECT_PERIOD_TIME);
				} else {
					reconnectLock.wait(periodTime);
				}
			} catch (InterruptedException e) {
				Logger2.logErrorTagged(TAG, e.getMessage());
			}

			Logger2.logInfo("call clearWaitingRequests ...");
			try {
				synchronized (monitors) {
					Logger2.logInfo("call onWaitReconnect, monitors.size = " + monitors.size());
					for (IConnectionMonitor monitor : monitors) {
						monitor.onWaitReconnect();
					}
				}
			} catch (Throwable e) {
				Logger2.logWarn(e.getMessage());
			}
		}
	}

	private void stopWaitReconnect() {
		Logger2.logDebug("stopWaitReconnect invoked...");
		synchronized (reconnectLock) {
			// Wakes a run() thread that is waiting in waitReconnect. It has no effect when no wait
			// is in progress.
			reconnectLock.notifyAll();
		}
	}

	@Override
	public AccessIP getCurAccessIP() {
		return connector.getCurAccessIP();
	}

	@Override
	public void setTryHttp(final boolean isTryHttp) {
		connector.setTryHttp(isTryHttp);
	}

	@Override
	public boolean isUsingHttp() {
		return connector.isUsingHttp();
	}

	@Override
	public void setForceHttp(boolean isForceHttp) {
		connector.setForceHttp(isForceHttp);
	}

	@Override
	public String getName(String dString) {
		// The argument is ignored; the name given at construction is returned.
		return this.name;
	}

	@Override
	public String getDomainPort() {
		return this.domain + ":" + this.port;
	}

	@Override
	public void setReTryInterval(int time) {
		connector.setReTryInterval(time);
	}

	@Override
	public String getCurIp() {
		return connector.getCurIp();
	}

	@Override
	public boolean isConnected() {
		// True only in S_Connected. The S_Start, S_Connecting and S_ConnectFailed states all
		// report false.
		if (status == ConnectionStatus.S_Connected) {
			return true;
		}
		return false;
	}
}
