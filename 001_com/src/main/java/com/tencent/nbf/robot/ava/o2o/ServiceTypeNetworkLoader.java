/*
 * Fetches the list of external service categories and hands it to one listener. refresh sends a
 * request built by buildRequest and remembers its id; the callback ignores any response whose id
 * does not match the latest request. handleResponse turns the first response pair into a success
 * or an error code. A missing or empty reply counts as success with an empty list, not as a
 * failure. notifySuccess and notifyFail post to the main thread, while a failure reported by the
 * network layer calls the listener on its own thread.
 */
package com.tencent.nbf.robot.ava.o2o;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.api.stat.NBFStatLog;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.robot.ava.protocol.jce.ExternalServiceInfo;
import com.tencent.nbf.robot.ava.protocol.jce.GetExternalServiceTypeRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetExternalServiceTypeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务类别加载器
 */

public class ServiceTypeNetworkLoader {
    /**
     * The tag holds the same value as the one in the movie config loader.
     */
    protected String logTag = "ServiceListNetworkLoader";

    /**
     * This may be null; results are then only logged.
     */
    protected ServiceTypeListener listener;
    /**
     * The latest request id. Replies whose id differs are ignored, so only the most recent refresh
     * is delivered.
     */
    protected int requestId = 0;

    /**
     * 刷新类别列表
     */
    public void refresh(){
        NBFLog.i(logTag, "[zany] refresh");
        // The id is stored only after sendAsyncRequest returns; a callback arriving before that is
        // checked against the previous id.
        requestId = NBFNetwork.sendAsyncRequest(buildRequest(), new INBFNetworkCallback(){
            @Override
            public void onRequestSuccess(int i, List<Pair<JceStruct , JceStruct>> list) {
                if(requestId == i){
                    handleResponse(list);
                }
            }

            @Override
            public void onRequestFailed(int i , int errorCode , List<Pair<JceStruct , JceStruct>> list) {
                if(requestId == i) {
                    NBFStatLog.DyeLog.e(logTag , "refresh errorCode "+errorCode);
                    // This calls the listener directly, not through notifyFail, so it runs on the
                    // network callback thread.
                    if (listener != null) {
                        listener.onFail(errorCode);
                    }
                }
            }
        });
    }

    protected void handleResponse(List<Pair<JceStruct , JceStruct>> result) {
        NBFLog.i(logTag, "[zany] onResponse");
        // No response counts as success with an empty list, so the listener's onSuccess gets an
        // empty, non-null list here.
        if (result == null || result.size() == 0 ){
            NBFLog.e(logTag, "pairList is null");
            notifySuccess(new ArrayList<ExternalServiceInfo>());
            return;
        }
        Pair<JceStruct, JceStruct> pairItem = result.get(0);
        // A null pair or an unexpected response type is reported as error -5.
        if (pairItem == null || !(pairItem.second instanceof GetExternalServiceTypeResponse)){
            NBFLog.e(logTag, "[zany] pairItem is null");
            notifyFail(-5);
            return;
        }
        GetExternalServiceTypeResponse serviceListResponse = (GetExternalServiceTypeResponse) pairItem.second;
        if (serviceListResponse.ret != 0){
            NBFLog.e(logTag, "[zany] Network ErrorCode is " + serviceListResponse.ret);
            notifyFail(serviceListResponse.ret);
            return;
        }

        // cells is passed as received and may be null; notifySuccess then logs a size of 0.
        notifySuccess(serviceListResponse.cells);
    }

    protected void notifySuccess(final List<ExternalServiceInfo> services){
        NBFLog.i(logTag, "[zany] notifySuccess list size: " + (services != null ? services.size() : 0));
        if (listener != null) {
            // Posting keeps listener calls on the main thread, so the listener can touch views
            // directly.
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(services);
                }
            });
        }
    }


    protected void notifyFail(final int errorCode){
        NBFLog.i(logTag, "[zany] notifyFail errorCode: " + errorCode);
        if (listener != null) {
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onFail(errorCode);
                }
            });
        }
    }

    /**
     * Only uid is set, and only when a user is logged in; otherwise the request keeps its default
     * field values.
     */
    protected JceStruct buildRequest() {
        GetExternalServiceTypeRequest request = new GetExternalServiceTypeRequest();
        BizUserInfo info = NBFAuth.getUserInfo();
        if (info != null){
            request.uid = info.uid;
        }
        return request;
    }

    public void setListener(ServiceTypeListener listener) {
        this.listener = listener;
    }

    public interface ServiceTypeListener{
        void onSuccess(List<ExternalServiceInfo> services);
        void onFail(int errorCode);
    }
}
