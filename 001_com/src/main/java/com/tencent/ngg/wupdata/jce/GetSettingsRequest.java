/*
 * Request carrying three fields at tags 0, 1 and 2: a reserve string, opaque context bytes and a
 * plugin configuration map from Integer to bytes. Every field is optional on read and skipped on
 * write when null. The static block builds one-entry prototypes so the decoder can tell the key
 * and value types.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetSettingsRequest extends JceStruct {
	static byte[] cache_context;
	static Map<Integer, byte[]> cache_pluginCfg;

	public GetSettingsRequest() {
		this.reserve = "";
		this.context = null;
		this.pluginCfg = null;
	}

	public GetSettingsRequest(String reserve, byte[] context,
			Map<Integer, byte[]> pluginCfg) {
		this.reserve = "";
		this.context = null;
		this.pluginCfg = null;
		this.reserve = reserve;
		this.context = context;
		this.pluginCfg = pluginCfg;
	}

	public void readFrom(JceInputStream _is) {
		this.reserve = _is.readString(0, false);
		this.context = _is.read(cache_context, 1, false);
		this.pluginCfg = (Map<Integer, byte[]>) _is.read(cache_pluginCfg, 2,
				false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != this.reserve) {
			_os.write(this.reserve, 0);
		}
		if (null != this.context) {
			_os.write(this.context, 1);
		}
		if (null != this.pluginCfg) {
			_os.write(this.pluginCfg, 2);
		}
	}

	static {
		cache_context = new byte[1];
		cache_context[0] = 0;

		// The map prototype needs a sample entry, key 0 with a one-byte array, because an empty
		// map carries no key or value type.
		cache_pluginCfg = new HashMap();
		Integer __key = Integer.valueOf(0);
		byte[] __value = new byte[1];
		__value[0] = 0;
		cache_pluginCfg.put(__key, __value);
	}

	public String reserve;
	public byte[] context;
	public Map<Integer, byte[]> pluginCfg;
}
