/*
 * Carries one voice segment: raw audio bytes under tag 0 and an int sequence number under tag 1.
 * The one-byte cache_voice prototype tells the input stream to decode tag 0 as a byte array.
 */
package com.tencent.ngg.ttsplayer.common.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TTSItem extends JceStruct{
	static byte[] cache_voice;
	public TTSItem() {
		voice = null;
		seq = 0;
	}
	public TTSItem(byte[] voice, int seq) {
		this.voice = voice;
		this.seq = seq;
	}

	public void writeTo(JceOutputStream _os) {
		// A null voice array is skipped, so tag 0 is missing from the output rather than written
		// empty.
		if(voice != null)_os.write(voice, 0);
		_os.write(seq, 1);
	}

	public void readFrom(JceInputStream _is) {
		voice = (byte[]) _is.read(cache_voice, 0, false);
		seq = _is.read(seq, 1, false);
	}
	public byte[] voice;
	public int seq;

	static{
        // Only the array type of this prototype matters to readFrom, not its single zero byte.
        cache_voice = new byte[1];
        ((byte[]) cache_voice)[0] = 0;
	}
}
