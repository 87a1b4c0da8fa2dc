/*
 * Bundles three iOS device identifier strings into a JCE struct under tags 0, 1 and 2. Each one is
 * written only when non-null and is read back as optional.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * IOS设备信息
 */
public final class IOSTerminal extends JceStruct {

	public String	UUID	= "";
	/**< iOS广告标识 */
	public String	IDFA	= "";

	public String	IDFV	= "";				//iOS供应商标识

	public IOSTerminal() {
	}

	public IOSTerminal(String UUID, String IDFA, String IDFV) {
		this.UUID = UUID;
		this.IDFA = IDFA;
		this.IDFV = IDFV;
	}

	/**
	 * With all three strings null, this emits no fields at all.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != UUID) {
			_os.write(UUID, 0);
		}
		if (null != IDFA) {
			_os.write(IDFA, 1);
		}
		if (null != IDFV) {
			_os.write(IDFV, 2);
		}
	}

	public void readFrom(JceInputStream _is) {
		UUID = _is.readString(0, false);
		IDFA = _is.readString(1, false);
		IDFV = _is.readString(2, false);
	}

}
