package com.tencent.halley.common.channel.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for the Halley SDK's direct HTTP task (not served by any registry): one POST over
 * HttpURLConnection; errorCode -1 for a transport error.
 */
public class DirectRetryHttpTask {
    private final String url;
    private final Map<String, String> headers;
    private final byte[] body;
    private final int timeoutMs;
    private int reqReason;
    private String reportServiceId;
    public long bizCost;

    private DirectRetryHttpTask(String url, Map<String, String> headers, byte[] body, int timeoutMs) {
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.timeoutMs = timeoutMs;
    }

    public static DirectRetryHttpTask forInner(String url, boolean isGet, Map<String, String> headers, byte[] body,
                                               int timeoutMs, String uniqueId, boolean useProxy, Object scheduler) {
        return new DirectRetryHttpTask(url, headers, body, timeoutMs);
    }

    public void setReqReason(int reason) {
        reqReason = reason;
    }

    public void setReportServiceid(String serviceId) {
        reportServiceId = serviceId;
    }

    public HttpResponseData execute() {
        HttpResponseData rsp = new HttpResponseData();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            rsp.httpStatus = conn.getResponseCode();
            InputStream in = rsp.httpStatus >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream is = in) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = is.read(buf)) != -1) {
                        data.write(buf, 0, n);
                    }
                }
            }
            rsp.body = data.toByteArray();
        } catch (Exception e) {
            rsp.errorCode = -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return rsp;
    }

    /** Nothing is reported here. */
    public void doReport(boolean force) {
    }
}
