package com.tencent.nbf.robot.ava.temp.net.sinvoice;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Writes a list of FrequencyTable codes as one tone each, mono 16-bit little-endian PCM, into
 * SinGenerator.SIN_DIR/sinvoice_&lt;id&gt;.pcm.
 */
public class Encoder2Wav {

    private final int sampleRate;
    private final int amplitude;
    private final int bufferSize;
    private volatile boolean cancelled;

    public Encoder2Wav(int sampleRate, int amplitude, int bufferSize) {
        this.sampleRate = sampleRate;
        this.amplitude = amplitude;
        this.bufferSize = bufferSize;
    }

    /** 0 when the file was written; -1 when a code has no tone, the file can't be written or cancel() came first. */
    public int encodeCodes(List<Integer> codes, int durationMs, String id) {
        cancelled = false;
        File dir = new File(SinGenerator.SIN_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return -1;
        }
        int count = sampleRate * durationMs / 1000;
        short[] samples = new short[count];
        byte[] bytes = new byte[count * 2];
        try (OutputStream out = new BufferedOutputStream(
                new FileOutputStream(new File(dir, "sinvoice_" + id + ".pcm")), bufferSize)) {
            for (int code : codes) {
                int frequency = FrequencyTable.getInstance().getFrequency(code);
                if (cancelled || frequency < 0) {
                    return -1;
                }
                SinGenerator.generate(samples, count, frequency, sampleRate, amplitude);
                for (int i = 0; i < count; i++) {
                    bytes[2 * i] = (byte) samples[i];
                    bytes[2 * i + 1] = (byte) (samples[i] >> 8);
                }
                out.write(bytes);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public void cancel() {
        cancelled = true;
    }
}
