/*
 * Holds a single long, ret, as tag 0 of a Jce struct. writeTo, readFrom, equals and both display
 * methods handle just that one field.
 */
package com.tencent.ngg.log.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class DyeLogReportResponse extends JceStruct implements Cloneable {
	public long ret = 0;

	public DyeLogReportResponse() {
	}

	public DyeLogReportResponse(long ret) {
		this.ret = ret;
	}

	public long getRet() {
		return ret;
	}

	public void setRet(long _ret) {
		this.ret = _ret;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DyeLogReportResponse)) {
			return false;
		}
		DyeLogReportResponse t = (DyeLogReportResponse) obj;
		return (JceUtil.equals(this.ret, t.ret));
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
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Written unconditionally, even when ret is 0, since a primitive has no null case to skip.
		_os.write(ret, 0);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// If tag 0 is missing from the input, ret keeps its current value, which is 0 on a new
		// instance.
		this.ret = _is.read(ret, 0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(ret, "ret");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(ret, false);
	}

	public String fullClassName() {
		return "com.tencent.cgcore.log.jce.DyeLogReportResponse";
	}

	public String className() {
		return "model.DyeLogReportResponse";
	}
}
