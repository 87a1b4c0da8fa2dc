/*
 * Abstract contract that a push implementation fulfils; NBFNetworkPush obtains a subclass by class
 * name and forwards to it, filling pluginExtraInfo itself.
 */
package com.tencent.nbf.basecore.api.networkpush;

import android.app.Activity;

import com.qq.taf.jce.JceStruct;

public abstract class NBFNetworkPushBase {

    /**
     * The returned int reaches NBFNetworkPush callers unchanged.
     */
    public abstract int sendAsyncBizRequest(String pluginExtraInfo, JceStruct reqBody, INBFProtocolCallback callback, boolean needPlugin);

    public abstract void registerPushCallback(String myCode, String extraInfo, INBFNetworkPushCallback callback);

    public abstract void unregisterPushCallback(String extraInfo);

    public abstract void bindServerAccount(String openid);

    public abstract void registerVendor(Activity ctx);

    public abstract void registerPushCallback(INBFNetworkPushCallback callback);

    public abstract String checkStatusLog();

}
