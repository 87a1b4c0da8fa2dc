package com.tencent.nbf.robot.ava.comment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Mixes two 16-bit little-endian PCM files of the same format into a third. The output is as long as
 * the first input; the second is added under it where it has samples, and each sum is clipped to the
 * 16-bit range.
 */
public class AudioMixer {

    /** 0 when the mixed file was written, -1 when an input can't be read or the output can't be written. */
    public static int mixAudioFiles(String inputFile, String musicFile, String outputFile) {
        try {
            byte[] voice = read(inputFile);
            byte[] music = read(musicFile);
            byte[] out = new byte[voice.length];
            for (int i = 0; i + 1 < voice.length; i += 2) {
                int sample = (short) ((voice[i] & 0xff) | (voice[i + 1] << 8));
                if (i + 1 < music.length) {
                    sample += (short) ((music[i] & 0xff) | (music[i + 1] << 8));
                }
                sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
                out[i] = (byte) sample;
                out[i + 1] = (byte) (sample >> 8);
            }
            try (OutputStream os = new FileOutputStream(outputFile)) {
                os.write(out);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static byte[] read(String path) throws IOException {
        try (InputStream in = new FileInputStream(new File(path))) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                bytes.write(chunk, 0, n);
            }
            return bytes.toByteArray();
        }
    }
}
