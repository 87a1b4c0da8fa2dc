/*
 * Sends three kinds of binding requests (vendor device token, alias and account) through the
 * network strategy and handles every reply in one shared callback. Each send method builds its
 * request and returns the id from the strategy. It returns -1 when no strategy is set, and the
 * token call also returns -1 for an unknown platform type. On success the callback tells the reply
 * types apart with instanceof and, for ret 0, only logs in debug mode, taking the unbind flag and
 * value from the original request. Any failure first clears the cached token, platform and app id.
 */
package com.tencent.ngg.multipush.plugin;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.api.download.RequestSender;
import com.tencent.ngg.multipush.MultiPushHelper;
import com.tencent.ngg.multipush.cache.MultiPushCache;
import com.tencent.ngg.multipush.jce.BindAccountRequest;
import com.tencent.ngg.multipush.jce.BindAccountResponse;
import com.tencent.ngg.multipush.jce.BindAliasRequest;
import com.tencent.ngg.multipush.jce.BindAliasResponse;
import com.tencent.ngg.multipush.jce.BindVendorDeviceTokenRequest;
import com.tencent.ngg.multipush.jce.BindVendorDeviceTokenResponse;
import com.tencent.ngg.multipush.log.PushLog;
import com.tencent.ngg.multipush.utils.Flow;
import com.tencent.ngg.multipush.utils.PluginUtil;

public class MultiPushAccountEngine {

    private static final String TAG = MultiPushAccountEngine.class.getSimpleName();

