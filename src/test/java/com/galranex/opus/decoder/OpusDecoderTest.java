package com.galranex.opus.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Pair;

import com.tencent.ngg.ttsplayer.common.jce.TTSCommonData;
import com.tencent.ngg.ttsplayer.common.jce.TTSItem;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A speech packet's Opus frames come out as one run of PCM samples tagged with the packet's seq;
 * frames without voice are skipped, and nothing decodes after release.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpusDecoderTest {

    private static byte[] encodeFrame(OpusEncoder encoder, int offset) throws Exception {
        short[] pcm = new short[320];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (offset + i) / 16000.0));
        }
        byte[] out = new byte[1000];
        int len = encoder.encode(pcm, 0, 320, out, 0, out.length);
        byte[] frame = new byte[len];
        System.arraycopy(out, 0, frame, 0, len);
        return frame;
    }

    @Test
    public void packetDecodesToPcmAndStopsAfterRelease() throws Exception {
        OpusEncoder encoder = new OpusEncoder(16000, 1, OpusApplication.OPUS_APPLICATION_VOIP);
        ArrayList<TTSItem> frames = new ArrayList<>();
        frames.add(new TTSItem(encodeFrame(encoder, 0), 0));
        frames.add(new TTSItem(null, 1));
        frames.add(new TTSItem(encodeFrame(encoder, 320), 2));
        TTSCommonData packet = new TTSCommonData("s1", true, 3, frames, 16000, 16000, 1, 32000, 320, "");

        OpusDecoder decoder = new OpusDecoder();
        decoder.initDecoder(packet);
        Pair<Integer, short[]> pcm = decoder.decode(packet);

        assertEquals(3, (int) pcm.first);
        assertEquals(640, pcm.second.length);

        decoder.release();
        assertNull(decoder.decode(packet));
    }
}
