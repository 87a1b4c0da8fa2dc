/*
 * Wraps a user id as a cloneable JCE request under tag 0, with accessors, a uid-based equals and
 * text rendering through JceDisplayer.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetGameVideoSettingRequest extends JceStruct implements Cloneable{

	public String className() {
		return "jce.GetGameVideoSettingRequest";
	}

	public String fullClassName() {
		return "com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoSettingRequest";
	}

    /**
	 * 用户UID
	 */
	public String uid = "";

	public GetGameVideoSettingRequest() {
	}
	
	public GetGameVideoSettingRequest(String uid) {
		this.uid = uid;
	}
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	@Override
	public boolean equals(Object other) {
		// instanceof is false for null and for other classes, so both return false; otherwise the
		// two uids are compared through JceUtil.equals.
		if (!(other instanceof GetGameVideoSettingRequest)) {
			return false;
		}
		GetGameVideoSettingRequest request = (GetGameVideoSettingRequest)other;
		
		return JceUtil.equals(this.uid, request.uid);
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			// Object.clone copies fields shallowly; the clone shares the uid String, which is
			// immutable.
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // impossible
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		// A null uid omits tag 0; readFrom reads that tag as optional, so the encoding still
		// decodes.
		if (null != uid) {
			_os.write(uid, 0);
		}
	}
	
	public void readFrom(JceInputStream _is) {
		this.uid = _is.readString(0, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uid, "uid");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// false marks uid as the last field, so no separator follows it.
		_ds.displaySimple(uid, false);
	}
}
