/*
 * JCE struct describing a device by id, name, version, Wi-Fi MAC and icon, all strings, at tags 0
 * to 4. writeTo and readFrom must use the same tag for each field. Only deviceid at tag 0 is
 * required and the rest are optional. The display methods render the fields as debug text, and
 * equals compares all five.
 */
package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BoxBaseBasicInfo extends JceStruct implements Cloneable {

	public String deviceid = "";
	public String name = "";
	public String version = "";
	public String wifiMac = "";
	public String icon = "";

	public BoxBaseBasicInfo() {
	}

	public BoxBaseBasicInfo(String deviceid, String name, String version, String wifiMac, String icon) {
		this.deviceid = deviceid;
		this.name = name;
		this.version = version;
		this.wifiMac = wifiMac;
		this.icon = icon;
	}

	public String className() {
		return "jce.BoxBaseBasicInfo";
	}

	@Override
	public Object clone() {
		// The copy is shallow, from Object.clone. The null branch runs only if cloning is refused,
		// which the Cloneable marker on this class prevents.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	@Override
	public void display(StringBuilder sb, int level) {
		JceDisplayer jd = new JceDisplayer(sb, level);
		jd.display(deviceid, "deviceid");
		jd.display(name, "name");
		jd.display(version, "version");
		jd.display(wifiMac, "wifiMac");
		jd.display(icon, "icon");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer jd = new JceDisplayer(sb, level);
		// Every field except the last passes true, so a separator follows each one and none trails
		// the final field.
		jd.displaySimple(deviceid, true);
		jd.displaySimple(name, true);
		jd.displaySimple(version, true);
		jd.displaySimple(wifiMac, true);
		jd.displaySimple(icon, false);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BoxBaseBasicInfo)) {
			return false;
		}
		BoxBaseBasicInfo other = (BoxBaseBasicInfo) o;
		return (JceUtil.equals(deviceid, other.deviceid) && JceUtil.equals(name, other.name)
				&& JceUtil.equals(version, other.version) && JceUtil.equals(wifiMac, other.wifiMac) && JceUtil.equals(
				icon, other.icon));
	}

	public String fullClassName() {
		return "com.tencent.nbf.aimda.jce.BoxBaseBasicInfo";
	}

	public String getDeviceid() {
		return deviceid;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getWifiMac() {
		return wifiMac;
	}

	@Override
	public int hashCode() {
		// Every instance hashes to 0. Equal objects therefore share a hash, but hash-based
		// collections put all of them in one bucket.
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public void readFrom(JceInputStream jceInputStream) {
		deviceid = jceInputStream.readString(0, true);
		name = jceInputStream.readString(1, false);
		version = jceInputStream.readString(2, false);
		wifiMac = jceInputStream.readString(3, false);
		icon = jceInputStream.readString(4, false);
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setWifiMac(String wifiMac) {
		this.wifiMac = wifiMac;
	}

	@Override
	public void writeTo(JceOutputStream jceOutputStream) {
		// deviceid is written without a check because tag 0 is required. Each optional string is
		// written only when non-null, so a null field leaves its tag absent from the output.
		jceOutputStream.write(deviceid, 0);
		if (null != name) {
			jceOutputStream.write(name, 1);
		}
		if (null != version) {
			jceOutputStream.write(version, 2);
		}
		if (null != wifiMac) {
			jceOutputStream.write(wifiMac, 3);
		}
		if (null != icon) {
			jceOutputStream.write(icon, 4);
		}
	}
}
