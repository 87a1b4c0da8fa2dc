/*
 * Pairs a return code with a status value as a cloneable JCE struct: writeTo and readFrom move
 * them under tags 0 and 1, display and displaySimple render them as text, and equals compares both
 * fields.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetGameVedioStatusResponse extends JceStruct implements Cloneable{

	public String className() {
		return "bot.GetGameVedioStatusResponse";
	}

	public String fullClassName() {
		return "com.tencent.nbf.robot.ava.protocol.bot.GetGameVedioStatusResponse";
	}
    /**
	 * ret
	 */
	public int ret = 0;
	
	/**
	 * status
	 */
	public int status = 0;

	public GetGameVedioStatusResponse() {
	}
	
	public GetGameVedioStatusResponse(int ret, int status) {
		this.ret = ret;
		this.status = status;
	}
	
	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public boolean equals(Object other) {
		// null or another type gives false. Otherwise ret and status are compared field by
		// field.
		if (!(other instanceof GetGameVedioStatusResponse)) {
			return false;
		}
		GetGameVedioStatusResponse response = (GetGameVedioStatusResponse)other;
		
		return JceUtil.equals(this.ret, response.ret) && JceUtil.equals(this.status, response.status);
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
			// Object.clone makes a shallow field copy; both fields are ints, so the copy shares
			// nothing with the original.
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // impossible
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(ret, 0);
		_os.write(status, 1);
	}
	
	public void readFrom(JceInputStream _is) {
		this.ret = _is.read(ret, 0, true);
		// Tag 1 is optional: when it is absent, status keeps the value it held before the call, 0
		// for a new object.
		this.status = _is.read(status, 1, false);
	}

	/**
	 * Renders each field with its name through JceDisplayer at nesting depth _level.
	 */
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(ret, "ret");
		_ds.display(status, "status");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The true flag adds a separator after ret; status, the last field, gets false so none
		// trails it.
		_ds.displaySimple(ret, true);
		_ds.displaySimple(status, false);
	}
}
