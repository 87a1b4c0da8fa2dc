/*
 * Starts a ChunkedHttpTask for the text on the thread pool under a fresh id from
 * SequenceGenerator, returns that id at once, and relays each result to the caller's listener.
 */
package com.galranex.opus.player;

import com.tencent.ngg.ttsplayer.network.ChunkedHttpTask;
import com.tencent.ngg.ttsplayer.network.NetworkListener;
import com.tencent.ngg.ttsplayer.network.SequenceGenerator;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.utils.ThreadPool;

public class TtsRequester {

    /**
     * Only the most recent task is kept, so cancel reaches the last request sent and none before
     * it.
     */
    private ChunkedHttpTask request;

    public int sendRequest(String text, final NetworkListener listener) {
        Logger2.logDebugTagged("TTSEngine", "sendTTSRequest->" + text);
        int requestId = SequenceGenerator.nextId();

        // The wrapper tolerates a null listener, dropping results instead of failing.
        request = new ChunkedHttpTask(requestId, text, new NetworkListener() {
            @Override
            public void onResult(int id, int len, boolean success, byte[] buffer) {
                if (listener != null) {
                    listener.onResult(id, len, success, buffer);
                }
            }
        });

        Logger2.logDebugTagged("TTSEngine", "requestId:" + requestId);
        ThreadPool.getInstance().execute(request);
        return requestId;
    }

    public void cancel() {
        if (request != null) {
            request.cancel();
        }
    }
}
