/*
 * Routes network access requests over a binder to a connection service looked up as
 * "network_connection", keeping the proxy in cronetConnection. init fetches that binder,
 * initialises the remote client and registers a death recipient that re-runs init one second after
 * the remote process dies. createRequest assembles user and terminal headers from Global,
 * NetworkUtils and JceCacheManager, encodes each as a Jce struct in Base64 and builds an
 * AccessRequest. enqueue then hands that request to the service and relays the RequestCallback
 * results to the caller's IAccessCallback. Most methods that need the proxy re-run init when it is
 * null, so a lost connection is retried lazily.
 */
package com.tencent.cgcore.network.net.access.core;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.cgcore.network.common.Global;
import com.tencent.cgcore.network.common.ResultCode;
import com.tencent.cgcore.network.common.jceCache.JceCacheManager;
import com.tencent.cgcore.network.common.utils.HandlerUtils;
import com.tencent.cgcore.network.common.utils.NetworkUtils;
import com.tencent.cgcore.network.net.access.IAccessCallback;
import com.tencent.cgcore.network.net.access.IAccessClient;
import com.tencent.ngg.api.network.AccessRequest;
import com.tencent.ngg.api.network.AccessResponse;
import com.tencent.ngg.api.network.ICronetConnection;
import com.tencent.ngg.api.network.JceStructWrappers;
import com.tencent.ngg.api.network.RequestCallback;
import com.tencent.ngg.process.ServiceManagerClient;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.AndroidTerminal;
import com.tencent.ngg.wupdata.jce.NGGRequestTerminalInfoHeader;
import com.tencent.ngg.wupdata.jce.NGGRequestUserInfoHeader;
import com.tencent.ngg.wupdata.jce.TerminalExtra;
import com.tencent.ngg.wupdata.jce.Ticket;

public class NetworkClient implements IAccessClient {

	private static final String TAG = NetworkClient.class.getSimpleName();

	/**
	 * Binder proxy shared by every remote call; it is null when the service lookup returned
	 * nothing, and most callers then re-run init before use.
	 */
	private ICronetConnection cronetConnection;

	public NetworkClient() {
		init();
	}

