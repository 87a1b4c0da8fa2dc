/*
 * Base class for the modules that exchange data with the cloud over HttpPlatformConnection. Each
 * subclass supplies a serviceid, which is the key it is registered under, and overrides only the
 * callbacks it needs, because all of them here do nothing. buildHttpReq adds the module's data to
 * the shared request, and onHttpRsp reads the shared parsed response.
 */
package com.tencent.halley.common.platform.handlers.http;

import com.tencent.halley.common.platform.IModuleCall;

import org.json.JSONObject;

/**
 * @Description: 各个模块通过继承这个抽象类来实现自身和云端的交互效果
 */
public abstract class HttpModuleHandler implements IModuleCall, HttpPlatformConnection.IHttpPlatformConnectionCallback {

    /**
     * Registering a second handler with the same id replaces the first one in the connection's
     * map.
     */
    public abstract String serviceid();

    @Override
    public void setAppBackground(boolean isBackground) {
    }

    @Override
    public void keepPlatformAlive() {
    }

    @Override
    public void syncSettings() {
    }

    @Override
    public void syncScheduleRsp() {
    }

    @Override
    public void addTag(String tag) {
    }

    @Override
    public void removeTag(String tag) {
    }

    @Override
    public void registUser(String userId) {
    }

    @Override
    public void setPushOn(boolean isPushOn) {
    }

    @Override
    public void onHttpUsed(int usedType) {
    }

    @Override
    public void buildHttpReq(HttpCommonReq req) {
    }

    @Override
    public void onHttpRsp(JSONObject rsp) {
    }
}
