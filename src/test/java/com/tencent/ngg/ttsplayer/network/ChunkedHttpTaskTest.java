package com.tencent.ngg.ttsplayer.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The TTS audio request: each chunk of the reply, a 4-byte length and then that many bytes, is
 * handed to the listener; the last call says the request ended and how.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChunkedHttpTaskTest {
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // announces a chunk of 8 bytes, then the connection ends after 3 of them
        server.createContext("/tts", exchange -> {
            requests.incrementAndGet();
            byte[] body = {0, 0, 0, 8, 1, 2, 3};
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private ChunkedHttpTask task() {
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/tts";
        return new ChunkedHttpTask(1, url, (id, code, isEnd, data) ->
                results.add(code + (isEnd ? " end" : " chunk") + (data == null ? "" : " " + data.length)));
    }

    @Test
    public void aCutReplyEndsInAnErrorAndNoEmptyChunk() {
        task().run();
        assertEquals("[-1 end]", results.toString());
    }

    @Test
    public void aRequestCancelledBeforeItRunsFetchesNothing() {
        ChunkedHttpTask task = task();
        task.cancel();
        task.run();
        assertEquals(0, requests.get());
        assertEquals("[-1 end]", results.toString());
    }
}
