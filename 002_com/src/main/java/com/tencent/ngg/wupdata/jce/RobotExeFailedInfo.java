/*
 * Reports a failed robot command execution as an error code plus the linkage command involved,
 * encoded in JCE tagged form.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RobotExeFailedInfo extends JceStruct {

	public int exeFailedErrCode = 0;

	public LinkageCommandInfo cmdInfo = null;

	public RobotExeFailedInfo() {
	}

	public RobotExeFailedInfo(int exeFailedErrCode, LinkageCommandInfo cmdInfo) {
		this.exeFailedErrCode = exeFailedErrCode;
		this.cmdInfo = cmdInfo;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.exeFailedErrCode, 0);
		if (null != this.cmdInfo) {
			_os.write(this.cmdInfo, 1);
		}
	}

	static LinkageCommandInfo cache_cmdInfo = new LinkageCommandInfo();

	@Override
	public void readFrom(JceInputStream _is) {
		// The error code at tag 0 is required on read. The command at tag 1 is optional, and
		// writeTo omits it when it is null.
		this.exeFailedErrCode = _is.read(this.exeFailedErrCode, 0, true);
		this.cmdInfo = (LinkageCommandInfo) _is.read(cache_cmdInfo, 1, false);
	}

}
