/*
 * Holds a return code, a message and a nested game-video setting as a cloneable JCE struct:
 * writeTo and readFrom use tags 0 to 2, equals compares all three fields, and the display methods
 * render them as text.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetGameVideoSettingResponse extends JceStruct implements Cloneable{

	public String className() {
		return "jce.GetGameVideoSettingResponse";
	}

	public String fullClassName() {
		return "com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoSettingResponse";
	}

    /**
	 * ret
	 */
	public int ret = 0;
	
	/**
	 * msg
	 */
	public String msg = "";
	
	/**
	 * setting
	 */
	public GameVideoSetting setting = null;

	public GetGameVideoSettingResponse() {
	}
	
	public GetGameVideoSettingResponse(int ret, String msg, GameVideoSetting setting) {
		this.ret = ret;
		this.msg = msg;
		this.setting = setting;
	}
	
	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}
	
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	public GameVideoSetting getSetting() {
		return setting;
	}

	public void setSetting(GameVideoSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public boolean equals(Object other) {
		// Null and other types fail the instanceof test; otherwise fields are compared in order
		// ret, msg, setting, stopping at the first mismatch.
		if (!(other instanceof GetGameVideoSettingResponse)) {
			return false;
		}
		GetGameVideoSettingResponse response = (GetGameVideoSettingResponse)other;
		
		return JceUtil.equals(this.ret, response.ret) && JceUtil.equals(this.msg, response.msg) && 
			JceUtil.equals(this.setting, response.setting);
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
	public Object clone() {
		Object o = null;
		try {
			// The copy is shallow: it refers to the same GameVideoSetting object, so changes made
			// through one are seen by the other.
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // impossible
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(ret, 0);
		// A null msg or setting omits tag 1 or tag 2, both optional in readFrom; only ret at tag 0
		// is required.
		if (null != msg) {
			_os.write(msg, 1);
		}
		if (null != setting) {
			_os.write(setting, 2);
		}
	}
	
	public void readFrom(JceInputStream _is) {
		this.ret = _is.read(ret, 0, true);
		this.msg = _is.readString(1, false);
		// cache_setting is the prototype telling the decoder which struct type tag 2 holds.
		this.setting = (GameVideoSetting) _is.read(cache_setting, 2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(ret, "ret");
		_ds.display(msg, "msg");
		_ds.display(setting, "setting");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(ret, true);
		_ds.displaySimple(msg, true);
		_ds.displaySimple(setting, false);
	}

	/**
	 * Declared after readFrom, but it is still set up when the class initialises, before any
	 * instance method runs.
	 */
	static GameVideoSetting cache_setting = new GameVideoSetting();
}
