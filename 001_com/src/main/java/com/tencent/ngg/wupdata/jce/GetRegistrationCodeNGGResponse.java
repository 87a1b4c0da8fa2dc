/*
 * Response with a required int result code at tag 0, an optional list of STInviteCode at tag 1 and
 * an optional message at tag 2. writeTo always emits ret and emits the list and message only when
 * non-null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetRegistrationCodeNGGResponse extends JceStruct {
	static ArrayList<STInviteCode> cache_inviteCodeList;

	public GetRegistrationCodeNGGResponse() {
		this.ret = 0;
		this.inviteCodeList = null;
		this.message = "";
	}

	public GetRegistrationCodeNGGResponse(int ret,
			ArrayList<STInviteCode> inviteCodeList, String message) {
		this.ret = 0;
		this.inviteCodeList = null;
		this.message = "";
		this.ret = ret;
		this.inviteCodeList = inviteCodeList;
		this.message = message;
	}

	public void readFrom(JceInputStream _is) {
		this.ret = _is.read(this.ret, 0, true);
		this.inviteCodeList = (ArrayList<STInviteCode>) _is.read(
				cache_inviteCodeList, 1, false);
		this.message = _is.readString(2, false);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.ret, 0);
		if (null != this.inviteCodeList) {
			_os.write(this.inviteCodeList, 1);
		}
		if (null != this.message) {
			_os.write(this.message, 2);
		}
	}

	static {
		// One default STInviteCode is added so the list read in readFrom knows its element type;
		// this raw ArrayList is unchecked.
		cache_inviteCodeList = new ArrayList();
		STInviteCode tmp = new STInviteCode();
		cache_inviteCodeList.add(tmp);
	}

	public int ret;
	public ArrayList<STInviteCode> inviteCodeList;
	public String message;
}
