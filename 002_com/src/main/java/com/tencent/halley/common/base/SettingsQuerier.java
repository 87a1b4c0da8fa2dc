/*
 * Looks up server-pushed setting values by key and picks the best-fitting rule inside a cached
 * JSON configuration. querySetting gathers the current operator, network type, bundle and app
 * version and asks the settings client from PlatformMgr. When the app-specific answer is empty, it
 * retries with appId 0; queryInt builds on it to parse integers. ParamContent holds the
 * configuration object and merges later updates into it by setting key. It resolves a lookup by
 * building a MatchElement for every rule key under a setting and choosing the most specific one;
 * the K_ constants are the setting names callers pass in.
 */
package com.tencent.halley.common.base;

import android.text.TextUtils;

import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.base.ApnInfo;
import com.tencent.halley.common.platform.PlatformMgr;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.PlatformUtil;
import com.tencent.halley.common.platform.handlers.common.OperMgr;
import com.tencent.cgcore.network.common.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 服务器参数查询器
 */
public class SettingsQuerier {

	private static final String TAG = "halley-cloud-" + SettingsQuerier.class.getSimpleName();

	/**
	 * Collects the device context for one lookup: the operator that OperMgr resolves from the
	 * stored APN name and the network-type string that PlatformUtil derives from ApnInfo's net
	 * type. It hands these to the settings client's queryParam with the given appId and
	 * SDKBaseInfo's bundle and appVersionName.
	 */
	private static String doQuerySetting(String key, int appId) {
		String oper = OperMgr.getInstance().getOper(ApnInfo.getDbApnName());
		String stateNetType = PlatformUtil.getStateNetType(ApnInfo.getNetType());
		return PlatformMgr.getInstance().getSettingsClient().queryParam(key, appId, SDKBaseInfo.getBundle(), SDKBaseInfo.appVersionName, oper, stateNetType);
	}


	/**
	 * Resolves in two passes: first scoped to this app's id, then, only when that yields null or
	 * "", again with appId 0. Example: with appId 1001 and no rule matching it, the second pass
	 * can still return a value matched for appId 0. If both passes are empty, that empty result is
	 * returned as is.
	 */
	public static String querySetting(String key) {
		String value = doQuerySetting(key, SDKBaseInfo.getAppId());
		if (TextUtils.isEmpty(value)) {
			value = doQuerySetting(key, 0);
		}
		return value;
	}


	/**
	 * Reads a setting as an int; minValue, maxValue and defaultValue are handed on to
	 * Utils.LimitValue for the final step.
	 */
	public static int queryInt(String key, int minValue, int maxValue, int defaultValue) {

		String value = querySetting(key);

		int returnValue = 0;
		// Integer.parseInt throws on null, "" or text like "12s", so a missing or non-numeric
		// setting becomes defaultValue here before the limit step.
		try {
			returnValue = Integer.parseInt(value);
		} catch (Throwable e) {
			returnValue = defaultValue;
		}

		return Utils.LimitValue(returnValue, minValue, maxValue, defaultValue);
	}


	/**
	 * 服务器配置文件
	 * 1、支持匹配规则类似
	 * >  Root
	 * >> data   JSONObject
	 * >>> keyname1  JSONObject
	 * >>>> xxx-xxx   key : vaue
	 * >>>> xxx-xxx
	 * >>> keyname2  JSONObject
	 * >>> keyname3  JSONObject
	 * >> version 版本号
	 */
	public static class ParamContent {

		/**
		 * The whole parsed configuration: null until the first successful update and again after
		 * clear. Every read and write goes through a synchronized method of this instance.
		 */
		private JSONObject paramObj;

		/**
		 * JSON member names: the rule tables live under data, the revision string under version,
		 * and a deviceid entry inside a setting bypasses rule matching.
		 */
		private final static String Key_Data = "data";
		private final static String Key_Version = "version";
		private final static String Key_Deviceid = "deviceid";

		/**
		 * 版本
		 */
		public synchronized String getVersion() {
			// optString yields "" when the version member is absent, so callers see "" both with
			// no configuration and with an unversioned one.
			if (paramObj != null) {
				return paramObj.optString(Key_Version);
			} else {
				return "";
			}
		}

		/**
		 * After this, every query returns "" until update loads a configuration again.
		 */
		public synchronized void clear() {
			paramObj = null;
		}

