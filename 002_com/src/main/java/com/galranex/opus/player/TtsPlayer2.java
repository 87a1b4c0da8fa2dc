/*
 * Speaks text by wrapping each utterance in a TextTtsRequest and keeping requests on a stack,
 * where a non-empty stack counts as playing. speak stops whatever is on top before pushing the new
 * request, attaching an internal listener and starting it. That listener pops the request only
 * when its id matches the top, on completion or error, and forwards the event to a weakly held
 * PlaybackListener. stop and release pop the top request regardless of id and stop or release it.
 */
package com.galranex.opus.player;

import android.text.TextUtils;

import com.galranex.opus.request.TextTtsRequest;
import com.galranex.opus.request.TtsRequest;
import com.galranex.opus.request.TtsTask;
import com.tencent.ngg.utils.Logger2;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class TtsPlayer2 {
    /**
     * Held weakly, so events are dropped once the caller no longer keeps its listener.
     */
    private WeakReference<PlaybackListener> listener;

    private Stack<TtsRequest> requestStack = new Stack<>();
    private String appId;
    private String voice;

    private boolean released = false;

    public TtsPlayer2() {
        this("YOUR_TTS_APP_ID");
    }

    public TtsPlayer2(String appId) {
        this.appId = appId;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setListener(PlaybackListener listener) {
        if (listener != null) {
            this.listener = new WeakReference<PlaybackListener>(listener);
        }
    }

    public boolean isPlaying() {
        Logger2.logDebugTagged("TTSPlayer_TTSPlayer", "playing is " + !requestStack.empty());
        // Playing means only that the stack is not empty, which lasts from push until a pop by
        // stop, release or a matching completion or error.
        return !requestStack.empty();
    }

    public int speak(String utterance) {

        if (TextUtils.isEmpty(utterance)) {
            // Null or empty text returns -1 and leaves current playback alone.
            return -1;
        }

        TtsRequest request = new TextTtsRequest(utterance);
        return pushRequest(request);
    }

    private int pushRequest(TtsRequest request) {

        // 1. 如果正在播放，则停止
        if (isPlaying()) {
            // Stopping first pops the old request, so a late event from it no longer matches the
            // top and does not pop the new one, though the event is still forwarded.
            stop();
        }

        // 2. 停止后，将其放到队列当中
        requestStack.push(request);
        // The listener is set before start is called, so any event raised from start already
        // reaches internalListener.
        request.setListener(internalListener);
        // Whatever request.start returns is passed back to the caller unchanged.
        return request.start();
    }

    public void stop() {
        Logger2.logDebugTagged("TTSPlayer_TTSPlayer", "tts stop");

        if (requestStack.empty()) {
            Logger2.logDebugTagged("TTSPlayer_TTSPlayer", "mRequestStack is empty");
            return;
        }

        // -1 pops the top request without comparing ids.
        TtsTask request = popRequest(-1);

        if (request != null) {
            request.stop();
        }
    }

    public void release() {
        Logger2.logDebugTagged("TTSPlayer_TTSPlayer", "tts release");

        if (requestStack.empty()) {
            Logger2.logDebugTagged("TTSPlayer_TTSPlayer", "mRequestStack is empty");
            return;
        }

        TtsTask request = popRequest(-1);
        if (request != null) {
            request.release();
        }
    }

    //===========================internal listener============================

    private PlaybackListener internalListener = new PlaybackListener() {
        @Override
        public void onStart(int seq) {
            if (listener != null) {
                PlaybackListener wrapped = listener.get();
                if (wrapped != null) {
                    wrapped.onStart(seq);
                }
            }
        }

        @Override
        public void onException(int seq, int code) {
            Logger2.logDebugTagged("TTSPlayer_TTSPlayer", "onException requestId:" + seq + " errCode:" + code);
            // 出现异常，删除当前stack
            popRequest(seq);

            // The failing request is popped only if it is still on top; the error is forwarded to
            // the caller either way.
            if (listener != null) {
                PlaybackListener wrapped = listener.get();
                if (wrapped != null) {
                    wrapped.onException(seq, code);
                }
            }
        }

        @Override
        public void onCompletion(int seq) {
            Logger2.logDebugTagged("TTSPlayer_TTSPlayer", "onException requestId:" + seq);
            // As with errors, only a matching top request is popped, and the completion is then
            // forwarded.
            popRequest(seq);
            if (listener != null) {
                PlaybackListener wrapped = listener.get();
                if (wrapped != null) {
                    wrapped.onCompletion(seq);
                }
            }
        }
    };

    /**
     * Synchronized on the player instance. A negative seq pops the top unconditionally; otherwise
     * only a top whose getRequestId equals seq is popped, and null means nothing was removed.
     * Example: top id 7 and seq 5 leave the stack as it is.
     */
    private synchronized TtsTask popRequest(int seq) {
        Logger2.logDebugTagged("TTSPlayer_TTSPlayer", "popStackSafely requestId:" + seq);

        // 弹出当前最上面的一个
        if (!requestStack.isEmpty()) {
            if (seq < 0) {
                Logger2.logDebugTagged("TTSPlayer_TTSPlayer", "popStackSafely success:" + seq);
                return requestStack.pop();
            } else {
                TtsTask task = requestStack.peek();
                if (seq == task.getRequestId()) {
                    Logger2.logDebugTagged("TTSPlayer_TTSPlayer", "popStackSafely success:" + seq);
                    return requestStack.pop();
                } else {
                    Logger2.logDebugTagged("TTSPlayer_TTSPlayer", "popStackSafely fail:" + seq);
                    return null;
                }
            }
        } else {
            Logger2.logDebugTagged("TTSPlayer_TTSPlayer", "popStackSafely fail mRequestStack is empty:" + seq);
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("TTSPlayer:");
        builder.append("\n");

        builder.append("mRequestStack size:");
        builder.append(requestStack.size());
        builder.append("\n");

        builder.append("isPlayer:");
        builder.append(isPlaying());
        builder.append("\n");

        // Lists requests from the bottom of the stack up, since Stack iterates in insertion order.
        for (TtsRequest task : requestStack) {
            builder.append("request:");
            builder.append(task.toString());
            builder.append("\n");
        }
        return builder.toString();
    }
}
