package org.chromium.net.impl;

import org.chromium.net.CronetException;
import org.chromium.net.ExperimentalUrlRequest;
import org.chromium.net.NetworkException;
import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataSink;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Stand-in for a request of Cronet's pure-Java engine (cronet-fallback is not served). The
 * callbacks run on the caller's executor in Cronet's order: onResponseStarted, onReadCompleted for
 * each chunk asked with read, then onSucceeded, or onFailed with a NetworkException.
 */
public class JavaUrlRequest extends ExperimentalUrlRequest {
    private final String url;
    private final Callback callback;
    private final Executor executor;
    private final String method;
    private final Map<String, String> headers;
    private final UploadDataProvider upload;
    private final Map<String, String> hostRules;
    private volatile HttpURLConnection connection;
    private volatile InputStream body;
    private volatile UrlResponseInfo info;
    private volatile boolean done;
    private long received;

    private JavaUrlRequest(Builder b) {
        url = b.url;
        callback = b.callback;
        executor = b.executor;
        method = b.method;
        headers = b.headers;
        upload = b.upload;
        hostRules = b.hostRules;
    }

    @Override
    public void start() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL target = new URL(url);
                    // a rule names its host as "host:port" or as "host" alone
                    String rule = hostRules.get(target.getAuthority());
                    if (rule == null) {
                        rule = hostRules.get(target.getHost());
                    }
                    if (rule != null) {
                        target = new URL(target.getProtocol() + "://" + rule + target.getFile());
                    }
                    HttpURLConnection conn = (HttpURLConnection) target.openConnection();
                    connection = conn;
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod(method);
                    if (rule != null) {
                        conn.setRequestProperty("Host", new URL(url).getHost());
                    }
                    for (Map.Entry<String, String> h : headers.entrySet()) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                    if (upload != null) {
                        byte[] data = readUpload();
                        conn.setDoOutput(true);
                        conn.setFixedLengthStreamingMode(data.length);
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(data);
                        }
                    }
                    int status = conn.getResponseCode();
                    info = new Info(url, status, conn.getResponseMessage(), conn.getHeaderFields());
                    body = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    callback.onResponseStarted(JavaUrlRequest.this, info);
                } catch (Throwable e) {
                    fail(e);
                }
            }
        });
    }

    private byte[] readUpload() throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final long length = upload.getLength();
        final IOException[] error = new IOException[1];
        final boolean[] last = new boolean[1];
        UploadDataSink sink = new UploadDataSink() {
            @Override public void onReadSucceeded(boolean finalChunk) { last[0] = finalChunk; }
            @Override public void onReadError(Exception e) { error[0] = new IOException(e); }
            @Override public void onRewindSucceeded() { }
            @Override public void onRewindError(Exception e) { error[0] = new IOException(e); }
        };
        ByteBuffer buffer = ByteBuffer.allocate(16 * 1024);
        while ((length < 0 && !last[0]) || out.size() < length) {
            buffer.clear();
            upload.read(sink, buffer);
            if (error[0] != null) {
                throw error[0];
            }
            buffer.flip();
            if (!buffer.hasRemaining() && length >= 0) {
                throw new IOException("upload ended at " + out.size() + " of " + length);
            }
            out.write(buffer.array(), 0, buffer.limit());
        }
        upload.close();
        return out.toByteArray();
    }

    @Override
    public void read(final ByteBuffer buffer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int n = -1;
                    if (body != null) {
                        byte[] chunk = new byte[buffer.remaining()];
                        n = body.read(chunk);
                        if (n > 0) {
                            buffer.put(chunk, 0, n);
                        }
                    }
                    if (n < 0) {
                        done = true;
                        close();
                        callback.onSucceeded(JavaUrlRequest.this, info);
                        return;
                    }
                    received += n;
                    ((Info) info).received = received;
                    callback.onReadCompleted(JavaUrlRequest.this, info, buffer);
                } catch (Throwable e) {
                    fail(e);
                }
            }
        });
    }

    private void fail(Throwable e) {
        done = true;
        close();
        int code = NetworkException.ERROR_OTHER;
        if (e instanceof UnknownHostException) {
            code = NetworkException.ERROR_HOSTNAME_NOT_RESOLVED;
        } else if (e instanceof ConnectException) {
            code = NetworkException.ERROR_CONNECTION_REFUSED;
        } else if (e instanceof SocketTimeoutException) {
            code = NetworkException.ERROR_TIMED_OUT;
        }
        callback.onFailed(this, info, new JavaNetworkException(String.valueOf(e), e, code));
    }

    private void close() {
        try {
            if (body != null) {
                body.close();
            }
        } catch (IOException ignored) {
            // already closing
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public void followRedirect() {
        // HttpURLConnection follows redirects itself, so none is reported.
    }

    @Override
    public void cancel() {
        if (!done) {
            done = true;
            close();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onCanceled(JavaUrlRequest.this, info);
                }
            });
        }
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public void getStatus(StatusListener listener) {
        listener.onStatus(done ? Status.INVALID : (info == null ? Status.CONNECTING : Status.READING_RESPONSE));
    }

    static class JavaNetworkException extends NetworkException {
        private final int code;

        JavaNetworkException(String message, Throwable cause, int code) {
            super(message, cause);
            this.code = code;
        }

        @Override public int getErrorCode() { return code; }
        @Override public int getCronetInternalErrorCode() { return 0; }
        @Override public boolean immediatelyRetryable() { return false; }
    }

    static class Info extends UrlResponseInfo {
        private final String url;
        private final int status;
        private final String statusText;
        private final Map<String, List<String>> headers = new LinkedHashMap<>();
        volatile long received;

        Info(String url, int status, String statusText, Map<String, List<String>> fields) {
            this.url = url;
            this.status = status;
            this.statusText = statusText;
            for (Map.Entry<String, List<String>> e : fields.entrySet()) {
                if (e.getKey() != null) {
                    headers.put(e.getKey(), e.getValue());
                }
            }
        }

        @Override public String getUrl() { return url; }
        @Override public List<String> getUrlChain() { return Collections.singletonList(url); }
        @Override public int getHttpStatusCode() { return status; }
        @Override public String getHttpStatusText() { return statusText; }
        @Override public Map<String, List<String>> getAllHeaders() { return headers; }
        @Override public boolean wasCached() { return false; }
        @Override public String getNegotiatedProtocol() { return "http/1.1"; }
        @Override public String getProxyServer() { return null; }
        @Override public long getReceivedByteCount() { return received; }

        @Override
        public List<Map.Entry<String, String>> getAllHeadersAsList() {
            List<Map.Entry<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                for (String v : e.getValue()) {
                    list.add(new AbstractMap.SimpleEntry<>(e.getKey(), v));
                }
            }
            return list;
        }
    }

    static class Builder extends ExperimentalUrlRequest.Builder {
        private final String url;
        private final Callback callback;
        private final Executor executor;
        private final Map<String, String> hostRules;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String method = "GET";
        private UploadDataProvider upload;

        Builder(String url, Callback callback, Executor executor, String userAgent, Map<String, String> hostRules) {
            this.url = url;
            this.callback = callback;
            this.executor = executor;
            this.hostRules = hostRules;
            headers.put("User-Agent", userAgent);
        }

        @Override
        public Builder setHttpMethod(String method) {
            this.method = method;
            return this;
        }

        @Override
        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        @Override public Builder disableCache() { return this; }
        @Override public Builder setPriority(int priority) { return this; }
        @Override public Builder allowDirectExecutor() { return this; }

        @Override
        public Builder setUploadDataProvider(UploadDataProvider provider, Executor uploadExecutor) {
            this.upload = provider;
            if ("GET".equals(method)) {
                method = "POST";
            }
            return this;
        }

        @Override
        public JavaUrlRequest build() {
            return new JavaUrlRequest(this);
        }
    }
}