		/**
		 * Returns the value under data.<key> whose rule key best fits the caller's appId, package,
		 * version, operator and network type. It returns "" when the configuration, key, data
		 * object or setting object is missing, or when no rule key fits.
		 */
		public synchronized String queryParam(String key, int appId, String packageName, String version, String operator, String networkType) {

			String returnStr = "";

			if (paramObj == null || TextUtils.isEmpty(key)) {
				return returnStr;
			}

			JSONObject subParamObj = paramObj.optJSONObject(Key_Data);

			if (subParamObj == null) {
				return returnStr;
			}

			JSONObject deviceidParamObj = subParamObj.optJSONObject(key);

			if (deviceidParamObj == null) {
				return returnStr;
			}

			List<MatchElement> matchElementList = new ArrayList<MatchElement>();

			Iterator<String> iterator = deviceidParamObj.keys();

			while (iterator.hasNext()) {
				String datakey = iterator.next();
				if (TextUtils.isEmpty(datakey)) {
					continue;
				}
				// A deviceid entry wins outright and ends the scan, regardless of rules seen
				// before or after it.
				if (datakey.equals(Key_Deviceid)) {
					return deviceidParamObj.optString(datakey);
				}

				// Each rule key is parsed and checked against the request; only keys with no
				// contradicting concrete segment are kept.
				MatchElement element = new MatchElement(datakey, appId, packageName, version, operator, networkType);
				if (element.isMatch) {
					matchElementList.add(element);
				}
			}
			if (matchElementList.size() == 0) {
				return returnStr;
			}
			// One candidate is used directly; several are reduced pairwise in scan order.
			if (matchElementList.size() == 1) {
				return deviceidParamObj.optString(matchElementList.get(0).key);
			} else {
				MatchElement betterElement = matchElementList.get(0);
				for (int i = 1; i < matchElementList.size(); i++) {
					MatchElement element = matchElementList.get(i);
					// isBetterThan returns true on a full tie, so among equally specific rules the
					// one scanned last wins. Example: for appId 1001 on wifi,
					// "1001-all-all-all-all" beats "all-all-all-all-wifi" because the appId flag
					// is compared first.
					if (element.isBetterThan(betterElement)) {
						betterElement = element;
					}
				}
				return deviceidParamObj.optString(betterElement.key);
			}

		}

		/**
		 * Loads or merges configuration text. Null or "" returns early, and unparsable text leaves
		 * the current state untouched because the catch below swallows parse errors.
		 */
		public synchronized void update(String newConfigContent) {

			if (TextUtils.isEmpty(newConfigContent)) {
				return;
			}

			try {
				JSONObject tmpConfigObj = new JSONObject(newConfigContent);

				// First load: the parsed object is adopted whole, with no check for data or
				// version.
				if (paramObj == null) {
					paramObj = tmpConfigObj;
				} else {
					JSONObject data = tmpConfigObj.optJSONObject(Key_Data);
					String newVersion = tmpConfigObj.optString(Key_Version);

					// Later loads merge only when the new text carries both a data object and a
					// non-empty version; otherwise they change nothing.
					if (data != null && !TextUtils.isEmpty(newVersion)) {
							// 合并配置的JSONObject。按data下的每个key，直接替换掉对应的子Object。

						JSONObject subParamObj = paramObj.optJSONObject(Key_Data);

						// If the cached configuration has no data object, the new data object is
						// installed as is.
						if (subParamObj == null) {
							paramObj.putOpt(Key_Data, data);
						} else {
							Iterator<String> iterator = data.keys();
							while (iterator.hasNext()) {
								String appKey = iterator.next();

								if (TextUtils.isEmpty(appKey)) {
									continue;
								}

								// Each setting's object is replaced wholesale, not merged deeply.
								// Non-object values are skipped, and settings absent from the new
								// data stay. Example: old data {a,b} plus new {b',c} gives
								// {a,b',c}.
								JSONObject appObj = data.optJSONObject(appKey);
								if (appObj != null) {
									subParamObj.putOpt(appKey, appObj);
								}
							}
						}
						// The version changes only when a merge happened, so getVersion reflects
						// the last accepted update.
						paramObj.putOpt(Key_Version, newVersion);
					}
				}
			} catch (Throwable e) {
			}
		}

		/**
		 * Serializes the current configuration, or returns "" when none is loaded; passing this
		 * text to update on a cleared instance adopts the same content.
		 */
		public synchronized String getJsonString() {
			if (paramObj == null) {
				return "";
			} else {
				return paramObj.toString();
			}
		}


