/*
 * Keeps one process-wide push connection. It copies client settings into shared globals, starts
 * the access client, and passes that client's connection, handshake, response and push events on
 * to registered callbacks. init fills Global and ApiConstant from NetWorkInitParam, sets up the
 * native ECDH routines, and then gets the client from PushAgent, registering this object as the
 * client's connection monitor and push listener. The request methods hand straight off to that
 * client, so init must run before any of them. Connection events update volatile fields and are
 * sent to the three copy-on-write callback lists on the main thread. Command and business
 * responses go to the callback held by their request, on the main thread only when the request
 * asks for it.
 */
package com.tencent.cgcore.network.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.cgcore.network.common.ApiConstant;
import com.tencent.cgcore.network.common.Global;
import com.tencent.cgcore.network.common.jceCache.JceCacheManager;
import com.tencent.cgcore.network.common.utils.HandlerUtils;
import com.tencent.cgcore.network.common.utils.ProtocolPackage;
import com.tencent.cgcore.network.net.openssl.NDKHelper;
import com.tencent.cgcore.network.net.openssl.NggOpenssl;
import com.tencent.cgcore.network.push.keep_alive.core.IAppStatusCallback;
import com.tencent.cgcore.network.push.keep_alive.core.PushAgent;
import com.tencent.cgcore.network.push.keep_alive.core.access.AccessRequestImpl;
import com.tencent.cgcore.network.push.keep_alive.core.access.AccessResponseImpl;
import com.tencent.cgcore.network.push.keep_alive.core.access.IAccessClient;
import com.tencent.cgcore.network.push.keep_alive.core.access.IAccessResponse;
import com.tencent.cgcore.network.push.keep_alive.core.access.IConnectionStatusMonitor;
import com.tencent.cgcore.network.push.keep_alive.core.access.IPushListener;
import com.tencent.ngg.api.network.JceStructWrappers;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.network.NetWorkTicket;
import com.tencent.ngg.api.networkpush.BizResponseCallback;
import com.tencent.ngg.api.networkpush.ProtocolResponse;
import com.tencent.ngg.api.networkpush.PushCallback;
import com.tencent.ngg.api.networkpush.PushDataChangeCallback;
import com.tencent.ngg.api.networkpush.PushStateCallback;
import com.tencent.ngg.api.networkpush.SendPushCmdJceCallback;
import com.tencent.ngg.base.AppInfo;
import com.tencent.ngg.utils.AppContext;
import com.tencent.ngg.utils.EnvironmentTypes;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.NGGResponse;
import com.tencent.ngg.wupdata.jce.NGGResponseHeader;
import com.tencent.ngg.wupdata.jce.NGGSingleCmdResponse;
import com.tencent.ngg.wupdata.jce.ServerPushMsgItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class KeepAliveManager implements
		IConnectionStatusMonitor, IPushListener {

	private static String TAG = KeepAliveManager.class.getName();

	/**
	 * Push message type codes; handleNotification compares a ServerPushMsgItem's msgType against
	 * _E_PUSH_MSGTYPE_NOTIFY.
	 */
	public static final int _E_PUSH_MSGTYPE_MESSAGE = 0;
	public static final int _E_PUSH_MSGTYPE_NOTIFY = 1;
	/**
	 * Address and address type of the current connection, stored by onConnected and read only by
	 * checkStatusLog.
	 */
	private volatile String mIp;
	private volatile int mIpType;

	/**
	 * Null until doInit sets it; the send methods call it without a null check, so they must not
	 * run before init.
	 */
	private IAccessClient mPushClient;

	/**
	 * True from onConnected until onDisconnected or closeConnection; it gates tryHandshake and the
	 * direct onPushOpened call in init.
	 */
	private volatile boolean isConnected = false;
	private volatile boolean isAuthed = false;
	/**
	 * Emptied on every disconnect.
	 */
	private volatile ArrayList<Integer> mKeepAliveWhiteCmds = new ArrayList<Integer>();
	/**
	 * volatile so the double-checked locking in getInstance never hands out a reference to a
	 * half-built instance.
	 */
	private static volatile KeepAliveManager mInstance;

    /**
     * Copy-on-write lists let the main-thread loops iterate while other threads register or
     * unregister without a ConcurrentModificationException; the register methods keep out nulls
     * and duplicates.
     */
    private CopyOnWriteArrayList<PushCallback> mListenerMap = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<PushDataChangeCallback> mDataChangeCallbackMap = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<PushStateCallback> mPushStateListenerMap = new CopyOnWriteArrayList<>();
	/**
	 * Passed to PushAgent.init in doInit; it always reports the app as not in the foreground.
	 */
	private IAppStatusCallback mIAppStatusCallback = new IAppStatusCallback() {

		@Override
		public boolean isForeground() {
			return false;
		}
	};

	private KeepAliveManager() {
	}

	/**
	 * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
	 * and the second check inside the lock stops two racing threads from each creating one.
	 */
	protected static KeepAliveManager getInstance() {
		if (mInstance == null)
			synchronized (KeepAliveManager.class) {
				if (mInstance == null)
					mInstance = new KeepAliveManager();
			}
		return mInstance;
	}

    protected void init(NetWorkInitParam param) {
        init(param, null);
    }

    protected void init(NetWorkInitParam param, PushStateCallback callback) {
        Logger2.logInfoTagged(TAG, "init invoked");

		// The callback is registered before doInit, so an onConnected that fires during or after
		// startup already finds it in the list; a null callback is ignored.
		registerPushStateListener(callback);

		// Must run before doInit, because doInit reads Global through getPhoneGuidAndGen and the
		// client is created from these settings.
		initNetWorkParam(param);

		// The check only decides whether to log; the native ECDH calls below run either way.
		if (NDKHelper.checkSOLoaded()) {
            Logger2.logDebugTagged(TAG, "so library is loaded");
        }
        NggOpenssl.ecdh_init();
        NggOpenssl.ecdh_sign();
        doInit();
        // isConnected is true only after onConnected has run, so this call tells the new callback
        // at once about a connection that is already open.
        if (callback != null && isConnected) {
            try {
                callback.onPushOpened();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * A null param, or a null section of it, leaves the matching globals untouched. Empty strings
	 * and -1 numbers mean "keep the current value". Enum.valueOf throws IllegalArgumentException
	 * for a channel name that is not an AppStatus constant.
	 */
	private void initNetWorkParam(NetWorkInitParam param) {
		if (param != null) {
			if (param.appInfo != null) {
				setAppForeground(param.appInfo.foreground);
				if (param.appInfo.channel != null) {
					Global.channel = EnvironmentTypes.AppStatus.valueOf(param.appInfo.channel);
				}
				if (!TextUtils.isEmpty(param.appInfo.buildNo)) {
					Global.BUILD_NO = param.appInfo.buildNo;
					AppInfo.currentBuildNo = param.appInfo.buildNo;
				}
				if (!TextUtils.isEmpty(param.appInfo.appName)) {
					Global.appName = param.appInfo.appName;
				}
				if (!TextUtils.isEmpty(param.appInfo.versionName)) {
					Global.appVersionnName = param.appInfo.versionName;
				}
				if (param.appInfo.versionCode != -1) {
					Global.appVersionCode = param.appInfo.versionCode;
				}
				if (!TextUtils.isEmpty(param.appInfo.channelId)) {
					Global.channelId = param.appInfo.channelId;
				}
				if (param.appInfo.tempRoot != -1) {
					Global.tempRoot = param.appInfo.tempRoot;
				}
				if (!TextUtils.isEmpty(param.appInfo.qimei)) {
					Global.qimei = param.appInfo.qimei;
				}
			}

			if (param.netInfo != null) {
				// Unlike most of the appInfo fields, apnName and signalStrength are passed on
				// without any check.
				ApiConstant.setPushDomainName(param.netInfo.apnName);
				ApiConstant.setPushDomainPort(param.netInfo.signalStrength);
				if (param.netInfo.networkType != null) {
					ApiConstant.switchPushNetWorkType(param.netInfo.networkType);
				}
			}

			if (param.userInfo != null) {
				if (!TextUtils.isEmpty(param.userInfo.account)) {
					setUserAccount(param.userInfo.account);
				}
				if (!TextUtils.isEmpty(param.userInfo.aliasName)) {
					setUserAliasName(param.userInfo.aliasName);
				}
				if (param.userInfo.ticket != null) {
					setNetWorkTicket(param.userInfo.ticket);
				}
			}

		}
	}

	/**
	 * A null ticket is ignored; otherwise toTicket converts it and the result replaces
	 * Global.ticket.
	 */
	protected void setNetWorkTicket(NetWorkTicket ticket) {
		if (null != ticket) {
			Global.ticket = ticket.toTicket();
			Logger2.logInfoTagged(TAG, "setNetWorkTicket success");
		}
	}

	protected void setUserAccount(String account) {
		Global.account = account;
	}

	protected void setUserAliasName(String aliasName) {
		Global.aliasName = aliasName;
	}

	private void setAppForeground(boolean isForeground) {
		ProtocolPackage.isForeground = isForeground;
	}

	/**
	 * Returns whatever the access client returns. The reply reaches the callback through
	 * onAccessCmdDataResponse.
	 */
	protected int sendAsyncRequest(int reserve, List<Integer> cmdList, List<JceStruct> reqList,
                                   SendPushCmdJceCallback callback, boolean toMainThread) {
		return mPushClient.sendAsyncRequest(reserve, cmdList, reqList, callback, toMainThread);
	}

	/**
	 * The reply arrives through onAccessBizDataResponse, which calls callback.onSuccess on the
	 * main thread only when toMainThread is true.
	 */
	protected int sendAsyncBizRequest(JceStruct req, final BizResponseCallback callback, boolean toMainThread) {
		return mPushClient.sendAsyncBizRequest(req, callback, toMainThread);
	}

	protected void sendPushAckMsg(String msgID, byte[] data) {
		mPushClient.sendPushAckMsg(msgID, data);
	}

	/**
	 * Blocks the caller until onSuccess counts the single-count latch down. toMainThread is passed
	 * as false so the callback does not have to wait on a main thread that may be the one blocked
	 * here. If the wait is interrupted, the response comes back with its fields unset.
	 */
	protected ProtocolResponse sendSyncBizRequest(JceStruct req) {
		final ProtocolResponse response = new ProtocolResponse();
		final CountDownLatch latch = new CountDownLatch(1);
		sendAsyncBizRequest(req, new BizResponseCallback.BizResponseCallbackStub() {
			@Override
			public void onSuccess(int errorCode, int seq, byte[] data) throws RemoteException {
				Logger2.logDebugTagged(TAG, "sendSyncBizRequest onSuccess invoked");
				response.errorCode = errorCode;
				response.seq = seq;
				response.content = data;
				latch.countDown();
			}
		}, false);
		try {
			Logger2.logDebugTagged(TAG, "latch.await()");
			latch.await();
		} catch (InterruptedException e) {
			Logger2.logThrowableTagged(TAG, "sendSyncBizRequest", e);
		}
		Logger2.logDebugTagged(TAG, "sendSyncBizRequest end");
		return response;
	}

	/**
	 * PushAgent.init must run before getAccessClient. This object is then installed as both the
	 * status monitor and the push listener, so every callback below comes from this client.
	 */
	private void doInit() {
		Logger2.logDebugTagged(TAG, "doInit invoked");
		PushAgent.init(AppContext.getContext(), Global.getPhoneGuidAndGen(),
                mIAppStatusCallback);
		mPushClient = PushAgent.getAccessClient();
		mPushClient.setConnectionStatusMonitor(this);
		mPushClient.setPushListener(this);
	}

	/**
	 * The state listeners are cleared here but the push and data-change callbacks are not, so
	 * state events after a reconnect need a fresh registration, for example through init with a
	 * callback.
	 */
	protected void closeConnection() {
		Logger2.logDebugTagged(TAG, "closeConnection invoked");
		if (mPushClient != null) {
			mPushClient.shutdown();
		}
		PushAgent.reset();
		isConnected = false;
        if (mPushStateListenerMap != null) {
            mPushStateListenerMap.clear();
        }
	}

	private void tryHandshake() {
		Logger2.logDebugTagged(TAG,
                "tryHandshake,isConnected:" + isConnected + " isAuthed:"
                        + isAuthed
        );
		// Without a live connection the handshake is skipped. onConnected sets isConnected before
		// calling this, so the handshake there always goes ahead.
		if (isConnected) {
			doHandshake();
		}

	}

	private void doHandshake() {
		if (mPushClient != null) {
			mPushClient.doHandShake();
		} else {
            Logger2.logDebugTagged(TAG, "doHandshake mPushClient == null");
        }
	}

	protected void registerPushCallback(PushCallback listener) {
		Logger2.logDebugTagged(TAG, "registerPushCallback listener = " +
                listener);
		// contains uses equals, so registering the same listener twice adds it only once;
		// unregister removes one matching entry and ignores unknown ones.
		if (listener != null && !mListenerMap.contains(listener)) {
			mListenerMap.add(listener);
		}
	}

	protected void unregisterPushCallback(PushCallback listener) {
		mListenerMap.remove(listener);
	}

	protected void registerDataChangeCallback(PushDataChangeCallback listener) {
		if (listener != null && !mDataChangeCallbackMap.contains(listener)) {
			mDataChangeCallbackMap.add(listener);
		}
	}

	protected void unregisterDataChangeCallback(PushDataChangeCallback listener) {
		mDataChangeCallbackMap.remove(listener);
	}

	protected void registerPushStateListener(PushStateCallback listener) {
		if (listener != null && !mPushStateListenerMap.contains(listener)) {
			mPushStateListenerMap.add(listener);
		}
	}

	protected void unregisterPushStateListener(PushStateCallback listener) {
		mPushStateListenerMap.remove(listener);
	}

	/**
	 * Stores the connection state and starts the handshake on the calling thread, then posts
	 * onPushOpened to each state listener on the main thread. A RemoteException from one listener
	 * is printed and the loop moves on to the next.
	 */
	@Override
	public void onConnected(String ip, int port, int ipType) {
		Logger2.logInfoTagged(TAG,
				"onConnected ip:" + ip + " type:" + ipType);
		isConnected = true;
		mIp = ip;
		mIpType = ipType;
		tryHandshake();
		HandlerUtils.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				for (PushStateCallback listener : mPushStateListenerMap) {
					try {
						listener.onPushOpened();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void onDisconnected() {
		Logger2.logInfoTagged(TAG, "onDisconnected");
		isConnected = false;
		mKeepAliveWhiteCmds.clear();
		HandlerUtils.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				for (PushStateCallback listener : mPushStateListenerMap) {
					try {
						listener.onPushError();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
    @Override
    public void onHandShaked(NGGResponse response) {
		if (response != null && response.header != null) {
            final NGGResponseHeader responseHeader = response.header;
            JceCacheManager.getInstance().saveResponseHeaderData(responseHeader.deviceId, responseHeader.areacode,
                    responseHeader.svrTimestamp);
            JceCacheManager.getInstance().updateResponseHeaderData();

            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (PushDataChangeCallback listener : mDataChangeCallbackMap) {
                        try {
                            listener.onUserChanged(responseHeader.deviceId);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
		HandlerUtils.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				for (PushStateCallback listener : mPushStateListenerMap) {
					try {
						listener.onPushClosed();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

    @Override
	public void onAccessBizDataResponse(final int errorCode, final AccessRequestImpl accessRequest, final byte[] content) {
		Logger2.logInfoTagged(TAG, "onAccessDataResponse errorCode = "
                + errorCode
        );

		if(accessRequest!=null && accessRequest.toMainThread){
			HandlerUtils.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					if (null != accessRequest.callback) {
						try {
							accessRequest.callback.onSuccess(
                                    errorCode,
                                    accessRequest.seq(),
                                    content
                            );
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			});

		}else if (accessRequest != null && null != accessRequest.callback) {
			try {
				accessRequest.callback.onSuccess(errorCode, accessRequest.seq(), content);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onAccessCmdDataResponse(final AccessRequestImpl accessRequest, final int seq,
                                        final int errorCode, final List<NGGSingleCmdResponse> jceList) {
		if(accessRequest!=null && accessRequest.toMainThread){
			Logger2.logInfoTagged(TAG, "onAccessCmdDataResponse seq = " + seq + ", errorCode = " + errorCode + ", mainThread...");

			HandlerUtils.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					if (accessRequest.cmdCallback != null) {
						try {
							accessRequest.cmdCallback.onRequestFinish(seq, errorCode, JceStructWrappers.toWrappers(jceList));
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}else{
			Logger2.logInfoTagged(TAG, "onAccessCmdDataResponse seq = " + seq + ", errorCode = " + errorCode);
			if (accessRequest != null && accessRequest.cmdCallback != null) {
				try {
					accessRequest.cmdCallback.onRequestFinish(seq, errorCode, JceStructWrappers.toWrappers(jceList));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public int onReceivePush(IAccessResponse response, byte type) {
		if (response != null) {
			if (response.getErrorCode() == 0) {
				if (response instanceof AccessResponseImpl) {
					onFinish(response.getErrorCode(), null, response.getServerPushMsg());
				}
			} else {
				onFinish(response.getErrorCode(), null, null);
			}

		}
		return 1;
	}

    /**
     * 透传push
     */
    @Override
    public int onReceivePushCmd(final int seq, final int errorCode, final List<NGGSingleCmdResponse> pushResponseList) {
        Logger2.logInfoTagged(TAG, "onReceivePushCmd seq = "
                + seq + ", errorCode = " + errorCode + " listener : "
                + (mListenerMap == null ? " null " : mListenerMap.size()));
        // Posted whatever the errorCode is. The list is wrapped again for each listener inside the
        // loop.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (PushCallback pushCallback : mListenerMap) {
                    try {
                        pushCallback.onReceivePushCmd(seq, errorCode, JceStructWrappers.toWrappers(pushResponseList));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return 1;
    }

	/**
	 * Logs the item list under an "onReceivePush seq" label, then posts onReceivePushMsg to every
	 * push callback only when errorCode is 0.
	 */
	private void onFinish(int errorCode, Exception exception, final List<ServerPushMsgItem> items) {
		Logger2.logInfoTagged(TAG, "onReceivePush seq = "
                + items + ", errorCode = " + errorCode + " listener : "
                + (mListenerMap == null ? " null " : mListenerMap.size())
        );
		if (errorCode == 0) {
			HandlerUtils.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					for (PushCallback listener : mListenerMap) {
						try {
							listener.onReceivePushMsg(JceStructWrappers.toWrappers(items));
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * KeepAlive Notification
	 *
	 */
	@SuppressWarnings("unused")
	private void handleNotification(List<ServerPushMsgItem> list) {
		if (list == null || list.isEmpty()) {
            return;
        }
		for (ServerPushMsgItem item : list) {

			if (item.msgType == _E_PUSH_MSGTYPE_NOTIFY && AppContext.context != null) {
                ActivityManager am = (ActivityManager) AppContext.context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    List<ActivityManager.RunningAppProcessInfo> app = am.getRunningAppProcesses();
                    if (app != null) {
                        for (ActivityManager.RunningAppProcessInfo info : app) {
                            if (TextUtils.equals(info.processName,
                                    AppContext.context.getPackageName())) {

                                Map<String, String> params = item.notifyContent.activityParam;
                                if (params == null) {
                                    return;
                                }
                                String uri = params.get("androidUri");
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(uri));

                                if (params.containsKey("taskId")) {
                                    intent.putExtra("taskId",
                                            params.get("taskId"));
                                }

                                if (AppContext.context != null) {
                                    AppContext.context
                                            .startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
		}
	}
	
	/**
	 * Builds a snapshot of the client, the globals from Global.printAllLog, the address and the
	 * two flags, one field per line, for diagnostics.
	 */
	public String checkStatusLog() {
		return "KeepAliveManager{" +
                '\n' + ", mPushClient=" + (mPushClient == null ? "null" : mPushClient.toString()) +
                '\n' + ", Global=" + Global.printAllLog() +
                '\n' + ", mIpType=" + mIpType +
                '\n' + ", mIp='" + mIp + '\'' +
                '\n' + ", isConnected=" + isConnected +
                '\n' + ", isAuthed=" + isAuthed +
                '\n' + '}';
	}
}
