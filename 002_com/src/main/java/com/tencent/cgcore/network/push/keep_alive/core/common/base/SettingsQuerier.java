/*
 * Looks up remote configuration values by name. querySetting asks first with the SDK's appid and
 * falls back to appid 0. Each attempt gathers the operator, network type, bundle and app version
 * and passes them to the "settings" handler's queryParam. ParamContent keeps the settings JSON,
 * merges updates into its "data" object, and for one key picks among sub-keys shaped
 * appid-package-version-operator-nettype, where "all" acts as a wildcard.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.base;

import android.text.TextUtils;

import com.tencent.cgcore.network.common.utils.Utils;
import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.PlatformUtil;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.connection.PlatformConnection;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.settings.SettingsHandler;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.state.OperMgr;
import com.tencent.ngg.utils.FileLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SettingsQuerier {
	private final static String TAG = "halley-cloud-SettingsQuerier";

	/**
	 * Setting names; each can be passed as the key to querySetting or queryInt.
	 */
	public final static String K_down_report_detail = "down_report_detail";// 上报下载请求日志状态
	public final static String K_report_selfchannel_first = "report_selfchannel_first";// 是否优先上报到游戏后台
	public final static String K_access_report_detail = "access_report_detail";// 上报access请求日志状态
	public final static String K_down_use_multi_thread = "down_use_multi_thread";// 下载是否使用多线程
	public final static String K_down_use_jump_schedule = "down_use_jump_schedule";// 下载是否使用跳跃数据上报
	public final static String K_down_use_halley_schedule = "down_use_halley_schedule";
	public final static String K_report_timer_interval = "report_timer_interval";// 数据上报间隔
	public final static String K_apn_cache_num = "apn_cache_num";// apncache大小
	public final static String K_msgid_cache_num = "msgid_cache_num";// msgid缓存大小
	public final static String K_report_conn_nonet_fail_rate = "report_conn_nonet_fail_rate";// 无网络情况下长连接失败日志上报比例
	public final static String K_report_conn_other_fail_rate = "report_conn_other_fail_rate";// 其他情况下长连接失败日志上报比例
	public final static String K_report_http_nonet_fail_rate = "report_http_nonet_fail_rate";// 无网络请况下http请求错误日志上报比例
	public final static String K_report_http_other_fail_rate = "report_http_other_fail_rate";// 其他网络情况下http请求错误日志上报比例
	public final static String K_report_req_nonet_fail_rate = "report_req_nonet_fail_rate";// 无网络情况下非心跳请求失败日志上报比例
	public final static String K_report_req_other_fail_rate = "report_req_other_fail_rate";// 其他网络情况下非心跳请求失败日志上报比例
	public final static String K_report_disconn_rate = "report_disconn_rate";// 断开连接日志上报比例
	public final static String K_report_heartbeat_succ_rate = "report_heartbeat_succ_rate";// 心跳请求成功日志上报比例
	public final static String K_report_heartbeat_fail_rate = "report_heartbeat_fail_rate";// 心跳请求失败日志上报比例
	public final static String K_report_push_rate = "report_push_rate";// 推送请求日志上报比例
	public final static String K_report_conn_succ_rate = "report_conn_succ_rate";// 长连接成功日志上报比例
	public final static String K_report_http_succ_rate = "report_http_succ_rate";// http请求成功日志上报比例
	public final static String K_report_req_succ_rate = "report_req_succ_rate";// 数据请求成功日志上报比例
	public final static String K_report_req_ssl_first_rate = "report_req_ssl_first_rate";// 数据请求优先使用SSL连接方式
	public final static String K_report_insert_new_record_num_limit = "report_insert_new_record_num_limit";// 允许添加新记录的数据大小
	public final static String K_report_all_events = "report_all_events";// 所有事件上报
	public final static String K_report_error_log_rate = "report_error_log_rate";// 错误状态上报比例
	public final static String K_report_new_record_num = "report_new_record_num";// 上报的新记录数量
	public final static String K_report_clear_db_num = "report_clear_db_num";// 数据库清除的记录数量
	public final static String K_report_real_timer_interval = "report_real_timer_interval";// 日志上报定时检查间隔
	public final static String K_down_use_https = "down_use_https";// 下载是否默认使用https协议
	public final static String K_down_save_service_thread_timeout = "down_save_service_thread_timeout";// 保存下载数据线程的超时
	public final static String K_security_req_succ_rate = "report_security_req_succ_rate";// 各security channel成功时的日志记录上报比率
	public final static String K_security_req_fail_rate = "report_security_req_fail_rate";// 各security channel失败时的日志上报记录比率
	public final static String K_self_report_succ_rate = "self_report_succ_rate";
	public final static String K_self_report_fail_rate = "self_report_fail_rate";

	public final static String K_app_keepalive_mode = "app_keepalive_mode";
	public final static String K_app_heart_interval = "app_heart_interval";
	public final static String K_app_reconn_interval = "app_reconn_interval";
	public final static String K_app_receive_pack_size = "app_receive_pack_size";
	public final static String K_app_use_schedule = "app_use_schedule";
	public final static String K_app_req_timeout = "app_req_timeout";
	public final static String K_app_inactive_check_time = "app_inactive_check_time";
	public final static String K_app_ip_short_interval = "app_ip_short_interval";
	public final static String K_app_http_proxy_timeout = "app_http_proxy_timeout";
	public final static String K_app_auto_switch_http = "app_auto_switch_http";
	public final static String K_app_busi_thread_pool_holder_num = "app_busi_thread_pool_holder_num";
	public final static String K_heartbeat_double_timeout = "heartbeat_double_timeout";
	public final static String K_res_client_shutdown_wait_time = "res_client_shutdown_wait_time";

	public final static String K_platform_ip_short_interval = "platform_ip_short_interval";
	public final static String K_platform_svr_timeout = "platform_svr_timeout";
	public final static String K_platform_reconn_interval = "platform_reconn_interval";
	public final static String K_platform_reconn_interval_back = "platform_reconn_interval_back";
	public final static String K_platform_keepalive_mode = "platform_keepalive_mode";
	public final static String K_platform_keepalive_mode_back = "platform_keepalive_mode_back";
	public final static String K_platform_heart_interval = "platform_heart_interval";
	public final static String K_platform_heart_interval_back = "platform_heart_interval_back";
	public final static String K_platform_use_wake_alarm = "platform_use_wake_alarm";
	public final static String K_platform_req_timeout = "platform_req_timeout";
	public final static String K_platform_receive_pack_size = "platform_receive_pack_size";
	public final static String K_platform_use_schedule = "platform_use_schedule";

	public final static String K_detect_connect_timeout = "detect_connect_timeout";
	public final static String K_detect_read_timeout = "detect_read_timeout";
	public final static String K_detect_task_timeout = "detect_task_timeout";
	public final static String K_detect_total_traffic_limit = "detect_total_traffic_limit";
	public final static String K_detect_send_traffic_limit = "detect_send_traffic_limit";
	public final static String K_detect_received_traffic_limit = "detect_received_traffic_limit";
	public final static String K_detect_traffic_clear_interval = "detect_traffic_clear_interval";
	public final static String K_detect_received_interval = "detect_received_interval";
	public final static String K_detect_num_limit = "detect_num_limit";
	public final static String K_ping_domain = "ping_domain";// ping回包检测域名
	public final static String K_ping_command = "ping_command";

	public final static String K_black_list_outofdate = "black_list_outofdate"; // 过期时间
	public final static String K_black_list_refresh_gap = "black_list_refresh_gap"; // 刷新间隔

	public final static String K_app_direct_access_domain_try_times = "direct_access_domain_try_times"; // 直连dns重试次数
	public final static String K_app_direct_access_domain_try_gap = "direct_access_domain_try_gap"; // 直连dns重试间隔
	public final static String K_app_direct_access_use_schedule = "direct_access_use_schedule"; // 直连接入方式是否使用schedule

	public final static String K_down_read_timeout = "down_read_timeout";
	public final static String K_down_conn_timeout = "down_conn_timeout";


	/**
	 * A missing, empty or non-numeric value makes parseInt throw. The exception is swallowed, so
	 * defaultVal is what reaches LimitValue along with min and max.
	 */
	public static int queryInt(String key, int min, int max, int defaultVal) {
		int intValue = defaultVal;
		try {
			String value = SettingsQuerier.querySetting(key);
			intValue = Integer.parseInt(value);
		} catch (Throwable t) {
		}

		return Utils.LimitValue(intValue, min, max, defaultVal);
	}

	/**
	 * 查询参数
	 */
	public static String querySetting(String key) {
		// The appid-specific value wins. Only when it is null or empty does the lookup repeat with
		// appid 0, and that result is returned even if empty.
		String retValue = "";

		// 查询是否有单独设置
		retValue = doQuerySetting(key, SDKBaseInfo.getAppId());
		if (!TextUtils.isEmpty(retValue)) {
			return retValue;
		}

		// 查询通用设置
		retValue = doQuerySetting(key, 0);
		return retValue;
	}

	/**
	 * Operator and network type are recomputed on every call, so a network change affects the next
	 * lookup.
	 */
	private static String doQuerySetting(String key, int appid) {
		// appid, packname, version, operator, nettype
		String oper = OperMgr.getInstance().getOper(ApnInfo.getDbApnName());
		String apn = PlatformUtil.getStateNetType(ApnInfo.getNetType());
		String retValue = ((SettingsHandler) PlatformConnection.getInstance()
				.getHandler("settings")).queryParam(key, appid,
				SDKBaseInfo.getBundle(), SDKBaseInfo.appVersionName, oper, apn);

		return retValue;
	}

	/**
	 * Every method here is synchronized on the instance, so an update and a query never
	 * interleave.
	 */
	public static class ParamContent {
		public synchronized String getJsonString() {
			return paramObj == null ? "" : paramObj.toString();
		}

		public synchronized void clear() {
			paramObj = null;
		}

		/**
		 * The first non-empty update stores the parsed object whole. Later updates merge only when
		 * the new JSON has a "data" object and a non-empty "version": each object-valued child of
		 * the new data replaces the stored child of that name, other stored children stay, and the
		 * version is overwritten. Example: stored data {a,b} plus new {b',c} gives {a,b',c}.
		 * Malformed JSON is logged and changes nothing.
		 */
		public synchronized void update(String newData) {
			FileLogger.info(TAG, "received new json data:" + newData);
			FileLogger.info(TAG, "old json data:" + paramObj);

			if (TextUtils.isEmpty(newData)) {
				return;
			}

			try {
				JSONObject jsonObj = new JSONObject(newData);
				// Nothing stored yet, so the new JSON is kept as is, without the data and version
				// checks below.
				if (paramObj == null) {					
					paramObj = jsonObj;
				} else {
					JSONObject rootObj = jsonObj.optJSONObject(Key_Data);
					String version = jsonObj.optString(Key_Version);

					if (rootObj != null && !TextUtils.isEmpty(version)) {
						JSONObject currentObj = paramObj
								.optJSONObject(Key_Data);
						String tmpKey;
						JSONObject elementObj;
						if (currentObj == null) {
							// The stored JSON has no data object, so the new one is attached
							// whole.
							paramObj.putOpt(Key_Data, rootObj);
						} else {
							Iterator<String> keyIterator = rootObj.keys();
							while (keyIterator.hasNext()) {
								tmpKey = keyIterator.next();
								if (!TextUtils.isEmpty(tmpKey)) {
									elementObj = rootObj.optJSONObject(tmpKey);
									// Values in the new data that are not objects are ignored.
									if (elementObj != null) {
										currentObj.putOpt(tmpKey, elementObj);
									}
								}
							}
						}

						paramObj.put(Key_Version, version);

						FileLogger.info(TAG, "updated json data:" + paramObj);
					}
				}
			} catch (Throwable e) {
				FileLogger.warnThrowable(TAG, e);
			}
		}

		/**
		 * Returns "" when nothing is stored or the stored JSON has no version.
		 */
		public synchronized String getVersion() {
			return paramObj == null ? "" : paramObj.optString(Key_Version);
		}

		/**
		 * Finds data[key] and turns each of its sub-keys into a MatchElement. Elements that
		 * contradict an input are dropped, isBetterThan picks the winner, and the winner's string
		 * value is returned. Returns "" when nothing is stored, the key is empty, data or
		 * data[key] is missing, or no sub-key matches.
		 */
		public synchronized String queryParam(String key, int appid,
				String packName, String version, String operator, String apn) {
			if (paramObj != null && !TextUtils.isEmpty(key)) {
				JSONObject rootObj = paramObj.optJSONObject(Key_Data);
				if (rootObj == null) {
					return "";
				}

				// This local shadows the field, so from here on paramObj means the object for this
				// key.
				JSONObject paramObj = rootObj.optJSONObject(key);

				if (paramObj == null) {
					return "";
				}

				List<MatchElement> elementList = new ArrayList<MatchElement>();
				String tmpKey;
				MatchElement element;
				Iterator<String> itr = paramObj.keys();

				while (itr.hasNext()) {
					tmpKey = itr.next();
					if (!TextUtils.isEmpty(tmpKey)) {
						// A "deviceid" sub-key short-circuits matching: its value is returned as
						// soon as iteration reaches it.
						if (tmpKey.equals(Key_Deviceid)) {
							return paramObj.optString(Key_Deviceid);
						}

						element = new MatchElement(tmpKey, appid, packName,
								version, operator, apn);
						if (element.isMatch) {
							elementList.add(element);
						}
					}
				}

				if (elementList.size() == 0) {
					return "";
				} else if (elementList.size() == 1) {
					return paramObj.optString(elementList.get(0).key);
				} else {
					// Keeps the best element so far. isBetterThan returns true on a full tie, so a
					// later element of equal rank replaces an earlier one, and the order keys()
					// yields decides ties.
					element = elementList.get(0);
					for (int i = 1; i < elementList.size(); i++) {
						if (elementList.get(i).isBetterThan(element)) {
							element = elementList.get(i);
						}
					}

					return paramObj.optString(element.key);
				}
			}

			return "";
		}

		/**
		 * The whole settings JSON; null until the first successful update and again after clear.
		 */
		public JSONObject paramObj;

		private final static String Key_Data = "data";
		private final static String Key_Version = "version";
		private final static String Key_Deviceid = "deviceid";

		/**
		 * Records, for each of the five segments of one sub-key, whether it equals the caller's
		 * value.
		 */
		private final class MatchElement {
			public String key;
			public boolean isMatch;
			public boolean isAppidMatch;
			public boolean isPackNameMatch;
			public boolean isVersionMatch;
			public boolean isOperMatch;
			public boolean isNetTypeMatch;
			private String[] segs;

			public MatchElement(String key, int appid, String packName,
					String version, String operator, String apn) {
				isMatch = true;
				isAppidMatch = false;
				isPackNameMatch = false;
				isVersionMatch = false;
				isOperMatch = false;
				isNetTypeMatch = false;

				this.key = key;
				// Keys with fewer than five dash-separated parts are padded with "all", and parts
				// past the fifth are never checked. Example: "1001-com.example.app" becomes [1001,
				// com.example.app, all, all, all].
				String[] tmpSegs = key.split("-");
				if (tmpSegs.length < 5) {
					segs = new String[] { "all", "all", "all", "all", "all" };
					for (int i = 0; i < tmpSegs.length; i++) {
						segs[i] = tmpSegs[i];
					}
				} else {
					segs = tmpSegs;
				}

				// appid is compared as its decimal string, so the appid 0 fallback matches only
				// first segments "0" or "all".
				isAppidMatch = matchSeg(0, appid + "");
				isPackNameMatch = matchSeg(1, packName);
				isVersionMatch = matchSeg(2, version);
				isOperMatch = matchSeg(3, operator);
				isNetTypeMatch = matchSeg(4, apn);

				// Later methods read only the flags, so segs is cleared here.
				segs = null;
			}

			/**
			 * Each segment has three outcomes. Equal to the caller's value counts as a specific
			 * match; "all" passes without counting; anything else clears isMatch and rejects the
			 * element. Example: segment "1002" against appid 1001 rejects the key.
			 */
			private boolean matchSeg(int pos, String srcSeg) {
				boolean rlt = false;

				if (segs.length >= pos + 1) {
					if (segs[pos].equals(srcSeg)) {
						rlt = true;
					} else if (segs[pos].equals("all")) {
						rlt = false;
					} else {
						rlt = false;
						this.isMatch = false;
					}
				} else {
					rlt = false;
				}

				return rlt;
			}

			/**
			 * Ranks by the first differing specific match, in the order appid, package, version,
			 * operator, net type. Example: for appid 1001, "1001-all-all-all-all" beats
			 * "all-com.example.app-1.0-all-all". An unmatched other always loses.
			 */
			public boolean isBetterThan(MatchElement other) {
				if (!other.isMatch) {
					return true;
				}

				if (isAppidMatch != other.isAppidMatch) {
					return isAppidMatch;
				} else if (isPackNameMatch != other.isPackNameMatch) {
					return isPackNameMatch;
				} else if (isVersionMatch != other.isVersionMatch) {
					return isVersionMatch;
				} else if (isOperMatch != other.isOperMatch) {
					return isOperMatch;
				} else if (isNetTypeMatch != other.isNetTypeMatch) {
					return isNetTypeMatch;
				} else {
					return true;
				}
			}
		}
	}
}
