package org.chromium.net.impl;

import org.chromium.net.BidirectionalStream;
import org.chromium.net.ExperimentalBidirectionalStream;
import org.chromium.net.ExperimentalCronetEngine;
import org.chromium.net.ExperimentalUrlRequest;
import org.chromium.net.UrlRequest;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandlerFactory;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Stand-in for Cronet's pure-Java engine (cronet-fallback is not served): every request goes over
 * HttpURLConnection; a host named in a MAP rule is connected at the rule's address.
 */
public class JavaCronetEngine extends ExperimentalCronetEngine {
    private final String userAgent;
    private final Map<String, String> hostRules;

    JavaCronetEngine(String userAgent, Map<String, String> hostRules) {
        this.userAgent = userAgent;
        this.hostRules = hostRules;
    }

    @Override
    public ExperimentalUrlRequest.Builder newUrlRequestBuilder(String url, UrlRequest.Callback callback, Executor executor) {
        return new JavaUrlRequest.Builder(url, callback, executor, userAgent, hostRules);
    }

    @Override
    public ExperimentalBidirectionalStream.Builder newBidirectionalStreamBuilder(String url, BidirectionalStream.Callback callback, Executor executor) {
        throw new UnsupportedOperationException("bidirectional streams need the native engine");
    }

    @Override
    public String getVersionString() {
        return "Cronet/72.3626.96@java";
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void startNetLogToFile(String fileName, boolean logAll) {
    }

    @Override
    public void stopNetLog() {
    }

    @Override
    public byte[] getGlobalMetricsDeltas() {
        return new byte[0];
    }

    @Override
    public URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }

    @Override
    public URLStreamHandlerFactory createURLStreamHandlerFactory() {
        return null;
    }
}
