/*
 * Keeps one shared instance that requests app settings over the network, saves each successful
 * response to a local cache under one key, and answers later reads from that cache. The
 * constructor loads the context bytes of the last cached response, and every successful fetch
 * refreshes them, so each new request carries them back. fetchConfig does nothing until a
 * requester has been set, and setConfigMap supplies the map sent with each request. Both fetched
 * results and cached reads can be narrowed to one settings type, with -1 meaning no filtering.
 */
package com.tencent.ngg.config;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.cgcore.network.common.jceCache.JceCache;
import com.tencent.ngg.api.config.ConfigListener;
import com.tencent.ngg.api.network.RequestListener;
import com.tencent.ngg.base.network.AsyncRequester;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.GetSettingsRequest;
import com.tencent.ngg.wupdata.jce.GetSettingsResponse;
import com.tencent.ngg.wupdata.jce.SettingCfg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConfigCache {
	private static String tag = "a";

	/**
	 * Volatile so that the double-checked locking in getInstance gives other threads a fully built
	 * instance.
	 */
	private static volatile ConfigCache instance = null;

	// 用于发送请求
	private AsyncRequester requester;
	// 缓存中上一次响应的context，随请求发送
	private byte[] contextBytes = null;
	// 随请求发送的配置map
	private Map<Integer, byte[]> configMap = null;

	/**
	 * Seeds contextBytes from the cached response, so the first request after a restart carries
	 * the last known context; it stays null when nothing is cached.
	 */
	private ConfigCache() {
		final GetSettingsResponse response = readResponse();
		if (response != null)
			contextBytes = response.context;
	}

	protected static ConfigCache getInstance() {
		if (instance == null) {
			synchronized (ConfigCache.class) {
				if (instance == null) {
					instance = new ConfigCache();
				}
			}
		}

		return instance;
	}

	protected void setRequester(AsyncRequester _requester) {
		if (requester != _requester) {
			requester = _requester;
		}
	}

	protected void setConfigMap(Map<Integer, byte[]> _map) {
		configMap = _map;
	}

	/**
	 * 获取config配置
	 */
	protected void fetchConfig(final int _pluginCfgType,
			final ConfigListener _listener) {
		Logger2.logDebug(_pluginCfgType != -1 ? "getConfig for plugin!"
				: "getConfig for app!, pluginCfgType = " + _pluginCfgType);

		// Built from contextBytes and configMap as they are at call time; replacing the map later
		// with setConfigMap does not change this request.
		GetSettingsRequest req = new GetSettingsRequest("", contextBytes,
				configMap);
		// With no requester set, nothing is sent and the listener is never called.
		if (requester != null) {
			requester.sendAsyncRequest(req, new RequestListener() {
				@Override
				public void onRequestSuccess(int _cmdId,
						List<Pair<JceStruct, JceStruct>> _req2rsp) {
					// Only the first request/response pair is read, because a single request was
					// sent.
					GetSettingsResponse response = (GetSettingsResponse) _req2rsp
							.get(0).second;

					// 把response交给其他接口存储
					boolean isSaved = saveResponse(response);
					if (!isSaved) {
						Logger2.logWarn("saveAppConfig failed");
					}

					ArrayList<SettingCfg> settingCfg = response.settingCfg;
					contextBytes = response.context;
					// Removes, in place, every entry whose type differs from the requested one;
					// e.g. with type 3, entries of types 1, 3 and 5 leave only the type-3 entry.
					if (_pluginCfgType != -1) {
						Iterator<SettingCfg> iter = settingCfg.iterator();
						while (iter.hasNext()) {
							SettingCfg settingCfg_ = iter.next();
							if (settingCfg_.type != _pluginCfgType) {
								iter.remove();
							}
						}
					}

					if (_listener != null) {
						// Code 0 marks success; the list may be empty after filtering.
						_listener.onReceiveConfig(0, settingCfg);
					}
				}

				@Override
				public void onRequestFailed(int _cmdId, int _failedType,
						List<Pair<JceStruct, JceStruct>> _req2rsp) {
					if (_listener != null) {
						// Any failure is reported with code 1201 and a null list, whatever the
						// failure type.
						_listener.onReceiveConfig(1201, null);
					}
				}
			});
		}
	}

	/**
	 * Reads only the local cache and sends no request; returns an empty list when nothing is
	 * cached, otherwise the cached list filtered in place to the given type (-1 keeps all).
	 */
	protected ArrayList<SettingCfg> getSettings(int _pluginCfgType) {
		GetSettingsResponse response = readResponse();
		if (response == null) {
			return new ArrayList<SettingCfg>();
		}
		ArrayList<SettingCfg> settingCfg = response.settingCfg;
		if (_pluginCfgType != -1) {
			Iterator<SettingCfg> iter = settingCfg.iterator();
			while (iter.hasNext()) {
				SettingCfg settingCfg_ = iter.next();
				if (settingCfg_.type != _pluginCfgType) {
					iter.remove();
				}
			}
		}
		return settingCfg;
	}

	// 本地持久化的存储配置
	private boolean saveResponse(GetSettingsResponse response) {
		// A null response counts as a failed save and the cache is not touched.
		if(response == null) return false;
		return JceCache.writeJce2Cache("config_setting_path",
				response);
	}

	/**
	 * Callers treat a null result as "no cached response".
	 */
	private GetSettingsResponse readResponse() {
		return (GetSettingsResponse) JceCache.readJceFromCache(
				"config_setting_path",
				GetSettingsResponse.class);
	}
}