    /**
     * volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile MultiPushAccountEngine sInstance = null;

    /** Private constructor, singleton mode */
    private MultiPushAccountEngine() {
        PushLog.d(TAG, "MultiPushAccountEngine<init>");
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static MultiPushAccountEngine getInstance() {
        if(sInstance == null){
            synchronized (MultiPushAccountEngine.class) {
                if (sInstance == null) {
                    sInstance = new MultiPushAccountEngine();
                }
            }
        }
        return sInstance;
    }

    /** register vendor device token */
    public synchronized int registerVendorInfo(int type, String appId, String token, boolean isUnbind) {
        int reqId = -1;
        BindVendorDeviceTokenRequest request = new BindVendorDeviceTokenRequest();
        request.platform = type;
        request.deviceToken = token;
        request.appId = appId;
        request.uid = MultiPushHelper.getBindAccount();
        request.pkgName = MultiPushHelper.getContext().getPackageName();
        request.unbind = isUnbind;

        // Types 1 to 4 each read a different meta-data key, e.g. type 2 reads
        // "hw_push_app_secret"; any other type returns -1 before anything is sent.
        switch (type) {
            case 1: {  // xiaomi
                request.appSecret = PluginUtil.getStringValueFromMetaData(MultiPushHelper.getContext(), "mi_push_app_secret");
                break;
            }
            case 2: {   // huawei
                request.appSecret = PluginUtil.getStringValueFromMetaData(MultiPushHelper.getContext(), "hw_push_app_secret");
                break;
            }
            case 3: { // meizu
                request.appSecret = PluginUtil.getStringValueFromMetaData(MultiPushHelper.getContext(), "meizu_push_app_secret");
                break;
            }
            case 4: {  // oppo
                request.appSecret = PluginUtil.getStringValueFromMetaData(MultiPushHelper.getContext(), "oppo_push_app_secret");
                break;
            }
            default: {
                PushLog.e(TAG, "registerVendorInfo -> not xiaomi、huaweu、meizu platform, return！！！");
                return reqId;
            }
        }

        // The secret is never logged; only whether it is null is shown.
        if(MultiPushHelper.isDebug()){
            Flow.next(TAG, "registerVendorInfo -> platform : " + request.platform
                    + ", deviceToken : " + request.deviceToken
                    + ", appId : " + request.appId
                    + ", appSecret : " + (request.appSecret == null ? null : "***")
                    + ", uid : " + request.uid
                    + ", pkgName : " + request.pkgName
                    + ", unbind : " + request.unbind);
        }

        // reqId stays -1 when no strategy is set, and the callback is then never invoked.
        if(MultiPushHelper.getNetworkStrategy() != null){
            reqId = MultiPushHelper.getNetworkStrategy().sendRequest2(request, callback);
        } else {
            PushLog.e(TAG, "registerVendorInfo -> NetworkStrategy is null, not send request");
        }
        return reqId;
    }

    /**
     * Sends the alias and unbind flag as given, with no check on the alias; returns the strategy's
     * request id or -1.
     */
    public synchronized int bindAlias(String alias, boolean isUnbind) {
        int reqId = -1;
        BindAliasRequest request = new BindAliasRequest();
        request.alias = alias;
        request.unbind = isUnbind;

        if(MultiPushHelper.isDebug()){
            Flow.next(TAG, "bindAlias -> alias : " + alias
                    + ", unbind : " + isUnbind);
        }

        if(MultiPushHelper.getNetworkStrategy() != null){
            reqId = MultiPushHelper.getNetworkStrategy().sendRequest2(request, callback);
        } else {
            PushLog.e(TAG, "bindAlias -> NetworkStrategy is null, not send request");
        }

        return reqId;
    }

    /**
     * Same flow as bindAlias, carrying an account instead of an alias.
     */
    public synchronized int bindAccount(String account, boolean isUnbind) {
        int reqId = -1;
        BindAccountRequest request = new BindAccountRequest();
        request.account = account;
        request.unbind = isUnbind;

        if(MultiPushHelper.isDebug()){
            Flow.next(TAG, "bindAccount -> account : " + account
                    + ", unbind : " + isUnbind);
        }

        if(MultiPushHelper.getNetworkStrategy() != null){
            reqId = MultiPushHelper.getNetworkStrategy().sendRequest2(request, callback);
        } else {
            PushLog.e(TAG, "bindAccount -> NetworkStrategy is null, not send request");
        }
        return reqId;
    }

    /**
     * Shared by all three senders; the request passed back lets it read what was sent.
     */
    private RequestSender.RequestCallback callback = new RequestSender.RequestCallback() {
        @Override
        public void onSucceed(int seqNo, JceStruct request, JceStruct response) {
            PushLog.d(TAG, "onSucceed -> seq : " + seqNo);
            if (response instanceof BindVendorDeviceTokenResponse) {
                BindVendorDeviceTokenResponse bindVendorDeviceTokenResponse = (BindVendorDeviceTokenResponse) response;
                if (bindVendorDeviceTokenResponse != null) {
                    if (MultiPushHelper.isDebug()) {
                        Flow.next(TAG, "bindVendorDeviceTokenResponse.ret : " + bindVendorDeviceTokenResponse.ret);
                    }
                    // A nonzero ret is only logged; no state changes in either case.
                    if (bindVendorDeviceTokenResponse.ret == 0) {
                        boolean isUnbindVendor = false;
                        int platform = 0;
                        // When the request is not the matching type, the log falls back to false
                        // and platform 0.
                        if (request instanceof BindVendorDeviceTokenRequest) {
                            isUnbindVendor = ((BindVendorDeviceTokenRequest) request).unbind;
                            platform = ((BindVendorDeviceTokenRequest) request).platform;
                        }
                        if (MultiPushHelper.isDebug()) {
                            Flow.next(TAG, "onSucceed -> " + (isUnbindVendor ? "厂商信息取消注册成功" : "厂商信息注册成功") + ", platform : " + platform);
                        }
                    }
                }
            } else if (response instanceof BindAliasResponse) {
                BindAliasResponse bindAliasResponse = (BindAliasResponse) response;
                if (MultiPushHelper.isDebug()) {
                    Flow.next(TAG, "bindAliasResponse.ret : " + bindAliasResponse.ret);
                }
                // Success for the alias reply, logged with the alias read from the original
                // request.
                if (bindAliasResponse.ret == 0) {
                    boolean isUnbindAlias = false;
                    String serverAlias = "";
                    if (request instanceof BindAliasRequest) {
                        isUnbindAlias = ((BindAliasRequest) request).unbind;
                        serverAlias = ((BindAliasRequest) request).alias;
                    }
                    if (MultiPushHelper.isDebug()) {
                        Flow.next(TAG, "onSucceed -> " + (isUnbindAlias ? "别名取消绑定成功" : "别名绑定成功") + ", alias : " + serverAlias);
                    }
                }
            } else if (response instanceof BindAccountResponse) {
                BindAccountResponse bindAccountResponse = (BindAccountResponse) response;
                if (MultiPushHelper.isDebug()) {
                    Flow.next(TAG, "bindAccountResponse.ret : " + bindAccountResponse.ret);
                }
                // Success for the account reply, logged with the account read from the original
                // request.
                if (bindAccountResponse.ret == 0) {
                    boolean isUnbindAccount = false;
                    String serverAccount = "";
                    if (request instanceof BindAccountRequest) {
                        isUnbindAccount = ((BindAccountRequest) request).unbind;
                        serverAccount = ((BindAccountRequest) request).account;
                    }
                    if (MultiPushHelper.isDebug()) {
                        Flow.next(TAG, "onSucceed -> " + (isUnbindAccount ? "账号取消绑定成功" : "账号绑定成功") + ", account : " + serverAccount);
                    }
                }
            }
        }

        @Override
        public void onFailed(int seqNo, int errorCode, JceStruct request, JceStruct response) {
            PushLog.d(TAG, "onFailed -> seq : " + seqNo + ", errorCode : " + errorCode);
            //push config reset
            MultiPushCache.putToken("");
            MultiPushCache.putRegisterPlatform(0);
            MultiPushCache.putRegisterAppId("");
            // These branches only choose the debug log text; none retries the request.
            if (request instanceof BindVendorDeviceTokenRequest) {
                if (MultiPushHelper.isDebug()) {
                    Flow.next(TAG, "onFailed -> 厂商信息注册失败, errorCode : " + errorCode + ", request : " + request);
                }
            } else if (request instanceof BindAliasRequest) {
                if (MultiPushHelper.isDebug()) {
                    Flow.next(TAG, "onFailed -> 别名绑定失败, errorCode : " + errorCode + ", request : " + request);
                }
            } else if (request instanceof BindAccountRequest) {
                if (MultiPushHelper.isDebug()) {
                    Flow.next(TAG, "onFailed -> 账号绑定失败, errorCode : " + errorCode + ", request : " + request);
                }
            }
        }
    };
}
