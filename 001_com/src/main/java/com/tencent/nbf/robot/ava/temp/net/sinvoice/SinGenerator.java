package com.tencent.nbf.robot.ava.temp.net.sinvoice;

import com.tencent.nbf.AppContextHolder;

import java.io.File;

/**
 * Sine tones as 16-bit PCM samples; SIN_DIR is the folder of the sound-wave files.
 */
public class SinGenerator {

    public static final String SIN_DIR = AppContextHolder.getExternalFilesDir() + File.separator + "sinvoice" + File.separator;

    /** Fills out with count samples of a frequency Hz sine at the given peak, clipped to 16 bits. */
    public static void generate(short[] out, int count, int frequency, int sampleRate, int amplitude) {
        for (int i = 0; i < count; i++) {
            double v = amplitude * Math.sin(2 * Math.PI * frequency * i / sampleRate);
            out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(v)));
        }
    }
}