		/**
		 * Parsed form of one rule key "appId-package-version-operator-netType". isMatch stays true
		 * unless a concrete segment differs from the request, and the five flags record which
		 * segments equal the request exactly.
		 */
		private final class MatchElement {

			/**
			 * The original rule key, used to read the chosen value back from the setting object.
			 */
			public String key;
			public boolean isMatch = true;

			public boolean isAppidMatch = false;
			public boolean isPackNameMatch = false;
			public boolean isVersionMatch = false;
			public boolean isOperMatch = false;
			public boolean isNetTypeMatch = false;

			private String [] segs;

			public MatchElement(String key, int appId, String packageName, String version, String operator, String networkType) {

				this.key = key;

				// split drops trailing empty strings, so "1001-" gives one segment. Keys with
				// fewer than five segments are padded at the end with "all", e.g. "1001-com.x"
				// becomes [1001, com.x, all, all, all]; segments past the fifth are never
				// examined.
				String[] segs = key.split("-");

				if (segs.length < 5) {
					this.segs = new String[]{"all", "all", "all", "all", "all"};
					for (int i = 0; i < segs.length; i++) {
						this.segs[i] = segs[i];
					}
				} else {
					this.segs = segs;
				}

				// 1、appid
				this.isAppidMatch = matchSeg(0, appId + "");

				// 2、packagename
				this.isPackNameMatch = matchSeg(1, packageName);

				// 3、version
				this.isVersionMatch = matchSeg(2, version);

				// 4、operator
				this.isOperMatch = matchSeg(3, operator);

				// 5、networkType
				this.isNetTypeMatch = matchSeg(4, networkType);

				// segs is released once the flags are set, so matchSeg works only during
				// construction.
				this.segs = null;
			}

			/**
			 * Compares one segment with the request value by exact equality; a null request value
			 * never matches. A mismatch clears isMatch unless the segment is "all". A wildcard is
			 * accepted but still returns false, so it ranks below an exact hit.
			 */
			private boolean matchSeg(int segId, String matchString) {

				boolean match = false;
				if (segs.length >= segId + 1) {
					match = segs[segId].equals(matchString);
					if(!match) {
						if (!segs[segId].equals("all")) {
							isMatch = false;
						}
					}
				}

				return match;
			}

			/**
			 * Ranks two rules. A non-matching other loses at once; otherwise the first differing
			 * flag decides, in the order appId, package, version, operator, network type. So an
			 * appId hit outweighs matches on all four later fields.
			 */
			public boolean isBetterThan(MatchElement element) {

				if (!element.isMatch) {
					return true;
				}

				if (this.isAppidMatch != element.isAppidMatch) {
					return this.isAppidMatch;
				}

				if (this.isPackNameMatch != element.isPackNameMatch) {
					return this.isPackNameMatch;
				}

				if (this.isVersionMatch != element.isVersionMatch) {
					return this.isVersionMatch;
				}

				if (this.isOperMatch != element.isOperMatch) {
					return this.isOperMatch;
				}

				if (this.isNetTypeMatch != element.isNetTypeMatch) {
					return this.isNetTypeMatch;
				}

				// Equality on every flag counts as better, which is why the last tied candidate
				// wins in queryParam.
				return true;
			}

		}
	}




	/**
	 * Setting names for querySetting and queryInt. A field name does not always equal its string:
	 * K_app_direct_access_time_out is looked up as direct_access_time_out, and the K_security_req_
	 * pair carry a report_ prefix, so match by string value.
	 */
	public static final String K_app_heart_interval = "app_heart_interval";                            // 业务层心跳最大间隔。
	public static final String K_app_ip_short_interval = "app_ip_short_interval";                      // IP逻辑，短IP的生存时间
	public static final String K_app_use_schedule = "app_use_schedule";                                // 业务层是否用调度
	public static final String K_app_keepalive_mode = "app_keepalive_mode";
	public static final String K_app_http_proxy_timeout = "app_http_proxy_timeout";                   // 业务层请求，HTTP代理的超时
	public static final String K_app_receive_pack_size = "app_receive_pack_size";                      // 业务层接收包大小
	public static final String K_app_http_use_proxy = "app_http_use_proxy";                            // 业务层用http代理
	public static final String K_active_keepalive_period = "active_keepalive_period";                  // 业务层保活包发送间隔
	public static final String K_app_req_timeout = "app_req_timeout";                                  // 业务层请求超时
	public static final String K_app_reconn_interval = "app_reconn_interval";                          // 业务层重连间隔
	public static final String K_app_direct_access_time_out = "direct_access_time_out";                // 业务层直接请求时超时时间
	public static final String K_app_direct_access_domain_try_times = "direct_access_domain_try_times";  // 业务层直接请求时域名重试次数
	public static final String K_app_direct_access_use_schedule = "direct_access_use_schedule";        // 业务层直接请求是否使用调度
	public static final String K_app_direct_nonet_retry_gap = "direct_nonet_retry_gap";                // 业务层直接请求时，无网络自动重试时间间隔
	public static final String K_app_auto_switch_http = "app_auto_switch_http";
	public static final String K_app_ipc_timertask_gap = "app_ipc_timertask_gap";
	public static final String K_heartbeat_double_timeout = "heartbeat_double_timeout";        // 两次心跳的异常超时
	public static final String K_app_direct_https_reuse_conn = "direct_https_reuse_conn";
	public static final String K_app_direct_https_use_sche = "direct_https_use_sche";


