/*
 * JCE struct holding two string-keyed maps, BoxBasicInfo values at tag 0 and BoxBaseBasicInfo
 * values at tag 1, both optional and null by default. Decoding a map needs a sample key and value,
 * which the two static maps provide. writeTo leaves out any map that is null. clone is shallow, so
 * a clone shares both maps with its source.
 */
package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class UserDeviceInfo extends JceStruct implements Cloneable {

	public Map<String , BoxBasicInfo> boxs = null;
	public Map<String , BoxBaseBasicInfo> boxBases = null;

	public UserDeviceInfo() {
	}

	public UserDeviceInfo(Map<String , BoxBasicInfo> boxs, Map<String , BoxBaseBasicInfo> boxBases) {
		this.boxs = boxs;
		this.boxBases = boxBases;
	}

	public String className() {
		return "jce.UserDeviceInfo";
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	@Override
	public void display(StringBuilder sb, int level) {
		JceDisplayer jd = new JceDisplayer(sb, level);

		jd.display(boxs, "boxs");
		jd.display(boxBases, "boxBases");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer jd = new JceDisplayer(sb, level);
		jd.displaySimple(boxs, true);
		jd.displaySimple(boxBases, false);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof UserDeviceInfo)) {
			return false;
		}
		UserDeviceInfo other = (UserDeviceInfo) o;
		return (JceUtil.equals(boxs, other.boxs) && JceUtil.equals(boxBases, other.boxBases));
	}

	public String fullClassName() {
		return "com.tencent.nbf.aimda.jce.UserDeviceInfo";
	}

	public Map<String , BoxBaseBasicInfo> getBoxBases() {
		return boxBases;
	}

	public Map<String , BoxBasicInfo> getBoxs() {
		return boxs;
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
	public void readFrom(JceInputStream jceInputStream) {

		// Each static map holds one sample entry whose key and value tell the stream what types to
		// decode. The unchecked casts narrow the general result to the typed maps.
		boxs = (Map<String, BoxBasicInfo>) (jceInputStream
				.read(cache_boxs, 0, false));

		boxBases = (Map<String, BoxBaseBasicInfo>) (jceInputStream
				.read(cache_boxBases, 1, false));
	}

	public void setBoxBases(Map<String , BoxBaseBasicInfo> boxBases) {
		this.boxBases = boxBases;
	}

	public void setBoxs(Map<String , BoxBasicInfo> boxs) {
		this.boxs = boxs;
	}

	@Override
	public void writeTo(JceOutputStream jceOutputStream) {
		if (null != boxs) {
			jceOutputStream.write(boxs, 0);
		}
		if (null != boxBases) {
			jceOutputStream.write(boxBases, 1);
		}
	}

	/**
	 * Filled once in the static block below with a single entry built from a fresh BoxBasicInfo.
	 * readFrom uses it only as a type template.
	 */
	static Map<String, BoxBasicInfo> cache_boxs;
	static {
		cache_boxs = new HashMap<String, BoxBasicInfo>();
		BoxBasicInfo temp2 = new BoxBasicInfo();

		cache_boxs.put("", temp2);
	}

	/**
	 * The same arrangement for tag 1, with one BoxBaseBasicInfo as the sample value.
	 */
	static Map<String, BoxBaseBasicInfo> cache_boxBases;
	static {
		cache_boxBases = new HashMap<String, BoxBaseBasicInfo>();
		BoxBaseBasicInfo temp = new BoxBaseBasicInfo();
		cache_boxBases.put("", temp);
	}
}
