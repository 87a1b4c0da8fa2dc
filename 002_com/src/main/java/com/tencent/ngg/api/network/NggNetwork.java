/*
 * Static facade over one NetworkBase implementation that is found at runtime. init must be called
 * first: it looks up the implementation through ServiceLocator and stores it in the shared static
 * field. Every other method checks that field through isInitialized and, when it is empty, logs an
 * error and does nothing, returns null, or returns -1. Ticket, listener and request calls are
 * otherwise forwarded unchanged to the implementation.
 */
package com.tencent.ngg.api.network;

import android.content.Context;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.ServiceLocator;
import com.tencent.ngg.base.network.NetworkBase;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.Ticket;

import java.util.List;
import java.util.Map;

/**
 * 网络请求实现类
 */
public class NggNetwork {

	public static final String TAG = "f";
	/**
	 * Shared by all methods; it stays null until init finds an implementation and is not reset
	 * afterwards.
	 */
	private static NetworkBase service;

	/**
	 * 服务是否初始化
	 * @return
	 */
	private static boolean isInitialized() {
		// The error is logged on every call made while uninitialized, not only the first.
		if (service == null) {
			Logger2.logError("--------------------------------------------\nplease initialize with \nNggNetwork.init(xxx);\nfirst!" +
					"--------------------------------------------\n");
		}
		return service != null;
	}

	/**
	 * 初始化
	 * @param context Context
	 * @param netWorkInitParam 初始化配置参数
	 * @param class1 Class
	 */
	public static void init(Context context, NetWorkInitParam netWorkInitParam, Class class1) {
		// The lookup only runs while no implementation is held; later init calls reuse the stored
		// one but still call its init with the new arguments.
		if (service == null) {
			//通过类名获取实现类
			String serviceName = String.format("com.tencent.cgcore.network.%sNetworkImpl", "");
			// If the locator yields null, init ends without error and every later call just logs
			// and does nothing.
			service = ServiceLocator.getInstance(context).getService(NetworkBase.class, serviceName);
		}

		if (service != null) {
			// Failures inside the implementation's init are caught and logged, so init never
			// throws to the caller, and the implementation stays stored even if its init failed.
			try {
				service.init(context, netWorkInitParam, class1);
			} catch (Throwable e) {
				Logger2.logThrowableTagged(TAG, "init network error. ", e);
			}
		}
	}

	/**
	 * 注册Ticket或busiContext监听器
	 *
	 * @param listener ticket改变
	 */
	public static void registerDataChangeListener(NetworkChangeListener listener) {
		if (isInitialized()) {
			service.registerDataChangeCallback(listener);
		}
	}

	/**
	 * 设置微信Ticket
	 * @param ticketWXOAuth2Code byte[]
	 */
	public static void setWXOAuth2Code(byte[] ticketWXOAuth2Code) {
		if (isInitialized()) {
			service.setTicketWXOAuth2Code(ticketWXOAuth2Code);
		}
	}

	/**
	 * 设置QQ的Ticket
	 * @param accessToken
	 * @param authAppId
	 * @param openId
	 */
	public static void setQQOAuth2Ticket(String accessToken, String authAppId, String openId) {
		if (isInitialized()) {
			service.setTicketQQOAuth2(accessToken, authAppId, openId);
		}
	}

	/**
	 * 获取Ticket
	 * @return Ticket
	 */
	public static Ticket getTicket() {
		if (isInitialized()) {
			return service.getNetWorkTicket();
		}
		return null;
	}

	/**
	 * 清除Ticket
	 */
	public static void clearTicket() {
		if (isInitialized()) {
			service.clearNetWorkTicket();
		}
	}

	/**
	 * 设置公共信息
	 * @param externalList map
	 */
	public static void setExternalList(Map<String, byte[]> externalList){
		if (isInitialized()) {
			service.setExternalList(externalList);
		}
	}

	//单命令

	public static int sendAsyncRequest(int cmd, byte[] buffer, SingleCmdCallback callback, Map<String, byte[]> pubExt) {
		if (isInitialized()) {
			return service.sendAsyncRequest(cmd, buffer, callback, pubExt);
		} else {
			// -1 tells the caller that no request was sent because init has not run.
			return -1;
		}
	}

	//复合命令

	/**
	 * 发送复合请求
	 * @param request
	 * @param callback
	 * @return
	 */
	public static int sendAsyncRequest(JceStruct request, final RequestListener callback) {
		// Delegates with a null pubExt map to the three-argument overload.
		return sendAsyncRequest(request,callback,null);
	}

	public static int sendAsyncRequest(JceStruct request, final RequestListener callback,Map<String, byte[]> pubExt) {
		if (isInitialized()) {
			return service.sendAsyncRequest(request, callback, pubExt);
		} else {
			return -1;
		}
	}

	/**
	 * 发送复合请求
	 * @param request
	 * @param callback
	 * @return
	 */
	public static int sendAsyncRequest(List<JceStruct> request, final RequestListener callback) {
		// Same as the single-struct form: delegates with a null pubExt map.
		return sendAsyncRequest(request,callback,null);
	}

	public static int sendAsyncRequest(List<JceStruct> request, final RequestListener callback,Map<String, byte[]> pubExt) {
		if (isInitialized()) {
			return service.sendAsyncRequest(request, callback, pubExt);
		} else {
			return -1;
		}
	}
}
