/*
 * Carries a logging configuration as a Jce struct: a report level, a begin and end time, and three
 * numeric limits on log count, total log size and daily report size. All six fields are
 * primitives, so writeTo always emits every tag, 0 through 5. readFrom reads them back under the
 * same tags. equals compares every field, and display and displaySimple print the fields for
 * logging in declaration order.
 */
package com.tencent.ngg.log.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class DyeLogCfg extends JceStruct implements Cloneable {
	/**
	 * All fields stay zero until a constructor, a setter or readFrom sets them. readFrom falls
	 * back to a field's current value when its tag is missing.
	 */
	public int logReportLevel = 0;

	public long logBeginTime = 0;

	public long logEndTime = 0;

	public long maxLogNum = 0;

	public long maxLogTotalSize = 0;

	public long maxReportSizeEveryday = 0;

	public DyeLogCfg() {
	}

	/**
	 * Argument order follows the tag order used in writeTo, so the first argument is written as
	 * tag 0, the second as tag 1, and so on up to tag 5.
	 */
	public DyeLogCfg(int logReportLevel, long logBeginTime, long logEndTime,
			long maxLogNum, long maxLogTotalSize, long maxReportSizeEveryday) {
		this.logReportLevel = logReportLevel;
		this.logBeginTime = logBeginTime;
		this.logEndTime = logEndTime;
		this.maxLogNum = maxLogNum;
		this.maxLogTotalSize = maxLogTotalSize;
		this.maxReportSizeEveryday = maxReportSizeEveryday;
	}

	public int getLogReportLevel() {
		return logReportLevel;
	}

	public void setLogReportLevel(int _logReportLevel) {
		this.logReportLevel = _logReportLevel;
	}

	public long getLogBeginTime() {
		return logBeginTime;
	}

	public void setLogBeginTime(long _logBeginTime) {
		this.logBeginTime = _logBeginTime;
	}

	public long getLogEndTime() {
		return logEndTime;
	}

	public void setLogEndTime(long _logEndTime) {
		this.logEndTime = _logEndTime;
	}

	public long getMaxLogNum() {
		return maxLogNum;
	}

	public void setMaxLogNum(long _maxLogNum) {
		this.maxLogNum = _maxLogNum;
	}

	public long getMaxLogTotalSize() {
		return maxLogTotalSize;
	}

	public void setMaxLogTotalSize(long _maxLogTotalSize) {
		this.maxLogTotalSize = _maxLogTotalSize;
	}

	public long getMaxReportSizeEveryday() {
		return maxReportSizeEveryday;
	}

	public void setMaxReportSizeEveryday(long _maxReportSizeEveryday) {
		this.maxReportSizeEveryday = _maxReportSizeEveryday;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DyeLogCfg)) {
			return false;
		}
		DyeLogCfg t = (DyeLogCfg) obj;
		// True only when all six values match. An argument of any other type, including null,
		// gives false through the instanceof test.
		return (JceUtil.equals(this.logReportLevel, t.logReportLevel))
				&& (JceUtil.equals(this.logBeginTime, t.logBeginTime))
				&& (JceUtil.equals(this.logEndTime, t.logEndTime))
				&& (JceUtil.equals(this.maxLogNum, t.maxLogNum))
				&& (JceUtil.equals(this.maxLogTotalSize, t.maxLogTotalSize))
				&& (JceUtil.equals(this.maxReportSizeEveryday,
						t.maxReportSizeEveryday));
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
		// No null checks are needed because every field is a primitive. Changing a tag number here
		// without the same change in readFrom and at any peer breaks decoding of that field.
		_os.write(logReportLevel, 0);
		_os.write(logBeginTime, 1);
		_os.write(logEndTime, 2);
		_os.write(maxLogNum, 3);
		_os.write(maxLogTotalSize, 4);
		_os.write(maxReportSizeEveryday, 5);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Reads are non-required, so input written with fewer tags still decodes. For example,
		// input holding only tags 0 to 2 leaves maxLogNum and the two later limits at their
		// current values.
		this.logReportLevel = _is.read(logReportLevel, 0, false);
		this.logBeginTime = _is.read(logBeginTime, 1, false);
		this.logEndTime = _is.read(logEndTime, 2, false);
		this.maxLogNum = _is.read(maxLogNum, 3, false);
		this.maxLogTotalSize = _is.read(maxLogTotalSize, 4, false);
		this.maxReportSizeEveryday = _is.read(maxReportSizeEveryday, 5, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(logReportLevel, "logReportLevel");
		_ds.display(logBeginTime, "logBeginTime");
		_ds.display(logEndTime, "logEndTime");
		_ds.display(maxLogNum, "maxLogNum");
		_ds.display(maxLogTotalSize, "maxLogTotalSize");
		_ds.display(maxReportSizeEveryday, "maxReportSizeEveryday");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Passing true after every field but the last asks the displayer for a separator between
		// values.
		_ds.displaySimple(logReportLevel, true);
		_ds.displaySimple(logBeginTime, true);
		_ds.displaySimple(logEndTime, true);
		_ds.displaySimple(maxLogNum, true);
		_ds.displaySimple(maxLogTotalSize, true);
		_ds.displaySimple(maxReportSizeEveryday, false);
	}

	public String fullClassName() {
		return "com.tencent.cgcore.log.jce.DyeLogCfg";
	}

	public String className() {
		return "jce.DyeLogCfg";
	}
}
