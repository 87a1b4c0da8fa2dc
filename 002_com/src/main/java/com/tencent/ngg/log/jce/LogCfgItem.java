/*
 * Holds one log configuration record and converts it to and from the tagged JCE binary format.
 * writeTo emits each field under a fixed numeric tag, readFrom reads the same tags back, and
 * display and displaySimple render the fields as text. The trigger list holds TriggerCfgItem
 * records, and each one is encoded by that class's own writeTo and readFrom. Static prototype
 * lists are filled once when the class loads, are shared by every instance, and only tell the
 * reader which element type to build.
 */
package com.tencent.ngg.log.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class LogCfgItem extends JceStruct implements Cloneable {
	/**
	 * Shared by all instances and passed to the stream reader as a type template. Its element is
	 * what tells the reader which type to build for each decoded entry.
	 */
	static ArrayList<TriggerCfgItem> cache_stLogTriggerCfgItem = new ArrayList<TriggerCfgItem>();
	static ArrayList<Integer> cache_logTypeList;
	

	public byte level = 0;
	public ArrayList<TriggerCfgItem> stLogTriggerCfgItem = null;
	public ArrayList<Integer> logTypeList = null;
	public int writeDbCount = 0;

	// prototype elements used by readFrom to decode the list fields
	static {
		// A default TriggerCfgItem serves as the element-type template for tag 1.
		TriggerCfgItem item = new TriggerCfgItem();
		cache_stLogTriggerCfgItem.add(item);
		cache_logTypeList = new ArrayList<Integer>();
		int i = 0;
		// The Integer element marks the entries of the tag 2 list as integers.
		cache_logTypeList.add(i);
	}

	public LogCfgItem() {
	}

	public LogCfgItem(byte level, ArrayList<TriggerCfgItem> stLogTriggerCfgItem,
			ArrayList<Integer> logTypeList, int writeDbCount) {
		super();
		this.level = level;
		this.stLogTriggerCfgItem = stLogTriggerCfgItem;
		this.logTypeList = logTypeList;
		this.writeDbCount = writeDbCount;
	}

	public byte getLevel() {
		return level;
	}

	public void setLevel(byte level) {
		this.level = level;
	}

	public ArrayList<TriggerCfgItem> getStLogTriggerCfgItem() {
		return stLogTriggerCfgItem;
	}

	public void setStLogTriggerCfgItem(
			ArrayList<TriggerCfgItem> stLogTriggerCfgItem) {
		this.stLogTriggerCfgItem = stLogTriggerCfgItem;
	}

	public ArrayList<Integer> getLogTypeList() {
		return logTypeList;
	}

	public void setLogTypeList(ArrayList<Integer> logTypeList) {
		this.logTypeList = logTypeList;
	}

	public int getWriteDbCount() {
		return writeDbCount;
	}

	public void setWriteDbCount(int writeDbCount) {
		this.writeDbCount = writeDbCount;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LogCfgItem)) {
	            return false;
	        }
		 LogCfgItem t = (LogCfgItem) o;
	        return (JceUtil.equals(level, t.level))
	        		&& (JceUtil.equals(stLogTriggerCfgItem, t.stLogTriggerCfgItem))
	        		&& (JceUtil.equals(logTypeList, t.logTypeList))
	                && (JceUtil.equals(writeDbCount, t.writeDbCount));
	}

	@Override
	public int hashCode() {
		 try
	        {
	            throw new Exception("Need define key first!");
	        }
	        catch (Exception ex)
	        {
	            ex.printStackTrace();
	        }
	        return 0;
	}
	
	@Override
	public Object clone(){
		Object o = null;
		try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
        }
        
        return o;
	}
	
    /**
     * Tags 0 to 3 must match readFrom and any peer that decodes this data. Null lists are left out
     * rather than written empty, so level 2 with no lists and writeDbCount 5 produces only tags 0
     * and 3.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(level, 0);
        if (stLogTriggerCfgItem != null) {
            _os.write(stLogTriggerCfgItem, 1);
        }
        if (logTypeList != null) {
            _os.write(logTypeList, 2);
        }
        _os.write(writeDbCount, 3);
    }
	
	@Override
	public void readFrom(JceInputStream _is) {
		// Each read passes required false with the current or template value, so a message that
		// lacks a tag does not fail here. The tag numbers mirror writeTo.
		this.level = _is.read(this.level, 0, false);
		this.stLogTriggerCfgItem = (ArrayList<TriggerCfgItem>) _is.read(cache_stLogTriggerCfgItem, 1, false);
		this.logTypeList = (ArrayList<Integer>) _is.read(cache_logTypeList, 2, false);
		this.writeDbCount = _is.read(this.writeDbCount, 3, false);
	}

	public String className() {
		return "jce.LogCfgItem";
	}

	public String fullClassName() {
		return "com.tencent.cgcore.log.jce.LogCfgItem";
	}
	
	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Fields appear in tag order, labelled with their names.
		_ds.display(level, "level");
		_ds.display(stLogTriggerCfgItem, "stLogTriggerCfgItem");
		_ds.display(logTypeList, "logTypeList");
		_ds.display(writeDbCount, "writeDbCount");
	}
	
	@Override
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The boolean says whether a separator follows, so only the last field passes false.
		_ds.displaySimple(level, true);
		_ds.displaySimple(stLogTriggerCfgItem, true);
		_ds.displaySimple(logTypeList, true);
		_ds.displaySimple(writeDbCount, false);
	}
	
}
