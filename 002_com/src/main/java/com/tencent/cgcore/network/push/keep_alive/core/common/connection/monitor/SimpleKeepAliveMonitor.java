/*
 * Keeps a long-lived connection alive with a heartbeat timer that restarts after each connect,
 * response, push or heartbeat reply; when the timer fires, it sends a heartbeat or wakes the
 * connection. Two timers are armed for each period: an AlarmManager wakeup alarm, whose broadcast
 * reaches onClock through WakeReceiver and ClockMgr, and a repeating TimerUtil task. The first
 * arrival past half the period cancels both. Each period is tracked by a HeartBeatClockRecord,
 * which moves from curRecord to waitHeartRspRecord when a heartbeat is sent. The record is
 * reported with a code when the reply arrives, the reply wait times out, the timer turns out late,
 * or the connection is found broken. Arrivals do nothing until start is called, and after
 * onShutDown nothing is rescheduled.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.connection.monitor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.tencent.cgcore.network.common.Global;
import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.AccessIP;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.ApnInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.SettingsQuerier;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.TimerUtil;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.IConnection;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.IConnectionMonitor;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.client.DefaultConnectionClient;
import com.tencent.cgcore.network.push.keep_alive.core.common.stat.ConnectionReportProcessor;
import com.tencent.ngg.utils.FileLogger;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.StatKeepAliveHeartbeat;

import java.net.InetAddress;

public class SimpleKeepAliveMonitor implements IConnectionMonitor, IClockListener {
    /**
     * Default heartbeat period of 270000 ms (4.5 minutes). setHeartBeatInterval can replace it
     * with any value of at least MinHeartbeatInterval.
     */
    private static final int DefaultHeartbeatInterval = 270000;
    private static final String HeartBeatAction = "com.tencent.halley.action.HEART_BEAT";
    /**
     * Negative codes give the reason a record was reported, and K_OK marks a heartbeat that got
     * its reply. In each pair, the first code is for a record opened while the secure session was
     * not built (isWakeConn) and the second for one opened while it was.
     */
    public static final int K_ClockInvlid_Connected = -2;
    public static final int K_ClockInvlid_WakeReconn = -1;
    public static final int K_ConnBreak_Connected = -4;
    public static final int K_ConnBreak_WakeReconn = -3;
    public static final int K_InactiveTimeout = -7;
    public static final int K_NoHeartBeatRsp_RealTime = -5;
    public static final int K_NoHeartBeatRsp_SysDelay = -6;
    public static final int K_OK = 0;
    private static final int MinHeartbeatInterval = 6000;
    private static final String TAG = "SimpleKeepAliveMonitor";
    /**
     * Timer kind stored in each record: wake alarm, CPU timer, or both armed.
     */
    private static final int TimerType_Cpu = 2;
    private static final int TimerType_Double = 3;
    private static final int TimerType_WakeClock = 1;
    /**
     * Period and elapsed-realtime start of the armed timers. onTimerArraival measures the real
     * period and the delay against these.
     */
    int curTimerSetPeriod;
    long curTimerSetTime;
    long lastArrivedTimerTime;
    private DefaultConnectionClient connectionClient;
    private PendingIntent clockPendingIntent;
    /**
     * Record for the period now being timed. Each updateTimer call replaces it.
     */
    private HeartBeatClockRecord curRecord;
    private int heartbeatInterval;
    private int heartBeatTimes;
    private boolean isShutDown;
    /**
     * Gate for timer arrivals: start sets it and stop clears it.
     */
    private volatile boolean isStart;
    private Runnable cpuTimerTask;
    /**
     * Record whose heartbeat was sent and whose reply is still awaited. Either the reply or the
     * reply timeout clears it, whichever comes first.
     */
    private HeartBeatClockRecord waitHeartRspRecord;

    /**
     * Measurements for one heartbeat period, filled in as the period runs and sent as one
     * statistics entry by report. The same object is the reply-timeout task that waitHeartRsp
     * schedules.
     */
    private class HeartBeatClockRecord implements Runnable {
        /**
         * The times are elapsedRealtime milliseconds, except waitHeartRspDelayTime, which is in
         * seconds. report divides the millisecond values by 1000.
         */
        public long aliveTime;
        public long delayTime;
        public int errCode;
        public boolean isWakeConn;
        public long realClockTime;
        public long startTime;
        public int timerSetPeriod;
        public int timerType;
        private int waitSeconds;
        private long waitStartTime;
        public long waitHeartRspDelayTime;
        public long inactiveTime;

        public HeartBeatClockRecord(boolean _isWakeConn) {
            this.isWakeConn = _isWakeConn;
        }

        /**
         * Records when the wait began, so run can measure how late the timeout itself fired.
         */
        public void waitHeartRsp(int waitSeconds) {
            FileLogger.verbose(TAG, "waitHeartRsp");
            this.waitStartTime = SystemClock.elapsedRealtime();
            this.waitSeconds = waitSeconds;
            TimerUtil.getInstance().updateSchedule(this, waitSeconds * 1000);
        }

        /**
         * Clearing waitHeartRspRecord and cancelling the scheduled run keep the timeout from also
         * reporting this record as a missed reply.
         */
        public synchronized void onHeartRsp() {
            FileLogger.verbose(TAG, "onHeartRsp");
            SimpleKeepAliveMonitor.this.waitHeartRspRecord = null;
            TimerUtil.getInstance().cancel(this);
            this.errCode = SimpleKeepAliveMonitor.K_OK;
            report();
        }

        @Override
        public void run() {
            // Checking identity under the monitor's lock makes the timeout do nothing if the reply
            // already came or a newer record is being awaited.
            synchronized (SimpleKeepAliveMonitor.this) {
                if (SimpleKeepAliveMonitor.this.waitHeartRspRecord != this) {
                    return;
                }
                SimpleKeepAliveMonitor.this.waitHeartRspRecord = null;
            }
            // Whole seconds the timeout fired past its planned wait. With waitSeconds 6, firing
            // 9500 ms after waitHeartRsp gives 9 - 6 = 3, and anything over 1 counts as system
            // delay rather than a real missing reply.
            this.waitHeartRspDelayTime = ((SystemClock.elapsedRealtime() - this.waitStartTime) / 1000) - ((long) this.waitSeconds);
            FileLogger.verbose(TAG, "HeartBeatClockRecord timeout,delay:" + this.waitHeartRspDelayTime);
            if (this.waitHeartRspDelayTime > 1) {
                this.errCode = SimpleKeepAliveMonitor.K_NoHeartBeatRsp_SysDelay;
            } else {
                this.errCode = SimpleKeepAliveMonitor.K_NoHeartBeatRsp_RealTime;
            }
            report();
            // If nothing was received for longer than heartbeatInterval, the socket is closed. For
            // example, with 270000 ms and a last response 300000 ms ago, it closes.
            long inactiveTime = SimpleKeepAliveMonitor.this.connectionClient.getLastRspTime();
            if (SystemClock.elapsedRealtime() - inactiveTime > ((long) SimpleKeepAliveMonitor.this.heartbeatInterval)) {
                SimpleKeepAliveMonitor.this.connectionClient.closeCurrentSocket(-239, this.inactiveTime + "," + SimpleKeepAliveMonitor.this.heartbeatInterval, true);
            }
        }

        /**
         * Statistics go out only while the app is in the foreground and the screen is unlocked;
         * otherwise only a log line is written. The class lock serializes encoding and submission
         * across all monitor instances, and any failure is logged and swallowed.
         */
        public void report() {
            if (Global.isAppForeground() && !Global.isScreenLocked()) {
                synchronized (SimpleKeepAliveMonitor.class) {
                    try {
                        FileLogger.verbose(TAG, "report, errCode:" + this.errCode);
                        StatKeepAliveHeartbeat statHeart = new StatKeepAliveHeartbeat();
                        statHeart.currentSvr = "";
                        statHeart.clockType = this.timerType;
                        statHeart.liveTime = this.aliveTime / 1000;
                        statHeart.inactiveTime = this.inactiveTime / 1000;
                        statHeart.clockSetPeriod = this.timerSetPeriod / 1000;
                        statHeart.heartClockDelayTime = this.delayTime / 1000;
                        statHeart.waitHeartDelayTime = this.waitHeartRspDelayTime;
                        statHeart.sysApiLevel = (long) Build.VERSION.SDK_INT;
                        statHeart.isPowerSaveMode = ApnInfo.isPowerSaveMode() ? 1L : 0L;
                        statHeart.isDeviceIdleMode = ApnInfo.isDozeMode() ? 1L : 0L;
                        statHeart.isInteractive = ApnInfo.isInteractive() ? 1L : 0L;
                        ConnectionReportProcessor.getInstance().reportLogInfo(14, JceCodec.encodeStruct(statHeart));
                    } catch (Throwable e) {
                        FileLogger.warnThrowable(TAG, e);
                    }
                }
                return;
            }
            Logger2.logInfoTagged(TAG, "长链接不满足上报条件. isAppForeground：" + Global.isAppForeground() + ". isScreenLocked：" + Global.isScreenLocked());
        }
    }

    /**
     * Registers with the connection and with ClockMgr under HeartBeatAction. Builds the alarm
     * PendingIntent aimed explicitly at WakeReceiver, and FLAG_CANCEL_CURRENT cancels any matching
     * earlier PendingIntent before creating this one.
     */
    public SimpleKeepAliveMonitor(DefaultConnectionClient client, IConnection conn) {
        this.heartbeatInterval = DefaultHeartbeatInterval;
        this.isShutDown = false;
        this.heartBeatTimes = 1;
        this.isStart = false;
        // TimerUtil task that feeds the same arrival handler as the alarm, tagged as the CPU timer
        // type.
        this.cpuTimerTask = new Runnable() {
            @Override
            public void run() {
                Logger2.logInfoTagged(SimpleKeepAliveMonitor.TAG, "cpuTimerTask run");
                SimpleKeepAliveMonitor.this.onTimerArraival(SimpleKeepAliveMonitor.TimerType_Cpu);
            }
        };
        this.connectionClient = client;
        conn.addMonitor(this);
        Intent intent = new Intent(HeartBeatAction);
        intent.setComponent(new ComponentName(SDKBaseInfo.getAppContext(), WakeReceiver.class));
        this.clockPendingIntent = PendingIntent.getBroadcast(SDKBaseInfo.getAppContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        ClockMgr.getInstance().setClockListener(HeartBeatAction, this);
    }

    /**
     * Arms the first period, and the record is marked wake-reconnect when no secure session is
     * built yet.
     */
    public synchronized void start() {
        this.isStart = true;
        updateTimer(this.connectionClient.isSecurityBuilt());
    }

    /**
     * Disarms both timers and drops the current record without reporting it.
     */
    public synchronized void stop() {
        this.isStart = false;
        cancelTimer();
        this.curRecord = null;
    }

    /**
     * Reached from WakeReceiver via ClockMgr; other actions are ignored.
     */
    @Override
    public void onClock(String action) {
        FileLogger.info(TAG, "onClock,action:" + action);
        if (HeartBeatAction.equals(action)) {
            onTimerArraival(TimerType_WakeClock);
        }
    }

    /**
     * With both timers armed for a period, an arrival 100000 ms into a 270000 ms period is dropped
     * and both timers stay armed. A later one does the heartbeat work and re-arms.
     */
    private synchronized void onTimerArraival(int timerType) {
        long now;
        now = SystemClock.elapsedRealtime();
        // Ignore a timer that fires before half of the set period has passed
        if (now - this.curTimerSetTime < ((long) (this.curTimerSetPeriod / 2))) {
            FileLogger.verbose(TAG, "filter clock:" + timerType);
        } else {
            // Disarms the other timer before any work is done for this arrival.
            cancelTimer();
            long curRealTimerPeriod = now - this.curTimerSetTime;
            // How late this arrival is: a set period of 270000 and a real period of 275000 give a
            // delay of 5000 ms.
            long delay = curRealTimerPeriod - ((long) this.curTimerSetPeriod);
            boolean isSecurityBuild = this.connectionClient.isSecurityBuilt();
            long lastRspTime = this.connectionClient.getLastRspTime();
            long curConnTime = this.connectionClient.getCurConnectTime();
            long inactiveTime = now - lastRspTime;
            Logger2.logInfoTagged(TAG, "timer arrived, clockReal:" + curRealTimerPeriod + ",delay:" + delay + ",type:" + timerType + ",isDoze:" + ApnInfo.isDozeMode() + ",isStart:" + this.isStart + ",lastRspTime:" + lastRspTime);
            // When not started, the arrival is only logged, and nothing is rescheduled because
            // updateTimer is not reached.
            if (!this.isStart) {
                Logger2.logDebugTagged(TAG, "onTimerArraival return. isStart:" + this.isStart);
            } else if (this.isShutDown) {
                Logger2.logDebugTagged(TAG, "onTimerArraival return. isShutDown:" + this.isShutDown);
                cancelTimer();
                this.curRecord = null;
            } else {
                // With a secure session, the open record gets its alive and inactive times.
                // Without one, the connection counts as broken, and the record is reported and
                // dropped.
                if (this.curRecord != null) {
                    this.curRecord.realClockTime = curRealTimerPeriod;
                    this.curRecord.delayTime = delay;
                    if (isSecurityBuild) {
                        this.curRecord.aliveTime = now - curConnTime;
                        this.curRecord.inactiveTime = inactiveTime;
                    } else {
                        this.curRecord.errCode = this.curRecord.isWakeConn ? K_ConnBreak_WakeReconn : K_ConnBreak_Connected;
                        this.curRecord.report();
                        this.curRecord = null;
                    }
                }
                try {
                    // If nothing has been received for longer than the limit from settings, no
                    // heartbeat is sent: the socket is closed and the record is reported as
                    // K_InactiveTimeout.
                    if (isSecurityBuild) {
                        int timeout = SettingsQuerier.queryInt("platform_svr_timeout", 180000, 900000, 600000);
                        if (inactiveTime > ((long) timeout)) {
                            Logger2.logInfoTagged(TAG, "do not send heart beat " + this.heartBeatTimes++ + ",inactiveTime:" + inactiveTime + ", do reconnect");
                            this.connectionClient.closeCurrentSocket(-239, inactiveTime + "," + timeout, true);
                            this.curRecord.errCode = K_InactiveTimeout;
                            this.curRecord.report();
                            this.curRecord = null;
                        } else {
                            // Otherwise the record becomes the one awaiting a reply, with a
                            // 6-second reply timeout armed before the heartbeat goes out.
                            this.waitHeartRspRecord = this.curRecord;
                            this.curRecord = null;
                            this.waitHeartRspRecord.waitHeartRsp(6);
                            Logger2.logInfoTagged(TAG, "do send heart beat " + this.heartBeatTimes++ + ",inactiveTime:" + inactiveTime);
                            this.connectionClient.sendHeartBeat(false);
                        }
                    } else {
                        // Without a secure session, the arrival asks the client to wake the
                        // connection instead of sending a heartbeat.
                        Logger2.logInfoTagged(TAG, "wake connection on Timer arrival");
                        this.connectionClient.wake();
                    }
                } catch (Exception e) {
                    Logger2.logThrowableTagged(TAG, "send heart beat failed.", e);
                }
                // Passing false marks the next record as wake-reconnect. A later connect,
                // response, push or reply calls updateTimer(true) and replaces it.
                updateTimer(false);
            }
        }
    }

    /**
     * Values below 6000 ms are ignored, and a new interval takes effect at the next updateTimer
     * call.
     */
    public synchronized void setHeartBeatInterval(int intervalInMillis) {
        Logger2.logInfoTagged(TAG, "setHeartBeatInterval:" + intervalInMillis);
        if (intervalInMillis >= MinHeartbeatInterval) {
            this.heartbeatInterval = intervalInMillis;
        }
    }

    public int getHeartBeatInterval() {
        return this.heartbeatInterval;
    }

    /**
     * Re-arms both timers for one heartbeatInterval from now and opens a new record, so each call
     * restarts the period.
     */
    private synchronized void updateTimer(boolean isSecurityBuild) {
        int timerType;
        cancelTimer();
        if (this.isShutDown) {
            FileLogger.info(TAG, "stop heart beat on shutdown");
            cancelTimer();
            this.curRecord = null;
            return;
        }
        this.curTimerSetPeriod = this.heartbeatInterval;
        boolean success = false;
        timerType = TimerType_Double;
        long now = SystemClock.elapsedRealtime();
        this.curTimerSetTime = now;
        // The wake alarm is used only when the setting allows it. From API 19, setExact is tried
        // through reflection, and set is the fallback, which the platform may batch on those
        // versions.
        if (canUseWakeReceiver()) {
            try {
                AlarmManager am = (AlarmManager) SDKBaseInfo.getAppContext().getSystemService("alarm");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    try {
                        am.getClass().getMethod("setExact", new Class[]{Integer.TYPE, Long.TYPE, PendingIntent.class}).invoke(am, new Object[]{Integer.valueOf(AlarmManager.ELAPSED_REALTIME_WAKEUP), Long.valueOf(((long) this.curTimerSetPeriod) + now), this.clockPendingIntent});
                        success = true;
                    } catch (Throwable e) {
                        FileLogger.debugWithThrowable(TAG, "setExact fail", e);
                    }
                }
                if (!success) {
                    am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, ((long) this.curTimerSetPeriod) + now, this.clockPendingIntent);
                    success = true;
                }
            } catch (Throwable e2) {
                FileLogger.debugWithThrowable(TAG, "set WakeClock fail", e2);
            }
        }
        Logger2.logDebugTagged(TAG, "updateScheduleRepeat curTimerSetPeriod = " + this.curTimerSetPeriod);
        // The repeating CPU timer is armed whether or not the alarm succeeded.
        TimerUtil.getInstance().updateScheduleRepeat(this.cpuTimerTask, this.curTimerSetPeriod);
        if (!success) {
            if (success) {
                timerType = TimerType_WakeClock;
            } else {
                timerType = TimerType_Cpu;
            }
        }
        FileLogger.info(TAG, "update timer:" + this.curTimerSetPeriod + ",type:" + timerType);
        // A record that ran more than 1000 ms past its set period is reported as an invalid clock,
        // with the overrun as its delay. For example, a period of 270000 started 272000 ms ago
        // gives a delay of 2000. A record still within bounds is dropped unreported.
        if (this.curRecord != null) {
            int delta = (int) (now - this.curRecord.startTime);
            if (delta > this.curRecord.timerSetPeriod + 1000) {
                this.curRecord.errCode = this.curRecord.isWakeConn ? K_ClockInvlid_WakeReconn : K_ClockInvlid_Connected;
                this.curRecord.delayTime = (long) (delta - this.curRecord.timerSetPeriod);
                this.curRecord.report();
            } else {
                this.curRecord = null;
            }
        }
        // Marked wake-reconnect when the secure session was not built at arming time.
        this.curRecord = new HeartBeatClockRecord(!isSecurityBuild);
        this.curRecord.timerType = timerType;
        this.curRecord.startTime = now;
        this.curRecord.timerSetPeriod = this.curTimerSetPeriod;
    }

    /**
     * Cancels the pending alarm and the CPU task. It runs before every arming and on each accepted
     * arrival.
     */
    private synchronized void cancelTimer() {
        ((AlarmManager) SDKBaseInfo.getAppContext().getSystemService("alarm")).cancel(this.clockPendingIntent);
        TimerUtil.getInstance().cancel(this.cpuTimerTask);
    }

    /**
     * True when the platform_use_wake_alarm setting equals 1.
     */
    private static boolean canUseWakeReceiver() {
        return 1 == SettingsQuerier.queryInt("platform_use_wake_alarm", 0, 1, 1);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onWaitReconnect() {
    }

    @Override
    public void onConnectBegin() {
    }

    @Override
    public void onConnectTrying(AccessIP acc, boolean isForeground) {
    }

    @Override
    public void onConnectTried(AccessIP acc, int errCode, String errMsg, InetAddress localAddress, boolean isUnassigned, int connectTime) {
    }

    /**
     * Connect, response, push and heartbeat reply all restart the period, so a heartbeat goes out
     * only after a full interval with none of them.
     */
    @Override
    public void onConnected(AccessIP acc) {
        Logger2.logInfoTagged(TAG, "onConnected");
        updateTimer(true);
    }

    @Override
    public void onReqSended() {
        FileLogger.info(TAG, "onReqSended");
    }

    @Override
    public void onRspReceived() {
        Logger2.logInfoTagged(TAG, "onRspReceived");
        updateTimer(true);
    }

    @Override
    public void onPushReceived() {
        Logger2.logInfoTagged(TAG, "onPushReceived");
        updateTimer(true);
    }

    /**
     * The awaited record is reported as K_OK before the period restarts.
     */
    @Override
    public synchronized void onHeartBeatRsp() {
        Logger2.logInfoTagged(TAG, "onHeartBeatRsp");
        if (this.waitHeartRspRecord != null) {
            this.waitHeartRspRecord.onHeartRsp();
        }
        updateTimer(true);
    }

    /**
     * Only logs; the timers stay armed, and the next arrival deals with the connection state.
     */
    @Override
    public synchronized void onDisconnected(int errCode, String connectedStatus) {
        FileLogger.info(TAG, "onDisconnected");
    }

    /**
     * Once set, it makes updateTimer and timer arrivals disarm and drop the record instead of
     * rescheduling.
     */
    @Override
    public synchronized void onShutDown() {
        this.isShutDown = true;
    }
}
