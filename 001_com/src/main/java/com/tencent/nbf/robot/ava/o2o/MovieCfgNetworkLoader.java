/*
 * Fetches the movie service configuration from the backend and hands it to one listener. refresh
 * sends a request built by buildRequest and remembers its id; the callback ignores any response
 * whose id does not match the latest request. handleResponse checks the reply and passes either
 * the config or an error code to notifySuccess or notifyFail, which post the listener call to the
 * main thread. A failure reported by the network layer itself calls the listener directly on the
 * callback's thread.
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
import com.tencent.nbf.robot.ava.protocol.jce.CatEyeMovieCfg;
import com.tencent.nbf.robot.ava.protocol.jce.GetExternalServiceCfgRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetExternalServiceCfgResponse;

import java.util.List;

/**
 * 电影服务Cfg加载器
 */

public class MovieCfgNetworkLoader {
    /**
     * The tag holds the same value as the one in the service-type loader, so log lines from both
     * classes share it.
     */
    protected String logTag = "ServiceListNetworkLoader";

    /**
     * This may be null; every notify path checks it first, so responses are then only logged.
     */
    protected MovieCfgListener listener;
    /**
     * Holds the id of the latest request. A later refresh overwrites it, so replies to older
     * requests are dropped.
     */
    protected int requestId = 0;

    /**
     * 刷新电影服务配置
     */
    public void refresh(){
        NBFLog.i(logTag, "[zany] refresh");
        // The id is assigned only after sendAsyncRequest returns, so a callback arriving before
        // that compares against the previous id.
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
                    // This path calls onFail directly rather than through notifyFail, so the
                    // listener runs on whatever thread delivers the failure.
                    NBFStatLog.DyeLog.e(logTag , "refresh errorCode "+errorCode);
                    if (listener != null) {
                        listener.onFail(errorCode);
                    }
                }
            }
        });
    }

    /**
     * Only the first pair is examined. An empty or null list gives 8001, a missing pair or wrong
     * response type gives -5, and a non-zero ret is passed through as the error code.
     */
    protected void handleResponse(List<Pair<JceStruct , JceStruct>> result) {
        NBFLog.i(logTag, "[zany] onResponse");
        if (result == null || result.size() == 0 ){
            NBFLog.e(logTag, "pairList is null");
            notifyFail(8001);
            return;
        }
        Pair<JceStruct, JceStruct> pairItem = result.get(0);
        if (pairItem == null || !(pairItem.second instanceof GetExternalServiceCfgResponse)){
            NBFLog.e(logTag, "[zany] pairItem is null");
            notifyFail(-5);
            return;
        }
        GetExternalServiceCfgResponse serviceListResponse = (GetExternalServiceCfgResponse) pairItem.second;
        if (serviceListResponse.ret != 0){
            NBFLog.e(logTag, "[zany] Network ErrorCode is " + serviceListResponse.ret);
            notifyFail(serviceListResponse.ret);
            return;
        }

        // movieCfg is passed as received and may be null.
        notifySuccess(serviceListResponse.movieCfg);
    }

    protected void notifySuccess(final CatEyeMovieCfg movieCfg){
        NBFLog.i(logTag, "[zany] notifySuccess movieCfg: " + movieCfg);
        if (listener != null) {
            // The listener is read again inside the Runnable, so the value at run time is used.
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(movieCfg);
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
     * If no user is logged in, uid keeps the request's default value. type is always 1.
     */
    protected JceStruct buildRequest() {
        GetExternalServiceCfgRequest request = new GetExternalServiceCfgRequest();
        BizUserInfo info = NBFAuth.getUserInfo();
        if (info != null){
            request.uid = info.uid;
        }
        request.type = 1;
        return request;
    }

    public void setListener(MovieCfgListener listener) {
        this.listener = listener;
    }

    public interface MovieCfgListener{
        void onSuccess(CatEyeMovieCfg movieCfg);
        void onFail(int errorCode);
    }
}
