/*
 * Holds one record of 18 fields and converts it to and from the JCE tagged binary format. writeTo
 * emits each field under tags 0 to 17, in declaration order. readFrom reads the same tags back,
 * and every one of them is optional. String fields are written only when non-null, while numeric
 * fields are always written. display and displaySimple render the fields into a StringBuilder for
 * inspection, one labelled and one delimited. equals compares every field, while hashCode returns
 * a constant.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class StatApiInvoking extends JceStruct implements Cloneable {

	/**
	 * Field order matches the tag numbers, so cmdId is tag 0 and ishttps is tag 17. Each numeric
	 * read in readFrom passes the field's current value as its default, so these initial values
	 * survive whenever a tag is absent from the input.
	 */
	public int cmdId = 0;
	public long startTime = 0;
	public long endtime = 0;
	public String url = "";
	public String clientIp = "";
	public short code = 0;
	public String extraData = "";
	public String networkOperator = "";
	public int networkType = 0;
	public byte isWap = 0;
	public byte netType = 0;
	public String cmdList = "";
	public int isSample = 0;
	public int isCache = 0;
	/**
	 * This field and the two after it start at -1 rather than 0. A freshly constructed object
	 * decoded from input that lacks tag 14 therefore still reports -1 here.
	 */
	public byte isEmbedIp = -1;
	public int wifilevel = -1;
	public int wifispeed = -1;
	public int ishttps = 0;

	/**
	 * Leaves every field at its initializer, which is the starting state readFrom relies on for
	 * its numeric defaults.
	 */
	public StatApiInvoking() {
	}

	/**
	 * Assigns the arguments with no checks, so a null string stays null and writeTo then leaves
	 * that tag out.
	 */
	public StatApiInvoking(int cmdId, long startTime, long endtime, String url, String clientIp, short code,
						   String extraData, String networkOperator, int networkType, byte isWap, byte netType,
						   String cmdList, int isSample, int isCache, byte isEmbedIp, int wifilevel, int wifispeed,
						   int ishttps) {
		this.cmdId = cmdId;
		this.startTime = startTime;
		this.endtime = endtime;
		this.url = url;
		this.clientIp = clientIp;
		this.code = code;
		this.extraData = extraData;
		this.networkOperator = networkOperator;
		this.networkType = networkType;
		this.isWap = isWap;
		this.netType = netType;
		this.cmdList = cmdList;
		this.isSample = isSample;
		this.isCache = isCache;
		this.isEmbedIp = isEmbedIp;
		this.wifilevel = wifilevel;
		this.wifispeed = wifispeed;
		this.ishttps = ishttps;
	}

	/**
	 * Returns the bare name, while fullClassName returns the package-qualified one.
	 */
	public String className() {
		return "StatApiInvoking";
	}

	public int getCmdId() {
		return this.cmdId;
	}

	public void setCmdId(int cmdId) {
		this.cmdId = cmdId;
	}

	public long getStartTime() {
		return this.startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndtime() {
		return this.endtime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getClientIp() {
		return this.clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public short getCode() {
		return this.code;
	}

	public void setCode(short code) {
		this.code = code;
	}

	public String getExtraData() {
		return this.extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public String getNetworkOperator() {
		return this.networkOperator;
	}

	public void setNetworkOperator(String networkOperator) {
		this.networkOperator = networkOperator;
	}

	public int getNetworkType() {
		return this.networkType;
	}

	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}

	public byte getIsWap() {
		return this.isWap;
	}

	public void setIsWap(byte isWap) {
		this.isWap = isWap;
	}

	public byte getNetType() {
		return this.netType;
	}

	public void setNetType(byte netType) {
		this.netType = netType;
	}

	public String getCmdList() {
		return this.cmdList;
	}

	public void setCmdList(String cmdList) {
		this.cmdList = cmdList;
	}

	public int getIsSample() {
		return this.isSample;
	}

	public void setIsSample(int isSample) {
		this.isSample = isSample;
	}

	public int getIsCache() {
		return this.isCache;
	}

	public void setIsCache(int isCache) {
		this.isCache = isCache;
	}

	public byte getIsEmbedIp() {
		return this.isEmbedIp;
	}

	public void setIsEmbedIp(byte isEmbedIp) {
		this.isEmbedIp = isEmbedIp;
	}

	public int getWifilevel() {
		return this.wifilevel;
	}

	public void setWifilevel(int wifilevel) {
		this.wifilevel = wifilevel;
	}

	public int getWifispeed() {
		return this.wifispeed;
	}

	public void setWifispeed(int wifispeed) {
		this.wifispeed = wifispeed;
	}

	public int getIshttps() {
		return this.ishttps;
	}

	public void setIshttps(int ishttps) {
		this.ishttps = ishttps;
	}

	/**
	 * All 18 fields must match through JceUtil.equals, which covers both primitives and possibly
	 * null strings. Because the class is final, the instanceof test cannot admit a subclass.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof StatApiInvoking)) {
			return false;
		}
		StatApiInvoking t = (StatApiInvoking) o;
		if (JceUtil.equals(this.cmdId, t.cmdId) && JceUtil.equals(this.startTime, t.startTime) && JceUtil.equals(
				this.endtime, t.endtime) && JceUtil.equals(this.url, t.url) && JceUtil.equals(this.clientIp, t
				.clientIp) && JceUtil.equals(this.code, t.code) && JceUtil.equals(this.extraData, t.extraData) && JceUtil
				.equals(this.networkOperator, t.networkOperator) && JceUtil.equals(this.networkType, t.networkType)
				&& JceUtil.equals(this.isWap, t.isWap) && JceUtil.equals(this.netType, t.netType) && JceUtil.equals(
				this.cmdList, t.cmdList) && JceUtil.equals(this.isSample, t.isSample) && JceUtil.equals(this.isCache, t
				.isCache) && JceUtil.equals(this.isEmbedIp, t.isEmbedIp) && JceUtil.equals(this.wifilevel, t.wifilevel)
				&& JceUtil.equals(this.wifispeed, t.wifispeed) && JceUtil.equals(this.ishttps, t.ishttps)) {
			return true;
		}
		return false;
	}

	/**
	 * Creates and catches an exception only to print its stack trace, then returns 0. Every
	 * instance therefore lands in the same hash bucket, which is still consistent with equals.
	 */
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Since the class implements Cloneable, super.clone makes a field-by-field copy. The String
	 * fields can be shared because strings are immutable, and the catch returns null only if that
	 * copy is refused.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.cmdId, 0);
		_os.write(this.startTime, 1);
		_os.write(this.endtime, 2);
		// A null string is skipped and not encoded, so its tag is simply missing from the output.
		// The same check guards tags 4, 6, 7 and 11.
		if (this.url != null) {
			_os.write(this.url, 3);
		}
		if (this.clientIp != null) {
			_os.write(this.clientIp, 4);
		}
		_os.write(this.code, 5);
		if (this.extraData != null) {
			_os.write(this.extraData, 6);
		}
		if (this.networkOperator != null) {
			_os.write(this.networkOperator, 7);
		}
		_os.write(this.networkType, 8);
		_os.write(this.isWap, 9);
		_os.write(this.netType, 10);
		if (this.cmdList != null) {
			_os.write(this.cmdList, 11);
		}
		_os.write(this.isSample, 12);
		_os.write(this.isCache, 13);
		_os.write(this.isEmbedIp, 14);
		_os.write(this.wifilevel, 15);
		_os.write(this.wifispeed, 16);
		_os.write(this.ishttps, 17);
	}

	/**
	 * Every read passes false for required, so input missing any tag still decodes and leaves the
	 * numeric fields at their defaults.
	 */
	public void readFrom(JceInputStream _is) {
		this.cmdId = _is.read(this.cmdId, 0, false);
		this.startTime = _is.read(this.startTime, 1, false);
		this.endtime = _is.read(this.endtime, 2, false);
		// Unlike the numeric reads, no default value is passed here, so the empty-string
		// initializer is not offered as a fallback for a missing tag.
		this.url = _is.readString(3, false);
		this.clientIp = _is.readString(4, false);
		this.code = _is.read(this.code, 5, false);
		this.extraData = _is.readString(6, false);
		this.networkOperator = _is.readString(7, false);
		this.networkType = _is.read(this.networkType, 8, false);
		this.isWap = _is.read(this.isWap, 9, false);
		this.netType = _is.read(this.netType, 10, false);
		this.cmdList = _is.readString(11, false);
		this.isSample = _is.read(this.isSample, 12, false);
		this.isCache = _is.read(this.isCache, 13, false);
		this.isEmbedIp = _is.read(this.isEmbedIp, 14, false);
		this.wifilevel = _is.read(this.wifilevel, 15, false);
		this.wifispeed = _is.read(this.wifispeed, 16, false);
		this.ishttps = _is.read(this.ishttps, 17, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.cmdId, "cmdId");
		_ds.display(this.startTime, "startTime");
		_ds.display(this.endtime, "endtime");
		_ds.display(this.url, "url");
		_ds.display(this.clientIp, "clientIp");
		_ds.display(this.code, "code");
		_ds.display(this.extraData, "extraData");
		_ds.display(this.networkOperator, "networkOperator");
		_ds.display(this.networkType, "networkType");
		_ds.display(this.isWap, "isWap");
		_ds.display(this.netType, "netType");
		_ds.display(this.cmdList, "cmdList");
		_ds.display(this.isSample, "isSample");
		_ds.display(this.isCache, "isCache");
		_ds.display(this.isEmbedIp, "isEmbedIp");
		_ds.display(this.wifilevel, "wifilevel");
		_ds.display(this.wifispeed, "wifispeed");
		_ds.display(this.ishttps, "ishttps");
	}

	/**
	 * The flag is true for every field except the final one, so a separator follows each value but
	 * the last.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.cmdId, true);
		_ds.displaySimple(this.startTime, true);
		_ds.displaySimple(this.endtime, true);
		_ds.displaySimple(this.url, true);
		_ds.displaySimple(this.clientIp, true);
		_ds.displaySimple(this.code, true);
		_ds.displaySimple(this.extraData, true);
		_ds.displaySimple(this.networkOperator, true);
		_ds.displaySimple(this.networkType, true);
		_ds.displaySimple(this.isWap, true);
		_ds.displaySimple(this.netType, true);
		_ds.displaySimple(this.cmdList, true);
		_ds.displaySimple(this.isSample, true);
		_ds.displaySimple(this.isCache, true);
		_ds.displaySimple(this.isEmbedIp, true);
		_ds.displaySimple(this.wifilevel, true);
		_ds.displaySimple(this.wifispeed, true);
		_ds.displaySimple(this.ishttps, false);
	}

	public String fullClassName() {
		return "com.tencent.ngg.wupdata.jce.StatApiInvoking";
	}

}
