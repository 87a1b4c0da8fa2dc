/*
 * JCE request holding one user id string at required tag 0, with display, equality, clone and
 * encode and decode methods around it.
 */
package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetUserDeviceRequest extends JceStruct implements Cloneable {

	public String uid = "";

	public GetUserDeviceRequest() {
	}

	public GetUserDeviceRequest(String uid) {
		this.uid = uid;
	}

	public String className() {
		return "jce.GetUserDeviceRequest";
	}

	@Override
	public Object clone() {
		// Copies shallowly through Object.clone. Null comes back only if cloning is refused, which
		// Cloneable prevents.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	@Override
	public void display(StringBuilder sb, int level) {
		JceDisplayer jd = new JceDisplayer(sb, level);
		jd.display(uid, "uid");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer jd = new JceDisplayer(sb, level);
		jd.displaySimple(uid, false);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof GetUserDeviceRequest)) {
			return false;
		}
		GetUserDeviceRequest other = (GetUserDeviceRequest) o;
		return JceUtil.equals(uid, other.uid);
	}

	public String fullClassName() {
		return "com.tencent.nbf.aimda.jce.GetUserDeviceRequest";
	}

	public String getUid() {
		return uid;
	}

	@Override
	public int hashCode() {
		// Returns 0 for every instance, which is consistent with equals but puts all instances in
		// one hash bucket.
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public void readFrom(JceInputStream jceInputStream) {
		uid = jceInputStream.readString(0, true);
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public void writeTo(JceOutputStream jceOutputStream) {
		// uid is written without a null check because tag 0 is required, so the field must hold a
		// value before encoding.
		jceOutputStream.write(uid, 0);
	}
}
