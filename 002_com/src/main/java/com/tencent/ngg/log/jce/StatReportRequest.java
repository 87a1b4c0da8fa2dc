/*
 * Wraps a log level and a list of StatReportItem events into one JCE message. writeTo writes the
 * level under tag 0 and the list under tag 1, and readFrom reads them back using a static template
 * list. Each list entry is encoded and decoded by StatReportItem itself, so changing that class's
 * tags changes what this message carries.
 */
package com.tencent.ngg.log.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class StatReportRequest extends JceStruct implements Cloneable {
	/**
	 * Shared by every instance. Its single StatReportItem element tells the reader which type each
	 * decoded entry should be.
	 */
	static ArrayList<StatReportItem> cache_statReport = new ArrayList<StatReportItem>();

	public int logLevel = 0;
	public ArrayList<StatReportItem> statReport = null;

	// prototype element used by readFrom to decode the list field
	static {
		StatReportItem item = new StatReportItem();
		cache_statReport.add(item);
	}

	public StatReportRequest() {

	}

	public StatReportRequest(int logLevel,
			ArrayList<StatReportItem> statReport) {
		super();
		this.logLevel = logLevel;
		this.statReport = statReport;
	}

	public int getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public ArrayList<StatReportItem> getStatReport() {
		return statReport;
	}

	public void setStatReport(ArrayList<StatReportItem> statReport) {
		this.statReport = statReport;
	}
	
	@Override
	public boolean equals(Object o){
		if (!(o instanceof StatReportRequest)){
			return false;
		}
		StatReportRequest t = (StatReportRequest) o;
        return (JceUtil.equals(logLevel, t.logLevel))
        		&& (JceUtil.equals(statReport, t.statReport));
	}
	
	@Override
	public int hashCode(){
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

	@Override
	public void writeTo(JceOutputStream _os) {
		// A null list is skipped, so a request with logLevel 3 and no items encodes tag 0 only. An
		// empty but non-null list is still written under tag 1.
		_os.write(logLevel, 0);
		if (statReport != null) {
            _os.write(statReport, 1);
        }
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Reading with required false means a message missing either tag still decodes. The tag
		// numbers must stay in step with writeTo.
		this.logLevel = _is.read(this.logLevel, 0, false);
		this.statReport = (ArrayList<StatReportItem>) _is.read(cache_statReport , 1, false);
	}

	public String className() {
		return "model.StatReportRequest";
	}

	public String fullClassName() {
		return "com.tencent.cgcore.log.jce.StatReportRequest";
	}
	
	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(logLevel, "logLevel");
		_ds.display(statReport,"statReport");
	}
	
	@Override
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The level is followed by a separator, and the list, passing false, ends the output.
		_ds.displaySimple(logLevel, true);
		_ds.displaySimple(statReport, false);
	}
	
}