	public static final String K_platform_ip_short_interval = "platform_ip_short_interval";                 // IP逻辑，短IP的生存时间
	public static final String K_platform_use_schedule = "platform_use_schedule";                           // 平台层是否用调度
	public static final String K_platform_keepalive_mode = "platform_keepalive_mode";
	public static final String K_platform_receive_pack_size = "platform_receive_pack_size";                 // 平台层接收包大小
	public static final String K_platform_heart_interval = "platform_heart_interval";                        // 平台层心跳最大间隔。
	public static final String K_platform_req_timeout = "platform_req_timeout";                              // 平台层请求超时
	public static final String K_platform_reconn_interval = "platform_reconn_interval";                      // 平台层重连间隔
	public static final String K_platform_use_wake_alarm = "platform_use_wake_alarm";
	public static final String K_platform_heart_interval_back = "platform_heart_interval_back";          // 后台心跳间隔
	public static final String K_platform_keepalive_mode_back = "platform_keepalive_mode_back";          // 后台保活模式
	public static final String K_platform_reconn_interval_back = "platform_reconn_interval_back";        // 后台重连间隔
	public static final String K_platform_auto_switch_http = "platform_auto_switch_http";


	public static final String K_down_res_sche_timeout = "down_res_sche_timeout";
	public static final String K_down_save_service_thread_timeout = "down_save_service_thread_timeout";
	public static final String K_down_use_jump_schedule = "down_use_jump_schedule";                     // 海乐层CDN跳跃是否使用调度下载
	public static final String K_down_use_halley_schedule = "down_use_halley_schedule";               // 下载是否使用海乐调度
	public static final String K_down_report_exception = "down_report_exception";
	public static final String K_down_report_detail = "down_report_detail";
	public static final String K_down_use_multi_thread = "down_use_multi_thread";
	public static final String K_down_read_timeout = "down_read_timeout";
	public static final String K_down_use_https = "down_use_https";                                      // 海乐层下载是否使用https（安全下载）
	public static final String K_down_conn_timeout = "down_conn_timeout";
	public static final String K_hllb_svr_timeout = "hllb_svr_timeout";



	public static final String K_detect_total_traffic_limit = "detect_total_traffic_limit";          // 探测流量限制
	public static final String K_detect_send_traffic_limit = "detect_send_traffic_limit";            // 探测流量限制

	public static final String K_detect_received_interval = "detect_received_interval";
	public static final String K_detect_traffic_clear_interval = "detect_traffic_clear_interval";
	public static final String K_detect_platform_update_random_interval = "detect_platform_update_random_interval";
	public static final String K_detect_dns_costtime_abandon_limit = "detect_dns_costtime_abandon_limit";
	public static final String K_detect_num_limit = "detect_num_limit";                              // 探测数量限制
	public static final String K_detect_use_http_platform_on = "detect_use_http_platform_on";
	public static final String K_detect_use_http_platform_timer = "detect_use_http_platform_timer";


