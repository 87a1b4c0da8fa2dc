/*
 * Bundles ten fields, nine strings and one int, into a JCE struct, with getter and setter pairs,
 * value equality, shallow cloning and text display on top. writeTo and readFrom share tags 0 to 9
 * in declaration order. Every field is optional on read and the nine strings are omitted on write
 * when null, so a decoder accepts any subset. display prints each field with its name, and
 * displaySimple prints the values alone in the same order.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class DeviceActivitionRequest extends JceStruct
	implements Cloneable
{
	public String serialNumber = "";
	public String randomKey = "";
	public String macNumber = "";
	public String uid = "";
	public String token = "";
	public String roleInfo = "";
	public String deviceName = "";
	public String version = "";
	public int accountType = 0;
	public String boxSn = "";

	/**
	 * Both names are fixed strings rather than values derived from getClass(), so a rename or move
	 * must update both.
	 */
	public String className() {
		return "jce.DeviceActivitionRequest";
	}

	public String fullClassName() {
		return "com.tencent.nbf.robot.ava.protocol.jce.DeviceActivitionRequest";
	}

	public DeviceActivitionRequest()
	{
	}

	public DeviceActivitionRequest(String serialNumber, String randomKey, String macNumber, String uid, String token, String roleInfo, String deviceName, String version, int accountType, String boxSn)
	{
		this.serialNumber = serialNumber;
		this.randomKey = randomKey;
		this.macNumber = macNumber;
		this.uid = uid;
		this.token = token;
		this.roleInfo = roleInfo;
		this.deviceName = deviceName;
		this.version = version;
		this.accountType = accountType;
		this.boxSn = boxSn;
	}

	/**
	 * Plain accessors over fields that are also public; callers may write the fields directly, and
	 * neither path validates nulls.
	 */
	public String getSerialNumber()
	{
		return this.serialNumber; }

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getRandomKey() {
		return this.randomKey;
	}

	public void setRandomKey(String randomKey) {
		this.randomKey = randomKey;
	}

	public String getMacNumber() {
		return this.macNumber;
	}

	public void setMacNumber(String macNumber) {
		this.macNumber = macNumber;
	}

	public String getUid() {
		return this.uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return this.token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRoleInfo() {
		return this.roleInfo;
	}

	public void setRoleInfo(String roleInfo) {
		this.roleInfo = roleInfo;
	}

	public String getDeviceName() {
		return this.deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getAccountType() {
		return this.accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public String getBoxSn() {
		return this.boxSn;
	}

	public void setBoxSn(String boxSn) {
		this.boxSn = boxSn;
	}

	/**
	 * Two requests are equal only when all ten fields match under JceUtil.equals; any object of
	 * another type gives false, and so does null, since instanceof fails for it.
	 */
	public boolean equals(Object obj) {
		boolean ret = false;
		if (obj instanceof DeviceActivitionRequest) {
			DeviceActivitionRequest t = (DeviceActivitionRequest)obj;
			ret = (
			JceUtil.equals(this.serialNumber, t.serialNumber)) && (
			JceUtil.equals(this.randomKey, t.randomKey)) && (
			JceUtil.equals(this.macNumber, t.macNumber)) && (
			JceUtil.equals(this.uid, t.uid)) && (
			JceUtil.equals(this.token, t.token)) && (
			JceUtil.equals(this.roleInfo, t.roleInfo)) && (
			JceUtil.equals(this.deviceName, t.deviceName)) && (
			JceUtil.equals(this.version, t.version)) && (
			JceUtil.equals(this.accountType, t.accountType)) && (
			JceUtil.equals(this.boxSn, t.boxSn));
		}
		return ret;
	}

	@Override
    public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return 0; }

	/**
	 * super.clone() makes a field-by-field copy that shares the same String references; because
	 * the class declares Cloneable, the catch branch is not expected to run, and if it did the
	 * method would return null with assertions disabled.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		}
		catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	/**
	 * Strings are written only when non-null, while accountType at tag 8 is always written; the
	 * tag numbers here must stay in step with readFrom.
	 */
	@Override
    public void writeTo(JceOutputStream jceOutputStream) {
		if (this.serialNumber != null) {
			jceOutputStream.write(this.serialNumber, 0);
		}
		if (this.randomKey != null) {
			jceOutputStream.write(this.randomKey, 1);
		}
		if (this.macNumber != null) {
			jceOutputStream.write(this.macNumber, 2);
		}
		if (this.uid != null) {
			jceOutputStream.write(this.uid, 3);
		}
		if (this.token != null) {
			jceOutputStream.write(this.token, 4);
		}
		if (this.roleInfo != null) {
			jceOutputStream.write(this.roleInfo, 5);
		}
		if (this.deviceName != null) {
			jceOutputStream.write(this.deviceName, 6);
		}
		if (this.version != null) {
			jceOutputStream.write(this.version, 7);
		}
		jceOutputStream.write(this.accountType, 8);
		if (this.boxSn != null)
			jceOutputStream.write(this.boxSn, 9);
	}

	@Override
    public void readFrom(JceInputStream jceInputStream)
	{
		// All reads are optional, so a payload carrying only some tags still decodes.
		this.serialNumber = jceInputStream.readString(0, false);

		this.randomKey = jceInputStream.readString(1, false);

		this.macNumber = jceInputStream.readString(2, false);

		this.uid = jceInputStream.readString(3, false);

		this.token = jceInputStream.readString(4, false);

		this.roleInfo = jceInputStream.readString(5, false);

		this.deviceName = jceInputStream.readString(6, false);

		this.version = jceInputStream.readString(7, false);

		// The current accountType is passed as the default, so a missing tag 8 leaves it
		// unchanged.
		this.accountType = jceInputStream.read(this.accountType, 8, false);

		this.boxSn = jceInputStream.readString(9, false);
	}

	/**
	 * level sets the indentation passed to JceDisplayer, and fields appear in tag order with their
	 * names.
	 */
	@Override
    public void display(StringBuilder sb, int level) {
		JceDisplayer _ds = new JceDisplayer(sb, level);
		_ds.display(this.serialNumber, "serialNumber");
		_ds.display(this.randomKey, "randomKey");
		_ds.display(this.macNumber, "macNumber");
		_ds.display(this.uid, "uid");
		_ds.display(this.token, "token");
		_ds.display(this.roleInfo, "roleInfo");
		_ds.display(this.deviceName, "deviceName");
		_ds.display(this.version, "version");
		_ds.display(this.accountType, "accountType");
		_ds.display(this.boxSn, "boxSn");
	}

	/**
	 * The boolean asks for a separator after each value, so passing false for boxSn, the last one,
	 * leaves no separator trailing.
	 */
	@Override
    public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer _ds = new JceDisplayer(sb, level);
		_ds.displaySimple(this.serialNumber, true);
		_ds.displaySimple(this.randomKey, true);
		_ds.displaySimple(this.macNumber, true);
		_ds.displaySimple(this.uid, true);
		_ds.displaySimple(this.token, true);
		_ds.displaySimple(this.roleInfo, true);
		_ds.displaySimple(this.deviceName, true);
		_ds.displaySimple(this.version, true);
		_ds.displaySimple(this.accountType, true);
		_ds.displaySimple(this.boxSn, false);
	}
}
