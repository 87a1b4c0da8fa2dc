/*
 * JCE response carrying an integer result code, a message and a nested UserDeviceInfo at tags 0, 1
 * and 2. Only ret is required. Decoding the nested struct needs a sample instance of its type,
 * supplied by the static cache_devices. toString gives a one-line summary alongside the
 * JceDisplayer output.
 */
package com.tencent.nbf.aimda.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetUserDeviceResponse extends JceStruct implements Cloneable {

	public int ret = 0;
	public String msg = "";
	public UserDeviceInfo devices = null;

	public GetUserDeviceResponse() {
	}

	public GetUserDeviceResponse(int ret, String msg, UserDeviceInfo devices) {
		this.ret = ret;
		this.msg = msg;
		this.devices = devices;
	}

	public String className() {
		return "jce.GetUserDeviceResponse";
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
		jd.display(ret, "ret");
		jd.display(msg, "msg");
		jd.display(devices, "devices");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer jd = new JceDisplayer(sb, level);
		jd.displaySimple(ret, true);
		jd.displaySimple(msg, true);
		jd.displaySimple(devices, false);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof GetUserDeviceResponse)) {
			return false;
		}
		GetUserDeviceResponse other = (GetUserDeviceResponse) o;
		return (JceUtil.equals(ret, other.ret) && JceUtil.equals(msg, other.msg) && JceUtil.equals(devices, other.devices));
	}

	public String fullClassName() {
		return "com.tencent.nbf.aimda.jce.GetUserDeviceResponse";
	}

	public UserDeviceInfo getDevices() {
		return devices;
	}

	public String getMsg() {
		return msg;
	}

	public int getRet() {
		return ret;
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
		ret = jceInputStream.read(ret, 0, true);
		msg = jceInputStream.readString(1, false);

		// cache_devices tells the stream which struct type to decode at tag 2. The cast narrows
		// the stream's general struct result to UserDeviceInfo.
		devices = (UserDeviceInfo) jceInputStream
				.read(cache_devices, 2, false);
	}

	public void setDevices(UserDeviceInfo devices) {
		this.devices = devices;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	@Override
	public String toString() {
		return "GetUserDeviceResponse{" + "ret=" + ret + ", msg='" + msg + '\'' + ", devices=" + devices + '}';
	}

	@Override
	public void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(ret, 0);
		// msg and devices are written only when non-null, so a response without devices leaves tag
		// 2 out entirely.
		if (null != msg) {
			jceOutputStream.write(msg, 1);
		}
		if (null != devices) {
			jceOutputStream.write(devices, 2);
		}
	}

	/**
	 * Static and shared by all instances; readFrom passes it only as the type template for tag 2.
	 */
	static UserDeviceInfo cache_devices = new UserDeviceInfo();
}