	/**
	 * Reached from the constructor, from the death recipient and lazily from methods that find
	 * cronetConnection null. A null lookup leaves cronetConnection null, and only the debug
	 * message below records it.
	 */
	private void init() {
		IBinder binder = ServiceManagerClient.getService("network_connection");
		cronetConnection = ICronetConnection.Stub.asInterface(binder);

		Logger2.logErrorTagged(TAG, "Service Provider process died! get binder object   >>> NetworkClient init cronetConnection : " + cronetConnection);
		if (cronetConnection != null) {
			try {
				cronetConnection.initCronetClient();
				// The death recipient is registered only after initCronetClient succeeds; if that
				// call throws RemoteException, cronetConnection stays set but nothing watches the
				// binder for death.
				binder.linkToDeath(new IBinder.DeathRecipient() {
					@Override
					public void binderDied() {

						Logger2.logErrorTagged(TAG, "Service Provider process died! get binder object");
						// Re-initialisation is posted with a one-second delay on the default
						// handler to give the service process time to restart. If the service is
						// still absent then, init leaves the proxy null and later calls retry
						// lazily.
						HandlerUtils.getDefaultHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								init();
							}
						}, 1000);
					}
				}, 0);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			Logger2.logDebugTagged(TAG, "please init Connection stub");
		}
	}

	/**
	 * Builds the headers fresh on each call from current global state; optional fields are set
	 * only when their source is non-null or non-empty, otherwise the struct defaults remain.
	 * Returns null if encoding or building throws, so callers must check the result before
	 * enqueue.
	 */
	@Override
	public AccessRequest createRequest(int requestSeq, byte[] body) {
		NGGRequestTerminalInfoHeader terminalInfoHeader = new NGGRequestTerminalInfoHeader();
		AndroidTerminal phoneTerminal = NetworkUtils.getPhoneTerminal();
		if (phoneTerminal != null) {
			terminalInfoHeader.androidTerminal = phoneTerminal;
			Logger2.logInfoTagged(TAG, "[spring androidTerminal] mTerminal set");
		}
		TerminalExtra terminalExtra = NetworkUtils.getTerminalExtra();
		if (terminalExtra != null) {
			terminalInfoHeader.terminalExtra = terminalExtra;
			Logger2.logInfoTagged(TAG, "[spring terminalExtra] terminalExtra, cpuName:" + terminalExtra.cpuName + ",cpuCoresNum =" + terminalExtra.cpuCoresNum + ", cpuMaxFreq:" + terminalExtra.cpuMaxFreq + ",cpuMinFreq =" + terminalExtra.cpuMinFreq
					+ ", ramTotalSize:" + terminalExtra.ramTotalSize + ",romName =" + terminalExtra.romName + ", romVersion:" + terminalExtra.romVersion + ", fingerprint:" + terminalExtra.fingerprint + ",terminalExtra.abiList = " + terminalExtra.abiList
					+ ",terminalExtra.model =" + terminalExtra.model + ",terminalExtra.apiLevel =" + terminalExtra.apiLevel);
		}

		NGGRequestUserInfoHeader userInfoHeader = new NGGRequestUserInfoHeader();
		if (!TextUtils.isEmpty(Global.account)) {
			userInfoHeader.account = Global.account;
		}
		Logger2.logInfoTagged(TAG, "createRequest account =" + userInfoHeader.account);
		if (!TextUtils.isEmpty(Global.aliasName)) {
			userInfoHeader.aliasName = Global.aliasName;
		}
		Logger2.logInfoTagged(TAG, "createRequest aliasName =" + userInfoHeader.aliasName);
		userInfoHeader.qua = NetworkUtils.getQUA();
		Logger2.logInfoTagged(TAG, "createRequest qua =" + userInfoHeader.qua);
			
		// Global.ticket takes precedence and the cached auth ticket is the fallback; the header
		// still carries null if neither exists.
		Ticket ticket = Global.ticket;
		if (ticket == null) {
			ticket = JceCacheManager.getInstance().getAuthTicket();
		}
		userInfoHeader.ticket = ticket;
		Logger2.logDebug("userInfoHeader.ticket = " + (ticket == null ? "NULL" : ticket.type));
			
		String deviceId = JceCacheManager.getInstance().getDeviceId();
		if (!TextUtils.isEmpty(deviceId)) {
			userInfoHeader.deviceId = deviceId;
		}
		Logger2.logDebugTagged(TAG, "createRequest deviceId = " +deviceId);
		AccessRequest accessRequest = null;
		try {
			// Each header struct is Jce-encoded, then Base64-encoded, so it can travel as an HTTP
			// header value; the body is passed through as given, with a quota of 1.
			accessRequest = new AccessRequest.RequestBuilder().setRequestSeq(requestSeq).addHeader("Content-Type", "application/x-www-form-urlencoded")
					.addHeader("x-custom-header-user", com.tencent.cgcore.network.common.utils.Base64Util.encode(JceCodec.encodeStruct(userInfoHeader)))
					.addHeader("x-custom-header-terminal", com.tencent.cgcore.network.common.utils.Base64Util.encode(JceCodec.encodeStruct(terminalInfoHeader))).setBody(body)
					.setQuota(new AccessRequest.Quota(1)).build();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return accessRequest;
	}

	/**
	 * Pushes a new ticket to the service process, wrapped for binder transport; when the proxy is
	 * null the change is dropped without re-running init, unlike enqueue and the engine switches.
	 */
	@Override
	public void setNetWorkTicket(Ticket ticket) {
		Logger2.logDebugTagged(TAG, "setNetWorkTicket invoked, ticket = " + (ticket == null ? "NULL" : ticket.type));

		if (cronetConnection == null) {
			Logger2.logWarnTagged(TAG, "setNetWorkTicket invoke fail, cronetConnection is null.");
			return;
		}
		try {
			cronetConnection.notifyGlobalChanged(JceStructWrappers.wrap(ticket));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * accessRequest is dereferenced for logging before any null check, so it must be non-null.
	 * When the proxy is null, one lazy init attempt is made. If that fails, the caller hears
	 * through onAccessResponseSuccess with CODE_CONNECTION_INVALID_ERROR and a null response, and
	 * a missing callback raises IllegalArgumentException.
	 */
	@Override
	public void enqueue(String url, final AccessRequest accessRequest, final IAccessCallback callback) {

		Logger2.logInfoTagged("tracer", "【序列号：" + accessRequest.getRequestSeq() + "】enqueue. thread: " + Thread.currentThread().getName() + ":" + Thread.currentThread().getId());

		if (cronetConnection == null) {
			init();
		}
		if (cronetConnection == null) {
			if (callback != null) {
				callback.onAccessResponseSuccess(accessRequest != null ? accessRequest.getRequestSeq() : 0, ResultCode.CODE_CONNECTION_INVALID_ERROR, accessRequest, null);
				return;
			} else {
				throw new IllegalArgumentException("not find requestContext.callback");
			}
		}
		try {
			// The anonymous stub is the binder object the service calls back on; it forwards each
			// result to the caller's IAccessCallback, keeping the same sequence number and code.
			cronetConnection.start(url, accessRequest, new RequestCallback.Stub() {

				public boolean isUseHttps = false;

				@Override
				public void onSuccess(int requestSeq, int code, AccessRequest accessRequest, AccessResponse accessResponse) {
					Logger2.logInfoTagged("tracer", "【序列号：" + requestSeq + "】onSuccess. thread: " + Thread.currentThread().getName() + ":" + Thread.currentThread().getId());
					if (callback != null) {
						callback.onAccessResponseSuccess(requestSeq, code, accessRequest, accessResponse);
					} else {
						throw new IllegalArgumentException("not find requestContext.callback");
					}
				}

				@Override
				public void onFailed(int requestSeq, int code, AccessRequest accessRequest) throws RemoteException {
					if (callback != null) {
						callback.onAccessResponseFailed(requestSeq, code, accessRequest);
					} else {
						throw new IllegalArgumentException("not find requestContext.callback");
					}
				}

				// Unlike the result methods, a missing callback is ignored here rather than
				// raising an exception.
				@Override
				public void updateIsUseHttps(boolean isUseHttps) {
					if (callback != null) {
						callback.updateIsUseHttps(isUseHttps);
					}
				}
			});
		} catch (RemoteException e) {
			// A RemoteException from start is reported the same way as a missing proxy, with
			// CODE_CONNECTION_INVALID_ERROR, but nothing is thrown when callback is null.
			e.printStackTrace();
			if (callback != null) {
				callback.onAccessResponseSuccess(accessRequest != null ? accessRequest.getRequestSeq() : 0, ResultCode.CODE_CONNECTION_INVALID_ERROR, accessRequest, null);
			}
		}
	}

	@Override
	public AccessResponse execute(String url, AccessRequest req) {
		return null;
	}

	/**
	 * All three engine switches follow one pattern: a lazy init if the proxy is null, then a
	 * single remote call whose RemoteException is only printed. The caller is therefore not told
	 * whether the switch took effect.
	 */
	public void changeToHttpEngine() {
		if (cronetConnection == null)
			init();
		if (cronetConnection != null) {
			try {
				cronetConnection.changeToHttpEngine();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void changeToHttpDirectIpEngine(String addr, boolean isCdn) {
		if (cronetConnection == null)
			init();
		if (cronetConnection != null) {
			try {
				// The flag crosses the binder as a byte: 1 for CDN, 0 otherwise.
				cronetConnection.changeToHttpDirectIpEngine(addr, (byte) (isCdn ? 1 : 0));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void changeToCommonEngine() {
		if (cronetConnection == null)
			init();
		if (cronetConnection != null) {
			try {
				cronetConnection.changeToCommonEngine();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
