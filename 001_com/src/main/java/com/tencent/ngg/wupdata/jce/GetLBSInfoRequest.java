/*
 * Wraps one LbsData under JCE tag 1 rather than 0. readFrom treats it as required, writeTo writes
 * it with no null check, and decoding uses the static LbsData prototype.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetLBSInfoRequest extends JceStruct {
	static LbsData cache_lbsData;

	public GetLBSInfoRequest() {
		this.lbsData = null;
	}

	public GetLBSInfoRequest(LbsData lbsData) {
		this.lbsData = lbsData;
	}

	public void readFrom(JceInputStream _is) {
		this.lbsData = (LbsData) _is.read(cache_lbsData, 1, true);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.lbsData, 1);
	}

	static {
		cache_lbsData = new LbsData();
	}

	public LbsData lbsData;
}
