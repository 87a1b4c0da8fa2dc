/*
 * JCE struct describing a box by serial number, name, integer status and type, version and icon at
 * tags 0 to 5. Only sn at tag 0 is required. readFrom and writeTo must agree on the tag for each
 * field. The display methods render the fields as debug text, and equals compares all six.
 */
package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BoxBasicInfo extends JceStruct implements Cloneable {

	public String sn = "";
	public String name = "";
	public int status = 0;
	public int type = 0;
	public String version = "";
	public String icon = "";

	public BoxBasicInfo() {
	}

	public BoxBasicInfo(String sn, String name, int status, int type, String version, String icon) {
		this.sn = sn;
		this.name = name;
		this.status = status;
		this.type = type;
		this.version = version;
		this.icon = icon;
	}

	public String className() {
		return "jce.BoxBasicInfo";
	}

	@Override
	public Object clone() {
		// A shallow copy from Object.clone. The null branch runs only if cloning is refused, which
		// the Cloneable marker on this class prevents.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	@Override
	public void display(StringBuilder sb, int level) {
		JceDisplayer jd = new JceDisplayer(sb, level);
		jd.display(sn, "sn");
		jd.display(name, "name");
		jd.display(status, "status");
		jd.display(type, "type");
		jd.display(version, "version");
		jd.display(icon, "icon");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer jd = new JceDisplayer(sb, level);
		// Each field passes true except icon, the last, so separators fall only between fields.
		jd.displaySimple(sn, true);
		jd.displaySimple(name, true);
		jd.displaySimple(status, true);
		jd.displaySimple(type, true);
		jd.displaySimple(version, true);
		jd.displaySimple(icon, false);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BoxBasicInfo)) {
			return false;
		}
		BoxBasicInfo other = (BoxBasicInfo) o;
		return (JceUtil.equals(sn, other.sn) && JceUtil.equals(name, other.name)
				&& JceUtil.equals(status, other.status) && JceUtil.equals(type, other.type)
				&& JceUtil.equals(version, other.version) && JceUtil.equals(icon, other.icon));
	}

	public String fullClassName() {
		return "com.tencent.nbf.aimda.jce.BoxBasicInfo";
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getSn() {
		return sn;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public int hashCode() {
		// Every instance hashes to 0, so equal objects agree on their hash while hash-based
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
		sn = jceInputStream.readString(0, true);
		name = jceInputStream.readString(1, false);
		// status and type pass their current values as defaults for an absent tag, so on a fresh
		// instance both stay 0.
		status = jceInputStream.read(status, 2, false);
		type = jceInputStream.read(type, 3, false);
		version = jceInputStream.readString(4, false);
		icon = jceInputStream.readString(5, false);
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(sn, 0);
		if (null != name) {
			jceOutputStream.write(name, 1);
		}
		// The ints are always written because primitives cannot be null, so tags 2 and 3 appear in
		// every encoding, even when their value is 0.
		jceOutputStream.write(status, 2);
		jceOutputStream.write(type, 3);
		if (null != version) {
			jceOutputStream.write(version, 4);
		}
		if (null != icon) {
			jceOutputStream.write(icon, 5);
		}
	}
}
