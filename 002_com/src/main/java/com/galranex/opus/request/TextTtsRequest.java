package com.galranex.opus.request;

import android.util.Pair;

import com.galranex.opus.decoder.OpusDecoder;
import com.galranex.opus.player.PcmPlayer;
import com.galranex.opus.player.PlayerCallback;
import com.galranex.opus.player.TtsRequester;
import com.qq.taf.jce.JceInputStream;
import com.tencent.ngg.ttsplayer.common.jce.TTSCommonData;
import com.tencent.ngg.ttsplayer.network.NetworkListener;

/**
 * Speaks one utterance, given as the address of its synthesized speech: the speech service streams
 * TTSCommonData packets, each is decoded from Opus to PCM and queued on the player. The first packet configures decoder and player; the player's end
 * completes the request.
 */
public class TextTtsRequest extends TtsRequest {
    /** Code reported when the player fails. */
    public static final int ERROR_PLAYER = -3;

    private final String text;
    private final TtsRequester requester = new TtsRequester();
    private final OpusDecoder decoder = new OpusDecoder();
    private final PcmPlayer player = new PcmPlayer();
    private volatile int requestId = -1;
    private boolean configured = false;
    private boolean started = false;

    public TextTtsRequest(String text) {
        this.text = text;
    }

    @Override
    public int getRequestId() {
        return requestId;
    }

    @Override
    public synchronized int start() {
        player.setCallback(new PlayerCallback() {
            @Override
            public void onReady() {
            }

            @Override
            public void onError() {
                if (listener != null) {
                    listener.onException(requestId, ERROR_PLAYER);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onCompletion(requestId);
                }
            }
        });
        requestId = requester.sendRequest(text, new NetworkListener() {
            @Override
            public void onResult(int id, int code, boolean isEnd, byte[] data) {
                onPacket(id, code, data);
            }
        });
        player.setPlayUniqueId(requestId);
        return requestId;
    }

    private synchronized void onPacket(int id, int code, byte[] data) {
        if (code != 0) {
            if (listener != null) {
                listener.onException(id, code);
            }
            return;
        }
        if (data == null) {
            return;
        }
        TTSCommonData packet = new TTSCommonData();
        JceInputStream in = new JceInputStream(data);
        in.setServerEncoding("UTF-8");
        packet.readFrom(in);
        if (!configured) {
            configured = true;
            decoder.initDecoder(packet);
            decoder.setSessionId(packet.sessionId);
            player.configure(packet.pcmSampleRate, packet.opusChannels);
        }
        Pair<Integer, short[]> pcm = decoder.decode(packet);
        if (pcm != null && player.playPCM(packet, pcm, id) && !started) {
            started = true;
            if (listener != null) {
                listener.onStart(id);
            }
        }
    }

    @Override
    public synchronized void stop() {
        requester.cancel();
        player.stop();
        decoder.release();
    }

    @Override
    public synchronized void release() {
        requester.cancel();
        player.release();
        decoder.release();
    }

    @Override
    public String toString() {
        return "TextTtsRequest{id=" + requestId + ", text=" + text + "}";
    }
}
