/*
 * Response with five fields at tags 0 to 4: a required result code, a list of SettingCfg, a server
 * timestamp, a String-to-String map of extra settings and opaque context bytes. ret and
 * serverTimestamp are always written; the list, map and bytes are written only when non-null.
 * readFrom reads them in the same tag order and takes element types from the three static
 * prototypes.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class GetSettingsResponse extends JceStruct {
	static ArrayList<SettingCfg> cache_settingCfg;
	static Map<String, String> cache_mapExtraSettings;
	static byte[] cache_context;

	public GetSettingsResponse() {
		this.ret = 0;
		this.settingCfg = null;
		this.serverTimestamp = 0L;
		this.mapExtraSettings = null;
		this.context = null;
	}

	public GetSettingsResponse(int ret, ArrayList<SettingCfg> settingCfg,
			long serverTimestamp, Map<String, String> mapExtraSettings,
			byte[] context) {
		this.ret = 0;
		this.settingCfg = null;
		this.serverTimestamp = 0L;
		this.mapExtraSettings = null;
		this.context = null;
		this.ret = ret;
		this.settingCfg = settingCfg;
		this.serverTimestamp = serverTimestamp;
		this.mapExtraSettings = mapExtraSettings;
		this.context = context;
	}

	public void readFrom(JceInputStream _is) {
		this.ret = _is.read(this.ret, 0, true);
		this.settingCfg = (ArrayList<SettingCfg>) _is.read(cache_settingCfg, 1,
				false);
		// Optional long: when tag 2 is absent, the current value is kept, which is 0L after the
		// no-argument constructor.
		this.serverTimestamp = _is.read(this.serverTimestamp, 2, false);
		this.mapExtraSettings = (Map<String, String>) _is.read(
				cache_mapExtraSettings, 3, false);
		// Decoded as bytes because the prototype passed in is a byte array.
		this.context = _is.read(cache_context, 4, false);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.ret, 0);
		if (null != this.settingCfg) {
			_os.write(this.settingCfg, 1);
		}
		_os.write(this.serverTimestamp, 2);
		if (null != this.mapExtraSettings) {
			_os.write(this.mapExtraSettings, 3);
		}
		if (null != this.context) {
			_os.write(this.context, 4);
		}
	}

	static {
		cache_settingCfg = new ArrayList();
		SettingCfg tmp = new SettingCfg();
		cache_settingCfg.add(tmp);

		// A sample entry of two empty strings gives the decoder both the key and the value types
		// for tag 3.
		cache_mapExtraSettings = new HashMap();
		String __key = "";
		String __value = "";
		cache_mapExtraSettings.put(__key, __value);

		cache_context = new byte[1];
		cache_context[0] = 0;
	}

	public int ret;
	public ArrayList<SettingCfg> settingCfg;
	public long serverTimestamp;
	public Map<String, String> mapExtraSettings;
	public byte[] context;
}
