/*
 * Runnable that fetches a URL and reads the response body as length-prefixed frames. Each frame is
 * a 4-byte big-endian length followed by that many bytes. Every frame goes to the NetworkListener
 * with isEnd false, followed by one final callback with isEnd true. Codes passed back: 0 for
 * success, -1 for cancellation, I/O errors or a truncated frame, -2 for an empty URL, and
 * otherwise the HTTP status. The cancelled flag is checked before connecting and before each
 * frame.
 */
package com.tencent.ngg.ttsplayer.network;

import android.text.TextUtils;

import com.tencent.ngg.utils.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ChunkedHttpTask implements Runnable {
    private int requestId;

    private String url;
    private InputStream stream;
    private volatile HttpURLConnection connection;

    private NetworkListener listener;
    /**
     * Volatile because cancel() is called from another thread while run() polls the flag.
     */
    private volatile boolean cancelled = false;

    public ChunkedHttpTask(int requestId, String url, NetworkListener listener) {
        this.requestId = requestId;
        this.url = url;
        this.listener = listener;
    }

    /**
     * Does not interrupt a read that is already blocking; it takes effect at the next check in
     * run().
     */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        try {
            if (cancelled) {
                notifyResult(-1, true, null, null);
                return;
            }

            if (TextUtils.isEmpty(url)) {
                notifyResult(-2, true, null, null);
                return;
            }

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);

            connection.setRequestProperty("User-agent",
                "  Mozilla/5.0 (Windows NT 6.1; WOW64; rv:33.0) Gecko/20100101 Firefox/33.0");

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                stream = connection.getInputStream();
                int jceLength = 0;
                do {
                    // [BEGIN]分片读取数据
                    if (cancelled) {
                        notifyResult(-1, true, null, null);
                        return;
                    }
                    // A zero or negative length, or fewer than 4 bytes left in the stream, ends
                    // the loop and leads to the final success callback.
                    jceLength = readLength(stream);
                    Logger2.logDebugTagged("HttpChunkedNetworkTask", "[devuser] jceLength: " + jceLength);

                    if (jceLength > 0) {
                        byte[] buffer = readFully(stream, jceLength);
                        // The stream ended partway through a frame, so the request ends as a
                        // failure.
                        if (buffer == null) {
                            notifyResult(-1, true, null, null);
                            return;
                        }
                        // A frame read while cancellation was requested is dropped; the next loop
                        // pass then reports -1.
                        if (!cancelled) {
                            notifyResult(0, false, null, buffer);
                        }
                    }
                    // [END]分片读取数据
                } while (jceLength > 0);
                notifyResult(0, true, null, null);
            } else {
                // Non-200 statuses are passed through as the code, e.g. 404, with no body read.
                notifyResult(connection.getResponseCode(), true, null, null);
            }
        } catch (MalformedURLException e) {
            notifyResult(-1, true, e, null);
            e.printStackTrace();
        } catch (IOException e) {
            notifyResult(-1, true, e, null);
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyResult(int code, boolean isEnd, Exception e, byte[] buffer) {
        Logger2.logDebugTagged("HttpChunkedNetworkTask",
            "[devuser] [onHttp] onFinish() errorCode: " + code
                + "isEnd:" + isEnd + (e == null ? "" : ", has exception: " + e.getMessage()));
        if (listener == null) {
            Logger2.logErrorTagged("HttpChunkedNetworkTask", "[devuser] [onHttp] mNetworkListener is null!");
            return;
        }
        listener.onResult(requestId, code, isEnd, buffer);
    }

    // Each chunk is preceded by a 4-byte length; returns 0 when no full length could be read
    private int readLength(InputStream stream) throws IOException {
        byte[] buffer = readFully(stream, 4);
        if (buffer != null && buffer.length == 4) {
            return bytesToInt(buffer);
        }
        return 0;
    }

    // Returns null if the stream ends before readLength bytes were read
    private byte[] readFully(InputStream stream, int readLength) throws IOException {
        // Reads in pieces of at most 2048 bytes, looping because read may return fewer bytes than
        // asked. For example, 5000 bytes takes requests of 2048, 2048 and 904 at most. A read
        // returning -1 at end of stream stops early and leaves readLength positive.
        int defaultLength = 2048;
        if (readLength <= defaultLength) {
            defaultLength = readLength;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[defaultLength];
        int length = readLength > defaultLength ? defaultLength : readLength;
        while (true) {
            length = stream.read(buffer, 0, length);
            if (length > 0) {
                readLength -= length;
                baos.write(buffer, 0, length);
                length = readLength > defaultLength ? defaultLength : readLength;
                if (readLength <= 0) {
                    break;
                }
            } else {
                break;
            }
        }
        if (readLength > 0) {
            return null;
        }
        return baos.toByteArray();
    }

    // Big-endian 4-byte integer
    private int bytesToInt(byte[] bytes) {
        // For example, bytes 00 00 01 02 give 0x00000102 = 258.
        return ((bytes[3] & 255) | (((bytes[2] & 255) << 8) | ((bytes[1] & 255) << 16))) | ((bytes[0] & 255) << 24);
    }

}
