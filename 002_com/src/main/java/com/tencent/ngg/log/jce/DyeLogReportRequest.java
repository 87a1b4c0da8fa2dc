/*
 * Wraps a single DyeLogReportItem as tag 0 of a Jce struct. A null item is not written at all. On
 * reading, a static empty item tells the stream to decode tag 0 as a nested DyeLogReportItem.
 */
package com.tencent.ngg.log.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class DyeLogReportRequest extends JceStruct implements Cloneable {
	public DyeLogReportItem reportLog = null;

	public DyeLogReportRequest() {
	}

	public DyeLogReportRequest(DyeLogReportItem reportLog) {
		this.reportLog = reportLog;
	}

	public DyeLogReportItem getReportLog() {
		return reportLog;
	}

	public void setReportLog(DyeLogReportItem _reportLog) {
		this.reportLog = _reportLog;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DyeLogReportRequest)) {
			return false;
		}
		DyeLogReportRequest t = (DyeLogReportRequest) obj;
		return (JceUtil.equals(this.reportLog, t.reportLog));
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
		// With reportLog null, writeTo writes nothing, so the encoded struct has no tag 0.
		if (null != reportLog) {
			_os.write(reportLog, 0);
		}
	}

	/**
	 * Shared by all instances and used in readFrom as the type template in place of reportLog, so
	 * the field's current item is not the fallback when tag 0 is missing.
	 */
	static DyeLogReportItem cache_reportLog = new DyeLogReportItem();

	@Override
	public void readFrom(JceInputStream _is) {
		this.reportLog = (DyeLogReportItem) _is.read(cache_reportLog, 0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(reportLog, "reportLog");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(reportLog, false);
	}

	public String fullClassName() {
		return "com.tencent.cgcore.log.jce.DyeLogReportRequest";
	}

	public String className() {
		return "model.DyeLogReportRequest";
	}
}