	public static final String K_report_using_traffic_limit = "report_using_traffic_limit";            // 上报消耗的流量
	public static final String K_report_max_report_count = "report_max_report_count";                  // 最多同时上报K_report_max_report_count批
	public static final String K_report_timer_interval = "report_timer_interval";                     // 上报间隔
	public static final String K_report_real_timer_interval = "report_real_timer_interval";           // 紧急数据上报间隔
	public static final String K_report_all_events = "report_all_events";
	public static final String K_report_disconn_denominator_value = "report_disconn_denominator_value";
	public static final String K_report_new_record_num = "report_new_record_num";                      // 数据大于等于该值则进行上报
	public static final String K_report_insert_new_record_num_limit = "report_insert_new_record_num_limit";
	public static final String K_report_clear_db_num = "report_clear_db_num";                         // 删除数据库记录的条数
	public static final String K_apn_cache_num = "apn_cache_num";                                      // 网络类型缓存个数
	public static final String K_platform_report_quality_succ_denominator_value = "platform_report_quality_succ_denominator_value";
	public static final String K_platform_report_quality_fail_denominator_value = "platform_report_quality_fail_denominator_value";
	public static final String K_report_ease_download_denominator_value = "report_ease_download_denominator_value";
	public static final String K_report_mass_download_denominator_value = "report_mass_download_denominator_value";
	public static final String K_report_heartbeat_succ_denominator_value = "report_heartbeat_succ_denominator_value";
	public static final String K_report_heartbeat_fail_denominator_value = "report_heartbeat_fail_denominator_value";
	public static final String K_report_interval_forbid_limit = "report_interval_forbid_limit";
	public static final String K_report_dev_log_settings = "report_dev_log_settings";
	public static final String K_report_insert_devlog_new_record_num_limit = "report_insert_devlog_new_record_num_limit";
	public static final String K_self_report_succ_denominator_value = "self_report_succ_denominator_value";
	public static final String K_self_report_fail_denominator_value = "self_report_fail_denominator_value";
	public static final String K_security_req_succ_denominator_value = "report_security_req_succ_denominator_value";
	public static final String K_security_req_fail_denominator_value = "report_security_req_fail_denominator_value";
	public static final String K_report_conn_nonet_fail_denominator_value = "report_conn_nonet_fail_denominator_value";
	public static final String K_report_req_nonet_fail_denominator_value = "report_req_nonet_fail_denominator_value";
	public static final String K_report_req_succ_denominator_value = "report_req_succ_denominator_value";
	public static final String K_report_req_other_fail_denominator_value = "report_req_other_fail_denominator_value";
	public static final String K_report_conn_other_fail_denominator_value = "report_conn_other_fail_denominator_value";
	public static final String K_report_conn_succ_denominator_value = "report_conn_succ_denominator_value";
	public static final String K_report_detect_succ_denominator_value = "report_detect_succ_denominator_value";
	public static final String K_report_detect_fail_denominator_value = "report_detect_fail_denominator_value";
	public static final String K_do_report_before_request = "do_report_before_request";
	public static final String K_report_msg_push_succ_denominator_value = "report_msg_push_succ_denominator_value";
	public static final String K_report_msg_push_fail_denominator_value = "report_msg_push_fail_denominator_value";
	public static final String K_report_req_ssl_first_denominator_value = "report_req_ssl_first_denominator_value";
	public static final String K_report_push_denominator_value = "report_push_denominator_value";

	public static final String K_down_hijack_feature_enable = "down_hijack_feature_enable";
	public static final String K_down_hijack_size_enable = "down_hijack_size_enable";
	public static final String K_down_hijack_max_back_length = "down_hijack_max_back_length";
	public static final String K_down_hijack_max_back_percent = "down_hijack_max_back_percent";
	public static final String K_down_hijack_use_per_if_less = "down_hijack_use_per_if_less";
	public static final String K_down_hijack_failed_cnt_switch_https = "hijack_failed_cnt_switch_https";
	public static final String K_down_hijack_force_feature = "down_hijack_force_feature";


	public static final String K_black_list_refresh_gap = "black_list_refresh_gap";
	public static final String K_black_list_outofdate = "black_list_outofdate";
	public static final String K_ipcontainer_combine_type = "ipcontainer_combine_type";
	public static final String K_res_client_shutdown_wait_time = "res_client_shutdown_wait_time";

	public static final String K_http_platform_update_interval_nonet   = "http_platform_update_interval_nonet";
	public static final String K_http_platform_update_interval_succ    = "http_platform_update_interval_succ";
	public static final String K_http_platform_update_interval_fail    = "http_platform_update_interval_fail";
	public static final String K_http_platform_start_update_on         = "http_platform_start_update_on";

	public static final String K_access_report_detail = "access_report_detail";

}
