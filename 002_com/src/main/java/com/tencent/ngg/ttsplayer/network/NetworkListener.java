/*
 * Callback receiving each response frame and a request's final status.
 */
package com.tencent.ngg.ttsplayer.network;

public interface NetworkListener {
    void onResult(int requestId, int code, boolean isEnd, byte[] data);
}
