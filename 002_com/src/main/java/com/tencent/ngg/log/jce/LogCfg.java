/*
 * Groups a list of LogCfgItem entries with a byte type code, a byte network type and two ints,
 * maxNum and internal, as a Jce struct. writeTo sends tags 0 to 4 but skips tag 1 when the list is
 * null. readFrom reads the same tags, using a static one-element list as a template so the stream
 * knows tag 1 is a list of LogCfgItem structs.
 */
package com.tencent.ngg.log.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class LogCfg extends JceStruct implements Cloneable{
	public byte logSuperType = 0;

	/**
	 * Null until set. A null list is left out of the encoded output rather than written as empty.
	 */
	public ArrayList<LogCfgItem> logCfgItemList = null;

	public byte netType = 0;

	public int maxNum = 0;

	public int internal = 0;

	public LogCfg() {
	}

	public LogCfg(byte logSuperType, ArrayList<LogCfgItem> logCfgItemList,
			byte netType, int maxNum, int internal) {
		this.logSuperType = logSuperType;
		// The caller's list is stored by reference, so adding to that list afterwards changes this
		// config and what writeTo sends.
		this.logCfgItemList = logCfgItemList;
		this.netType = netType;
		this.maxNum = maxNum;
		this.internal = internal;
	}

	public byte getLogSuperType() {
		return logSuperType;
	}

	public void setLogSuperType(byte _logSuperType) {
		this.logSuperType = _logSuperType;
	}

	public ArrayList<LogCfgItem> getLogCfgItemList() {
		return logCfgItemList;
	}

	public void setLogCfgItemList(ArrayList<LogCfgItem> _logCfgItemList) {
		this.logCfgItemList = _logCfgItemList;
	}

	public byte getNetType() {
		return netType;
	}

	public void setNetType(byte _netType) {
		this.netType = _netType;
	}

	public int getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(int _maxNum) {
		this.maxNum = _maxNum;
	}

	public int getInternal() {
		return internal;
	}

	public void setInternal(int _internal) {
		this.internal = _internal;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof LogCfg)) {
			return false;
		}
		LogCfg t = (LogCfg) obj;
		// True only when the type codes, the lists, the network types and both ints all match.
		return (JceUtil.equals(this.logSuperType, t.logSuperType))
				&& (JceUtil.equals(this.logCfgItemList, t.logCfgItemList))
				&& (JceUtil.equals(this.netType, t.netType))
				&& (JceUtil.equals(this.maxNum, t.maxNum))
				&& (JceUtil.equals(this.internal, t.internal));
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
		_os.write(logSuperType, 0);
		if (null != logCfgItemList) {
			_os.write(logCfgItemList, 1);
		}
		_os.write(netType, 2);
		_os.write(maxNum, 3);
		_os.write(internal, 4);
	}

	/**
	 * The single LogCfgItem in this template gives the reader the element type of tag 1. The list
	 * is static and shared by all instances.
	 */
	static ArrayList<LogCfgItem> cache_logCfgItemList;
	static {
		cache_logCfgItemList = new ArrayList<LogCfgItem>();
		LogCfgItem item = new LogCfgItem();
		cache_logCfgItemList.add(item);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.logSuperType = _is.read(logSuperType, 0, false);
		// Passing the template rather than logCfgItemList means the field's previous list is not
		// the fallback when tag 1 is missing. The other four reads do fall back to the current
		// field values.
		this.logCfgItemList = (ArrayList<LogCfgItem>) _is.read(
				cache_logCfgItemList, 1, false);
		this.netType = _is.read(netType, 2, false);
		this.maxNum = _is.read(maxNum, 3, false);
		this.internal = _is.read(internal, 4, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(logSuperType, "logSuperType");
		_ds.display(logCfgItemList, "logCfgItemList");
		_ds.display(netType, "netType");
		_ds.display(maxNum, "maxNum");
		_ds.display(internal, "internal");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(logSuperType, true);
		_ds.displaySimple(logCfgItemList, true);
		_ds.displaySimple(netType, true);
		_ds.displaySimple(maxNum, true);
		_ds.displaySimple(internal, false);
	}

	public String fullClassName() {
		return "com.tencent.cgcore.log.jce.LogCfg";
	}

	public String className() {
		return "jce.LogCfg";
	}

}
