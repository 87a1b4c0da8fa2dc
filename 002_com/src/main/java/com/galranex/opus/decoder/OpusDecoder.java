/*
 * Turns packets of Opus-encoded speech into 16-bit PCM samples through a decoder handle obtained
 * from Opus. initDecoder must run first: it reads sample rate, channel count and bit rate from a
 * TTSCommonData and stores the handle that decode later passes to decodeFrames. decode walks the
 * packet's voiceData items in order, decodes each frame into a scratch array and appends the
 * samples it produced, returning them paired with the packet's sequence number. release marks the
 * object released, after which decode returns null, and destroys the handle; a session id is kept
 * alongside for callers.
 */
package com.galranex.opus.decoder;

import android.text.TextUtils;
import android.util.Pair;

import com.galranex.opus.encode.Opus;
import com.tencent.ngg.ttsplayer.common.jce.TTSCommonData;
import com.tencent.ngg.ttsplayer.common.jce.TTSItem;
import com.tencent.ngg.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class OpusDecoder {

    private Opus opus;
    /**
     * Zero until initDecoder stores the value from createDecoder; decode passes whatever is stored
     * here, so initDecoder must have run first.
     */
    private long decoderHandle = 0;
    private String sessionId = "";
    /**
     * Set by release and cleared by initDecoder, so a decoder can be created again after a
     * release.
     */
    private boolean released = false;

    public OpusDecoder() {
        opus = new Opus();
    }

    public void initDecoder(TTSCommonData proxyData) {
        if (proxyData == null) {
            return;
        }

        int pcmRate = (int) proxyData.pcmSampleRate;
        int channels = (int) proxyData.opusChannels;
        int bitRate = (int) proxyData.opusBitRate;
        long decoder = opus.createDecoder(pcmRate, channels, bitRate);
        decoderHandle = decoder;
        released = false;
        Logger2.logDebugTagged("TTSDecoder", "pcmSampleRate: "+pcmRate+",opusChannels: "+channels+", opusBitRate"+bitRate);
    }

    public Pair<Integer, short[]> decode(TTSCommonData proxyData) {
        if (proxyData == null) {
            return null;
        }

        // After release the handle has been destroyed, so decoding is refused with null instead of
        // reaching opus.decode.
        if (released) {
            return null;
        }

        ArrayList<TTSItem> voiceData = proxyData.voiceData;

        long start = System.currentTimeMillis();

        short[] samples = decodeFrames(decoderHandle, voiceData);
        Logger2.logDebugTagged("TTSDecoder", " decodeOneByOne end, cost time: " + (System.currentTimeMillis() - start));

        Logger2.logDebugTagged("TTSDecoder", "decode " + proxyData.seq + " package, decode data size.: " + (samples == null ? 0 : samples.length) + ", isLast: " + proxyData.isLast);
        // On this path the Pair itself is never null; its sample array is null when no frame
        // produced samples, and seq is narrowed to int.
        return new Pair<>((int) proxyData.seq, samples);
    }

    /**
     * Joins two sample arrays into a new array, a first then b; either side may be null, and null
     * comes back only when both are.
     */
    private short[] concatSamples(short[] a, short[] b) {
        if (b == null) {
            return a == null ? null : a.clone();
        }

        if (a == null) {
            return b.clone();
        }

        short[] newSamples = new short[a.length + b.length];
        System.arraycopy(a, 0, newSamples, 0, a.length);
        System.arraycopy(b, 0, newSamples, a.length, b.length);
        return newSamples.clone();
    }

    private short[] decodeFrames(long handle, List<TTSItem> frames) {
        // A null or empty frame list yields null, not an empty array.
        if (frames == null || frames.size() == 0) {
            return null;
        }

        short[] samples = null;
        for (int i = 0; i < frames.size(); ++i) {
            TTSItem frame = frames.get(i);
            if (frame != null && frame.voice != null) {
                byte[] frameData = frame.voice;
                int frameLen = frameData.length;

                // A fresh 2880-entry scratch array per frame; opus.decode writes into it and
                // returns how many entries it filled, and only those are kept.
                short[] frameSample = new short[2880];
                long start = System.currentTimeMillis();
                Logger2.logDebugTagged("TTSDecoder", " decode "+frame.seq+" frame start, voiceData.length: " + frameLen);
                int decodeSize = opus.decode(handle, frameData, frameLen, frameSample);

                Logger2.logDebugTagged("TTSDecoder", " decode one frame end---1, decode.size: "+decodeSize+", cost time: "+ (System.currentTimeMillis() - start));
                // Zero or negative results add nothing, so a frame that fails is skipped and later
                // frames still decode. Example: frames giving 960, -1 and 960 samples produce a
                // 1920-sample result.
                if (decodeSize > 0) {
                    short[] data = new short[decodeSize];
                    System.arraycopy(frameSample, 0, data, 0, decodeSize);
                    samples = concatSamples(samples, data);
                    Logger2.logDebugTagged("TTSDecoder", " decode one frame end---3, decode.size: "+decodeSize+", cost time: "+ (System.currentTimeMillis() - start));
                }
            }
        }

        return samples;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        Logger2.logDebugTagged("TTSDecoder", "setDecodeSessionId:" + sessionId);
        // A null or empty id is logged but ignored, so the previous id, initially empty, is kept.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        this.sessionId = sessionId;
    }

    public void release() {
        released = true;
        opus.destroyDecoder(decoderHandle);
    }
}
