/*
 * Carries a logging configuration as a JCE struct under tags 0 to 3: a byte level, a list of
 * TriggerCfgItem entries, a list of integer log types and a count. Every tag is optional on read,
 * and the two lists are written only when non-null. The static block fills one-element template
 * lists that the reader uses to learn each list's element type.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class LogCfgItem extends JceStruct {
	
	public byte level = 0;

	static ArrayList<TriggerCfgItem> cache_stLogTriggerCfgItem;

	public ArrayList<TriggerCfgItem> stLogTriggerCfgItem = null;
	
	static ArrayList<Integer> cache_logTypeList;
	
	public ArrayList<Integer> logTypeList = null;
	
	public int writeDbCount = 0;

	public LogCfgItem() {
	}

	public LogCfgItem(byte level,	ArrayList<TriggerCfgItem> stLogTriggerCfgItem, 
			ArrayList<Integer> logTypeList,int writeDbCount
			) {
		this.level = level;
		this.stLogTriggerCfgItem = stLogTriggerCfgItem;
		this.logTypeList = logTypeList;
		this.writeDbCount = writeDbCount;
	}

	public void readFrom(JceInputStream _ois) {
		this.level = _ois.read(this.level, 0, false);
		this.stLogTriggerCfgItem = (ArrayList<TriggerCfgItem>) 
		_ois.read(cache_stLogTriggerCfgItem, 1, false);
		this.logTypeList = (ArrayList<Integer>) 
		_ois.read(cache_logTypeList, 2, false);
		this.writeDbCount = _ois.read(this.writeDbCount, 3, false);
	}

	public void writeTo(JceOutputStream _oos) {
		_oos.write(this.level, 0);
		if (null != this.stLogTriggerCfgItem) {
			_oos.write(this.stLogTriggerCfgItem, 1);
		}
		if (null != this.logTypeList) {
			_oos.write(this.logTypeList, 2);
		}
		_oos.write(this.writeDbCount, 3);
	}
	
	static {
		// These templates are built at class load, so they exist before any readFrom call. Each
		// holds a single placeholder element whose only role is to give the element type.
		cache_stLogTriggerCfgItem = new ArrayList<TriggerCfgItem>();
		TriggerCfgItem item = new TriggerCfgItem();

		cache_stLogTriggerCfgItem.add(item);

		cache_logTypeList = new ArrayList<Integer>();
		int logType = 0;

		cache_logTypeList.add(logType);

	}
}
