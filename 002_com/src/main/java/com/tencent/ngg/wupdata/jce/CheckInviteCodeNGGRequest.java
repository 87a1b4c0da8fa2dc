/*
 * Carries an invite code check: a type number, the code and an app id, encoded under tags 0 to 2.
 * writeTo skips null strings, and readFrom requires only tag 0.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CheckInviteCodeNGGRequest extends JceStruct {

	public int type = 0;
	public String inviteCode = "";
	public String appId = "";

	public CheckInviteCodeNGGRequest() {

	}

	public CheckInviteCodeNGGRequest(int type, String inviteCode, String appId) {
		this.type = type;
		this.inviteCode = inviteCode;
		this.appId = appId;
	}

	public void writeTo(JceOutputStream outputStream) {
		outputStream.write(this.type, 0);
		// A null string leaves its tag absent, which the optional reads in readFrom accept.
		if (inviteCode != null) {
			outputStream.write(inviteCode, 1);
		}
		if (appId != null) {
			outputStream.write(appId, 2);
		}
	}

	public void readFrom(JceInputStream inputStream) {
		this.type = inputStream.read(this.type, 0, true);
		this.inviteCode = inputStream.readString(1, false);
		this.appId = inputStream.readString(2, false);
	}
}
