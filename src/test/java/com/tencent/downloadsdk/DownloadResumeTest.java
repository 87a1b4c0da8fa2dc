package com.tencent.downloadsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.tencent.nbf.AppContextHolder;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A download through DownloadManager on halley's downloader that breaks half way, then is added
 * again and resumes from the saved section with a Range request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadResumeTest {
    private static final int SIZE = 100 * 1024;
    private final byte[] body = new byte[SIZE];
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < SIZE; i++) {
            body[i] = (byte) (i * 31 + 7);
        }
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/plugin.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            try (OutputStream out = exchange.getResponseBody()) {
                if (range == null) {
                    // The first answer announces the whole file but the connection drops half way.
                    exchange.sendResponseHeaders(200, SIZE);
                    out.write(body, 0, SIZE / 2);
                    out.flush();
                    throw new java.io.IOException("dropped");
                }
                int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (SIZE - 1) + "/" + SIZE);
                exchange.sendResponseHeaders(206, SIZE - from);
                out.write(body, from, SIZE - from);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void brokenDownloadResumesFromSavedSection() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plugins");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/plugin.apk";

        Recorder first = new Recorder();
        DownloadTask task = newTask(dir, url, first);
        assertTrue(DownloadManager.getInstance().addTask(task));
        assertTrue("first attempt fails", first.failed.await(20, TimeUnit.SECONDS));
        assertTrue(new File(dir, "ava.apk.yyb").length() >= SIZE / 2);
        assertTrue("sections saved", new File(dir, "ava.apk.bdcfg").exists());

        Recorder second = new Recorder();
        assertTrue(DownloadManager.getInstance().addTask(newTask(dir, url, second)));
        assertTrue("second attempt completes", second.completed.await(20, TimeUnit.SECONDS));

        assertEquals("bytes=" + (SIZE / 2) + "-" + (SIZE - 1), ranges.get(ranges.size() - 1));
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "ava.apk").toPath()));
        assertEquals(SIZE, second.lastTotal);
        assertTrue(second.lastReceived == SIZE);
        assertTrue(!new File(dir, "ava.apk.bdcfg").exists());
    }

    private DownloadTask newTask(File dir, String url, Recorder recorder) {
        DownloadTask task = new DownloadTask(100, "ava-plugin", 0, 0, dir.getPath(), "ava.apk",
                Collections.singletonList(url));
        task.addListener(recorder);
        return task;
    }

    private static class Recorder implements DownloadCallback {
        final CountDownLatch failed = new CountDownLatch(1);
        final CountDownLatch completed = new CountDownLatch(1);
        volatile long lastTotal;
        volatile long lastReceived;

        @Override public void onStart(int type, String taskId) { }
        @Override public void onProgress(int type, String taskId, long totalLen, long receivedLen, double speed) {
            lastTotal = totalLen;
            lastReceived = receivedLen;
        }
        @Override public void onFailed(int type, String taskId, int code, byte[] response, String realPath) {
            failed.countDown();
        }
        @Override public void onDetected(int type, String taskId, long totalLength, String realPath, String contentType) { }
        @Override public void onCompleted(int type, String taskId, String path, String contentType) {
            completed.countDown();
        }
        @Override public void onPaused(int type, String taskId) { }
        @Override public void onCreated(int type, String taskId, String realPath) { }
        @Override public void onReportKey(int type, String taskId, String reportKey) { }
    }
}
