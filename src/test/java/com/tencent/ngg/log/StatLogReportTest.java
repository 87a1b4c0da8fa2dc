package com.tencent.ngg.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.pluginframework.core.NBFStatLogStub;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.process.ServiceManagerClient;
import com.tencent.ngg.process.ServiceProvider;
import com.tencent.ngg.api.stat.NetworkStrategy;
import com.tencent.ngg.log.config.LogReportManager;
import com.tencent.ngg.log.config.NetworkChangeManager;
import com.tencent.ngg.log.jce.DurationReport;
import com.tencent.ngg.log.jce.StatReportItem;
import com.tencent.ngg.log.jce.StatReportRequest;
import com.tencent.ngg.log.jce.StatReportResponse;
import com.tencent.ngg.log.processor.STLogProcessor;
import com.tencent.ngg.log.utils.JceUtils2;
import com.tencent.ngg.wupdata.log.STLogItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * A log item written through StatLogImpl reaches its processor's report queue and is sent as a
 * StatReportRequest; the server's answer decides whether it leaves the queue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatLogReportTest {
    private static final byte LEVEL = 100;
    private final List<JceStruct> sent = new CopyOnWriteArrayList<>();
    private final List<NetworkStrategy.RequestCallback> callbacks = new CopyOnWriteArrayList<>();
    private StatLogImpl statLog;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        statLog = new StatLogImpl(app);
        statLog.initLogger(app);
        statLog.setLogListener(this::record);
    }

    private int record(JceStruct request, NetworkStrategy.RequestCallback callback) {
        sent.add(request);
        callbacks.add(callback);
        return 1000 + sent.size();
    }

    private STLogItem writeItem(String event) throws InterruptedException {
        DurationReport data = new DurationReport();
        data.type = 2;
        data.eventName = event;
        data.startTime = 10;
        data.endTime = 20;
        STLogItem item = new STLogItem();
        item.logSuperType = 3;
        item.logSubType = 7;
        item.logLevel = LEVEL;
        item.logData = data;
        int before = sent.size();
        statLog.writeLogItem(item);
        // The log thread posts with a 1 ms delay, measured on Robolectric's clock.
        for (int i = 0; i < 100 && sent.size() == before; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            Thread.sleep(20);
        }
        assertEquals("one request sent", before + 1, sent.size());
        return item;
    }

    private STLogProcessor processor() {
        return LogReportManager.getInstance().processors.get(LEVEL);
    }

    @Test
    public void itemIsQueuedAndSentThenLeavesQueueOnSuccess() throws Exception {
        STLogItem item = writeItem("open_page");
        StatReportRequest req = (StatReportRequest) sent.get(sent.size() - 1);
        StatReportItem reported = req.statReport.get(0);
        assertEquals(LEVEL, req.logLevel);
        assertEquals(7, reported.type);
        assertArrayEquals(JceUtils2.encodeJceStruct(item.logData), reported.data);
        int seq = 1000 + sent.size();
        assertTrue("in the report queue", processor().reportCache.containsKey(seq));

        StatReportResponse ok = new StatReportResponse();
        ok.ret = 0;
        callbacks.get(callbacks.size() - 1).onSucceed(seq, req, ok);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("acknowledged item leaves the queue", !processor().reportCache.containsKey(seq));
    }

    @Test
    public void aReportOfTheAppsStatLogIsKeptByTheBackend() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // As FrameworkApplication starts the network service and NBFCoreServiceManager the stat log.
            Robolectric.setupContentProvider(ServiceProvider.class, app.getPackageName() + ".ngg.ServiceProvider");
            Bundle services = new Bundle();
            services.putStringArrayList("start_service", new ArrayList<>(Arrays.asList("network_connection")));
            ServiceManagerClient.startServer(app, services);
            NetWorkInitParam param = PluginBackend.gatewayParam(server);
            NBFStatLogStub.getInstance().init(app, param);
            DurationReport data = new DurationReport();
            data.eventName = "open_page";
            STLogItem item = new STLogItem();
            item.logSubType = 7;
            item.logLevel = LEVEL;
            item.logData = data;

            NBFStatLogStub.getInstance().reportST(item);
            for (int i = 0; i < 3000 && (server.store.stored("", StatReportItem.class).isEmpty()
                    || !processor().reportCache.isEmpty()); i++) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(5));
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            List<JceStruct> kept = server.store.stored("", StatReportItem.class);
            assertEquals(1, kept.size());
            assertEquals(7, ((StatReportItem) kept.get(0)).type);
            assertArrayEquals(JceUtils2.encodeJceStruct(data), ((StatReportItem) kept.get(0)).data);
            assertTrue("the answered batch leaves the queue", processor().reportCache.isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void levelNoReportIsNeitherQueuedNorSent() throws Exception {
        STLogItem item = new STLogItem();
        item.logLevel = 102;
        DurationReport data = new DurationReport();
        data.eventName = "silent";
        item.logData = data;
        statLog.writeLogItem(item);
        for (int i = 0; i < 10; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            Thread.sleep(20);
        }
        assertTrue(sent.isEmpty());
        assertTrue(LogReportManager.getInstance().processors.get((byte) 102) == null);
    }

    private int cachedCount(byte[]... contents) {
        int n = 0;
        for (StatReportItem cached : processor().reportCache.values()) {
            for (byte[] content : contents) {
                n += Arrays.equals(content, cached.data) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void itemsWrittenWithoutSenderStayQueuedThroughAFailedReconnectBatch() throws Exception {
        statLog.setLogListener(null);
        byte[][] contents = new byte[2][];
        for (int i = 0; i < 2; i++) {
            DurationReport data = new DurationReport();
            data.eventName = "offline_" + i;
            STLogItem item = new STLogItem();
            item.logSubType = 7;
            item.logLevel = LEVEL;
            item.logData = data;
            contents[i] = JceUtils2.encodeJceStruct(data);
            statLog.writeLogItem(item);
        }
        for (int i = 0; i < 100 && (processor() == null || cachedCount(contents) < 2); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            Thread.sleep(20);
        }
        assertEquals("both unsent items queued", 2, cachedCount(contents));

        statLog.setLogListener(this::record);
        NetworkChangeManager.getInstance().networkStateTracker.notifyApnChanged(APN.WIFI);
        StatReportRequest batch = (StatReportRequest) sent.get(sent.size() - 1);
        assertTrue("the reconnect batch carries the queued items", batch.statReport.size() >= 2);
        StatReportResponse refused = new StatReportResponse();
        refused.ret = 1;
        callbacks.get(callbacks.size() - 1).onSucceed(1000 + sent.size(), batch, refused);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a failed batch keeps its items for the next reconnect", 2, cachedCount(contents));
    }
}
