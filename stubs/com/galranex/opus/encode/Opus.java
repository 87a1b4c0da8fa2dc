// Stand-in for the Opus codec's native binding (com.galranex.opus.encode, a JNI library that no
// registry serves). It hands decoding on to Concentus, a pure-Java Opus decoder from Maven Central.
package com.galranex.opus.encode;

import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusException;

import java.util.HashMap;
import java.util.Map;

public class Opus {
    private static final int MAX_FRAME_SAMPLES = 2880;

    private final Map<Long, OpusDecoder> decoders = new HashMap<>();
    private final Map<Long, Integer> channelsOf = new HashMap<>();
    private long nextHandle = 1;

    /** Returns a handle, or 0 when the rate or channel count is not one Opus decodes to. */
    public synchronized long createDecoder(int sampleRate, int channels, int bitRate) {
        try {
            long handle = nextHandle++;
            decoders.put(handle, new OpusDecoder(sampleRate, channels));
            channelsOf.put(handle, channels);
            return handle;
        } catch (OpusException e) {
            return 0;
        }
    }

    /** Decodes one frame into out; returns the number of samples written, or a negative error. */
    public synchronized int decode(long handle, byte[] frame, int length, short[] out) {
        OpusDecoder decoder = decoders.get(handle);
        if (decoder == null) {
            return -1;
        }
        int channels = channelsOf.get(handle);
        try {
            int perChannel = decoder.decode(frame, 0, length, out, 0, Math.min(MAX_FRAME_SAMPLES, out.length / channels), false);
            return perChannel * channels;
        } catch (OpusException e) {
            return -1;
        }
    }

    public synchronized void destroyDecoder(long handle) {
        decoders.remove(handle);
        channelsOf.remove(handle);
    }
}
