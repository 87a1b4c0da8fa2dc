/*
 * Carries one playback command with its audio details, an error code and a message in JCE tagged
 * form. writeTo writes tags 0 to 3 and readFrom reads them back under the same numbers.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PlayCommandInfo extends JceStruct {

	@Override
	public String toString() {
		return "PlayCommandInfo{" +
				"controlType=" + controlType +
				", playInfo=" + playInfo +
				", errCode=" + errCode +
				", errMsg='" + errMsg + '\'' +
				'}';
	}

	public int controlType = 0;

	public AudioPlayInfo playInfo = null;

	public int errCode = 0;

	public String errMsg = "";

	public PlayCommandInfo() {
	}

	public PlayCommandInfo(int controlType, AudioPlayInfo playInfo, int errCode, String errMsg) {
		this.controlType = controlType;
		this.playInfo = playInfo;
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.controlType, 0);
		if (null != this.playInfo) {
			_os.write(this.playInfo, 1);
		}
		_os.write(this.errCode, 2);
		if (null != this.errMsg) {
			_os.write(this.errMsg, 3);
		}
	}

	static AudioPlayInfo cache_playInfo = new AudioPlayInfo();

	@Override
	public void readFrom(JceInputStream _is) {
		// Tag 0 is the only one read as required, so a stream without a control type fails here.
		// The other three tags are optional.
		this.controlType = _is.read(this.controlType, 0, true);
		this.playInfo = (AudioPlayInfo) _is.read(cache_playInfo, 1, false);
		this.errCode = _is.read(this.errCode, 2, false);
		this.errMsg = _is.readString(3, false);
	}

}
