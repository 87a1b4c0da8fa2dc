/*
 * Adapts the base config interface to the shared ConfigCache; the fetch and read calls first hand
 * over this object's requester, so the cache uses whichever requester the latest caller had.
 */
package com.tencent.ngg.config;

import android.content.Context;

import com.tencent.ngg.api.config.ConfigListener;
import com.tencent.ngg.api.network.RequestListener;
import com.tencent.ngg.base.config.NggConfigBase;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.GetSettingsRequest;
import com.tencent.ngg.wupdata.jce.SettingCfg;

import java.util.ArrayList;
import java.util.Map;

public class ConfigImpl extends NggConfigBase {

	public ConfigImpl(Context context) {
		super(context);
		Logger2.logDebug("NGGConfigImpl new success!");
	}

	@Override
	public void setConfigMap(Map<Integer, byte[]> _map) {
		ConfigCache.getInstance().setConfigMap(_map);
	}

	@Override
	public void requestSettings(byte[] _context, RequestListener _listener) {
		ConfigCache.getInstance().setRequester(requester);
		// Unlike fetchConfig, this sends the caller's own context with no config map and passes
		// the caller's listener straight through, so the response is neither cached nor filtered.
		GetSettingsRequest req = new GetSettingsRequest("", _context, null);
		if (requester != null) {
			requester.sendAsyncRequest(req, _listener);
		}
	}

	@Override
	public void fetchConfig(int _pluginCfgType, ConfigListener _listener) {
		ConfigCache.getInstance().setRequester(requester);
		ConfigCache.getInstance().fetchConfig(_pluginCfgType, _listener);
	}
	
	@Override
	public ArrayList<SettingCfg> getSettings(int _pluginCfgType) {
		ConfigCache.getInstance().setRequester(requester);
		return ConfigCache.getInstance().getSettings(_pluginCfgType);
	}

}
