/*
 * Response of a result code at tag 0 and an LBSBaseInfo at tag 1. Both are read as required and
 * both are written unconditionally; the static LBSBaseInfo instance serves as the decoding
 * prototype.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetLBSInfoResponse extends JceStruct {
	static LBSBaseInfo cache_lbsBase;

	public GetLBSInfoResponse() {
		this.ret = 0;
		this.lbsBase = null;
	}

	/**
	 * Fields first get defaults and then the arguments, so the end state equals the arguments.
	 */
	public GetLBSInfoResponse(int ret, LBSBaseInfo lbsBase) {
		this.ret = 0;
		this.lbsBase = null;
		this.ret = ret;
		this.lbsBase = lbsBase;
	}

	public void readFrom(JceInputStream _is) {
		this.ret = _is.read(this.ret, 0, true);
		this.lbsBase = (LBSBaseInfo) _is.read(cache_lbsBase, 1, true);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.ret, 0);
		_os.write(this.lbsBase, 1);
	}

	static {
		cache_lbsBase = new LBSBaseInfo();
	}

	public int ret;
	public LBSBaseInfo lbsBase;
}
