/*
 * Holds one trigger setting made of three numbers and converts it to and from the tagged JCE
 * format. It is the element type of LogCfgItem's trigger list, so its encoding is nested inside
 * that message. writeTo writes all three fields under tags 0, 1 and 2, readFrom reads the same
 * tags, and the display methods render them as text.
 */
package com.tencent.ngg.log.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TriggerCfgItem extends JceStruct implements Cloneable {

	/**
	 * Declared as a byte, so values must fit in the range -128 to 127.
	 */
	public byte netType = 0;
	public int triggerNum = 0;
	public int triggerInternal = 0;

	public TriggerCfgItem() {

	}

	public TriggerCfgItem(byte netType, int triggerNum, int triggerInternal) {
		super();
		this.netType = netType;
		this.triggerNum = triggerNum;
		this.triggerInternal = triggerInternal;
	}

	public byte getNetType() {
		return netType;
	}

	public void setNetType(byte netType) {
		this.netType = netType;
	}

	public int getTriggerNum() {
		return triggerNum;
	}

	public void setTriggerNum(int triggerNum) {
		this.triggerNum = triggerNum;
	}

	public int getTriggerInternal() {
		return triggerInternal;
	}

	public void setTriggerInternal(int triggerInternal) {
		this.triggerInternal = triggerInternal;
	}
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TriggerCfgItem)){
			return false;
		}
		TriggerCfgItem t = (TriggerCfgItem) o;
		return (JceUtil.equals(netType, t.netType))
				&& (JceUtil.equals(triggerNum, t.triggerNum))
				&& (JceUtil.equals(triggerInternal, t.triggerInternal));
	}

	@Override
	public int hashCode() {
		try{
			throw new Exception("Need define key first!");
		} catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone() {
		Object o = null;
		try{
			o = super.clone();
		} catch (CloneNotSupportedException ex){
			
		}	
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Unlike the list fields of LogCfgItem, no field here is optional, and all three tags are
		// written on every call.
		_os.write(netType, 0);
		_os.write(triggerNum, 1);
		_os.write(triggerInternal, 2);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		
		// Each read passes the current value as the fallback with required false, so a field
		// absent from the input keeps the value it held before readFrom was called.
		this.netType = _is.read(netType, 0, false);
		this.triggerNum = _is.read(triggerNum, 1, false);
		this.triggerInternal = _is.read(triggerInternal, 2, false);
	}

	public String className() {

		return "jce.TriggerCfgItem";
	}

	public String fullClassName() {

		return "com.tencent.cgcore.log.jce.TriggerCfgItem";
	}
	
	@Override
	public void display(StringBuilder _os, int _level){
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(netType, "netType");
		_ds.display(triggerNum, "triggerNum");
		_ds.display(triggerInternal, "triggerInternal");
	}
	@Override
	public void displaySimple(StringBuilder _os, int _level){
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Only the last field passes false, so no separator follows it.
		_ds.displaySimple(netType, true);
		_ds.displaySimple(triggerNum, true);
		_ds.displaySimple(triggerInternal, false);
	}
	
}
