/*
 * Serializes one chunk of speech-synthesis output to and from a tagged binary stream. writeTo
 * emits ten fields under tags 0 to 9, and readFrom reads them back under the same tags, all as
 * optional. The voice payload is a list of TTSItem structs. The static cache_voiceData prototype
 * is handed to the input stream so that it knows to decode tag 3 as a list of TTSItem.
 */
package com.tencent.ngg.ttsplayer.common.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class TTSCommonData extends JceStruct{

	/**
	 * This prototype list holds exactly one empty TTSItem, filled once by the static block. It
	 * only tells the stream the element type when decoding; its contents are never returned to
	 * callers.
	 */
	static ArrayList<TTSItem> cache_voiceData;
	/**
	 * The defaults are empty strings, zero numbers and a null voiceData. With a null list, writeTo
	 * omits tag 3 entirely.
	 */
	public TTSCommonData() {
		sessionId = "";
		isLast = false;
		seq = 0;
		voiceData = null;
		pcmSampleRate = 0;
		opusSampleRate = 0;
		opusChannels = 0;
		opusBitRate = 0;
		opusFrameSize = 0;
		clientContext = "";
	}
	public TTSCommonData(String sessionId, boolean isLast, long seq, ArrayList<TTSItem> voiceData, long pcmSampleRate, long opusSampleRate, long opusChannels, long opusBitRate, long opusFrameSize, String clientContext) {
		this.sessionId = sessionId;
		this.isLast = isLast;
		this.seq = seq;
		this.voiceData = voiceData;
		this.pcmSampleRate = pcmSampleRate;
		this.opusSampleRate = opusSampleRate;
		this.opusChannels = opusChannels;
		this.opusBitRate = opusBitRate;
		this.opusFrameSize = opusFrameSize;
		this.clientContext = clientContext;
	}

	/**
	 * The tag numbers are the wire contract shared with the peer, so renumbering or swapping them
	 * breaks decoding on the other side. The null checks mean null strings and a null list are
	 * simply absent from the output. Every primitive is always written, even when it is zero.
	 */
	public void writeTo(JceOutputStream _os) {
		if(sessionId != null)_os.write(sessionId, 0);
		_os.write(isLast, 1);
		_os.write(seq, 2);
		if(voiceData != null)_os.write(voiceData, 3);
		_os.write(pcmSampleRate, 4);
		_os.write(opusSampleRate, 5);
		_os.write(opusChannels, 6);
		_os.write(opusBitRate, 7);
		_os.write(opusFrameSize, 8);
		if(clientContext != null)_os.write(clientContext, 9);
	}

	/**
	 * Each read passes required=false, so an absent tag does not abort decoding. For primitives,
	 * the current field value is passed in as the fallback.
	 */
	public void readFrom(JceInputStream _is) {
		sessionId = _is.readString(0, false);
		isLast = _is.read(isLast, 1, false);
		seq = _is.read(seq, 2, false);
		// The stream returns a plain Object built from the prototype's shape, so the result is
		// cast back to the list type.
		voiceData = (ArrayList<TTSItem>) _is.read(cache_voiceData, 3, false);
		pcmSampleRate = _is.read(pcmSampleRate, 4, false);
		opusSampleRate = _is.read(opusSampleRate, 5, false);
		opusChannels = _is.read(opusChannels, 6, false);
		opusBitRate = _is.read(opusBitRate, 7, false);
		opusFrameSize = _is.read(opusFrameSize, 8, false);
		clientContext = _is.readString(9, false);
	}
	public String sessionId;
	public boolean isLast;
	public long seq;
	public ArrayList<TTSItem> voiceData;
	public long pcmSampleRate;
	public long opusSampleRate;
	public long opusChannels;
	public long opusBitRate;
	public long opusFrameSize;
	public String clientContext;
	
	static{
        // The list must contain one element so that the element type (TTSItem) can be inferred
        // during decoding.
        cache_voiceData = new ArrayList<TTSItem>();
        {
            TTSItem item = new TTSItem();
            cache_voiceData.add(item);
        }
	}
}
