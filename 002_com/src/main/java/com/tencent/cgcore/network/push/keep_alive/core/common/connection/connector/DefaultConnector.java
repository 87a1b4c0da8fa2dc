/*
 * Opens a plain TCP socket to a push access server. It walks an ordered list of candidate
 * addresses from the access-info provider, then falls back to the configured domain and port when
 * no candidate gives a usable result. connect() drives the loop and reports each attempt to the
 * monitor before and after it. connectOnce() makes one socket connect and, on failure, turns the
 * cause into a platform error code. The socket, its streams, the current address and the last
 * error stay in fields that the getters and close() read afterward, so connect() must run before
 * dis(), dos() or getCurIp() return anything useful.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection.connector;

import android.os.SystemClock;

import com.tencent.cgcore.network.common.utils.Utils;
import com.tencent.cgcore.network.push.keep_alive.core.common.PlatformCode;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.AccessIP;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.ApnInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.AppidAccessInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.AppidAccessInfoProvider;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.OnlineChecker;
import com.tencent.ngg.utils.Logger2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class DefaultConnector implements IConnector {
    private static final String TAG = "DefaultConnector";

    /**
     * Time budget for walking the candidate list, measured from the start of connect(); once a
     * failed attempt ends past it, the loop stops and the domain fallback runs.
     */
    private static final long MaxConnectTime = 30 * 1000;
    /**
     * After a no-network or offline failure, the loop keeps trying candidates until this much time
     * has passed, then stops without running the domain fallback.
     */
    private static final long NoNetworkConnectTime = 10 * 1000;

    private static final int DefaultConnInterval = 1000;        // 默认重试间隔，单位：ms
    private static final int MinConnInterval = 100;                // 最小重试间隔，单位：ms
    private static final int MaxConnInterval = 10000;            // 最大重试间隔，单位：ms
    /**
     * Sleep after each failed candidate attempt; volatile so a value set from another thread is
     * seen by a running connect().
     */
    private volatile int connInterval = DefaultConnInterval;

    /**
     * host:port text of the peer reached in the latest connect(); reset to empty at its start.
     */
    private String svrIpPort;
    private int appId;
    private int port;
    private String domain;

    private boolean tryHttp = false; // 是否尝试去用http协议
    private boolean isUsingHttp = false; // 是否在使用http协议

    /**
     * When set, connectOnce marks the attempt as HTTP whatever the port or tryHttp.
     */
    private boolean forceHttp = false;

    private IConnectorMonitor monitor;
    private AppidAccessInfo appidAccessInfo;
    private AppidAccessInfoProvider appidAccessInfoProvider;

    private Socket socket;
    private DataInputStream dis;
    private DataOutputStream dos;
    /**
     * Result of the last attempt: 0 means connected, otherwise a PlatformCode value from
     * connectOnce or the loop's catch.
     */
    private int errorCode;
    private String errorInfo;
    /**
     * Milliseconds the last successful connect took, or -1 after a failed one.
     */
    private int connectTime;

    /**
     * After connect() returns, this is the last address tried, which getCurAccessIP exposes.
     */
    private AccessIP accessIp;


    @Override
    public void setAppIdAccessInfoProvider(AppidAccessInfoProvider appidAccessInfoProvider) {
        this.appidAccessInfoProvider = appidAccessInfoProvider;
    }

    /**
     * domain and port are used only by the fallback attempt, which runs when the candidate list
     * yields no usable result.
     */
    public DefaultConnector(int appId, String domain, int port) {
        this.appId = appId;
        this.domain = domain;
        this.port = port;
    }

    @Override
    public AppidAccessInfo getAppIdAccessInfo() {
        return appidAccessInfo;
    }

    @Override
    public void setMonitor(IConnectorMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public int connect() {
        Logger2.logDebugTagged(TAG, appId + "SocketConnect");
        long startTime = SystemClock.elapsedRealtime();
        boolean connectResult = false;
        // Clears per-call state so the getters do not report a previous call's address or error.
        accessIp = null;
        svrIpPort = "";

        errorCode = 0;
        errorInfo = "";

        List<AccessIP> schedule = new ArrayList<AccessIP>();

        // Provider errors are swallowed; an empty schedule sends control straight to the domain
        // fallback.
        if (appidAccessInfoProvider != null) {
            try {
                appidAccessInfo = appidAccessInfoProvider.getAppidAccessInfo();
                if (appidAccessInfo != null){
                    schedule.addAll(appidAccessInfo.getIpList());
                }

            } catch (Throwable e) {

            }
        }

        Logger2.logDebugTagged(TAG, "domain:" + domain + ":" + port + ", schedule list: " +
                (appidAccessInfo != null ? appidAccessInfo.toString() : "null") );

        // Candidates are tried in order; the loop ends on the first success, on a no-network or
        // offline failure past NoNetworkConnectTime, or on any failure past MaxConnectTime.
        for (int i = 0; i < schedule.size(); ++i) {
            try {
                accessIp = schedule.get(i);
                try {
                    if (monitor != null) {
                        monitor.onConnectTrying(accessIp, false);
                    }
                } catch (Throwable e) {
                }
                connectOnce();
                connectResult = (errorCode == 0);
                if (errorCode != 0) {
                    long connectUsedTime = SystemClock.elapsedRealtime() - startTime;
                    boolean noNetwork = false;
                    // -4: 无网络, -3: 不在线
                    if((errorCode == PlatformCode.E_NoNetwork) || (errorCode == PlatformCode.E_PingFail)){
                        noNetwork = connectUsedTime > NoNetworkConnectTime; //没网络可以多试尝试下
                    }
                    if(noNetwork){
                        // Marking the result true skips the domain fallback below.
                        connectResult = true; //相当于没有连接过.break 循环
                        break;
                    }
                    // Checked only after each failure, so an attempt that starts just under 30 s
                    // can run past it by up to its own 20 s connect timeout.
                    if (connectUsedTime > MaxConnectTime) {
                        connectResult = false;
                        break; // 超过一定时间，不再尝试.
                    }
                }

                if (errorCode == 0) {
                    break;
                }
            } catch (Throwable e) {
                // Any unexpected throw during the attempt is recorded as an inner error, and the
                // loop goes on to the next candidate.
                errorCode = PlatformCode.E_InnerError;
                errorInfo = e.getClass().getName() + "," + e.getLocalizedMessage();
            } finally {
                // 每次尝试结束后回调，失败时等待重试间隔
                try {
                    // The finally block runs even after a break, so every attempt is reported.
                    // connectResult goes out as finalTry: true on success or on a no-network stop.
                    // Each failure, the last one included, waits connInterval.
                    if (monitor != null) {
                        monitor.onConnectTried(accessIp, errorCode, errorInfo,
                                errorCode == 0 ? socket.getInetAddress() : null, connectResult, connectTime);
                    }
                    if (errorCode != 0) {
                        SystemClock.sleep(connInterval);
                    }
                } catch (Throwable e) {

                }
            }
        }

        // Fallback: one attempt against the constructor's domain and port, flagged to the monitor
        // as a DNS check and always reported as the final try.
        if(!connectResult){ //一个好的ip都没有。
            accessIp = new AccessIP(domain, port, true);
            try {
                if (monitor != null) {
                    monitor.onConnectTrying(accessIp, true);
                }
            } catch (Throwable e) {

            }
            connectOnce();
            try {
                if (monitor != null) {
                    monitor.onConnectTried(accessIp, errorCode, errorInfo,
                            errorCode == 0 ? socket.getInetAddress() : null, true, connectTime);
                }
            } catch (Throwable e) {

            }
        }
        // This is the fallback's code when the fallback ran, otherwise the last candidate's.
        return errorCode;
    }

    @Override
    public synchronized DataInputStream dis() {
        return dis;
    }

    @Override
    public synchronized DataOutputStream dos() {
        return dos;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorInfo() {
        return errorInfo;
    }

    @Override
    public synchronized void close() {
        try {
            if (dis != null) {
                dis.close();
                dis = null;
            }
            if (dos != null) {
                dos.close();
                dos = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Makes one connect to accessIp and leaves the outcome in errorCode, errorInfo and
     * connectTime, and on success also in socket, the streams and svrIpPort.
     */
    private void connectOnce() {
        String ip = "";
        int port = 0;
        if (accessIp != null) {
            ip = accessIp.getIp();
            port = accessIp.getPort();
        }

        Logger2.logDebugTagged(TAG, "try connect " + ip + ":" + port);
        // HTTP mode is chosen per attempt: only when tryHttp is set and the port is 80, or
        // whenever forceHttp is set.
        if (tryHttp && port == 80) {
            isUsingHttp = true;
            Logger2.logDebugTagged(TAG, "change to http protocol, httpPort:" + port);
        } else {
            isUsingHttp = false;
        }
        if(forceHttp){
            isUsingHttp = true;
        }
        errorCode = 0;
        errorInfo = "";

        try {
            Logger2.logInfoTagged(TAG, "new socket & InetSocketAddress");
            Socket socket_ = new Socket();
            InetSocketAddress insaSvr = new InetSocketAddress(ip, port);
            long start = SystemClock.elapsedRealtime();
            Logger2.logInfoTagged(TAG, "socket.connect...");
            // Blocks for at most 20 s.
            socket_.connect(insaSvr, 20*1000);
            Logger2.logInfoTagged(TAG, "socket.connect finish...");
            if (socket_.isConnected() && !socket_.isClosed()) {
                dis = new DataInputStream(socket_.getInputStream());
                dos = new DataOutputStream(socket_.getOutputStream());
                socket = socket_;
                svrIpPort = Utils.inetAddressToString(socket.getInetAddress()) + ":" + socket.getPort();
            } else {
                socket_.close();
            }

            // Covers the connect and the stream setup, not address lookup before start.
            connectTime = (int)(SystemClock.elapsedRealtime() - start);

            Logger2.logDebugTagged(TAG, "succ in connect " + ip + ":" + port + " cost:"+ connectTime);


            Logger2.logDebugTagged(TAG, "SocketConnect");

            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            connectTime = -1;
            socket = null;
            // Starts from a generic socket error, then narrows it: doze mode first, then no
            // network, then a failed online check, then the exception type, then the message text.
            errorCode = PlatformCode.E_SocketException;
            errorInfo = ex.getClass().getName() + "," + ex.getLocalizedMessage();
            if(ApnInfo.isDozeMode()){
                //doze 模式
                errorCode = PlatformCode.E_DozeMode;
            }else{
                ApnInfo.updateApn();
                if (!ApnInfo.isNetworkOk()) {
                    errorCode = PlatformCode.E_NoNetwork;
                }else{
                    if (!OnlineChecker.isOnline()) {
                        errorCode = PlatformCode.E_PingFail;
                    }else{
                        String name = ex.getClass().getName();
                        // Matched by class-name text, so any exception class whose name contains
                        // this simple name qualifies; ConnectException is checked with instanceof
                        // instead.
                        if (name.contains(UnknownHostException.class.getSimpleName())) {
                            errorCode = PlatformCode.E_UnknownHostException;
                        } else if (ex instanceof ConnectException) {
                            errorCode = PlatformCode.E_ConnectException;
                        } else if(name.contains(SocketTimeoutException.class.getSimpleName())) {
                            errorCode = PlatformCode.E_SocketConnectTimeout;
                        }else {
                            // A null message, or one matching none of these texts, keeps
                            // E_SocketException.
                            String emsg = ex.getLocalizedMessage();
                            if (emsg != null) {
                                if (emsg.contains("Permission denied") || emsg.contains("ECONNREFUSED")) {
                                    errorCode = PlatformCode.E_PermisstionDenied;
                                } else if (emsg.contains("EHOSTUNREACH") || emsg.contains("No route to host")) {
                                    errorCode = PlatformCode.E_NoRoute;
                                }
                            }
                        }
                    }
                }
            }

            Logger2.logErrorTagged(TAG, "failed in connect "
                    + ip + ":" + port
                    + ", code:" + errorCode
                    + ", info:" + errorInfo
            );
        }
    }

    @Override
    public AccessIP getCurAccessIP() {
        return accessIp;
    }

    @Override
    public void setTryHttp(boolean tryHttp) {
        Logger2.logDebugTagged(TAG, "setTryHttp = " + tryHttp);
        this.tryHttp = tryHttp;
    }

    @Override
    public boolean isUsingHttp() {
        return isUsingHttp;
    }

    @Override
    public void setForceHttp(boolean forceHttp) {
        this.forceHttp = forceHttp;
    }


    @Override
    public void setReTryInterval(int reTryInterval) {
        // Clamped to 100..10000 ms; e.g. 50 becomes 100 and 30000 becomes 10000.
        this.connInterval = Math.max(Math.min(reTryInterval, MaxConnInterval), MinConnInterval);
    }

    @Override
    public String getCurIp() {
        // Empty unless the latest connect() reached a server.
        return svrIpPort;
    }

}
