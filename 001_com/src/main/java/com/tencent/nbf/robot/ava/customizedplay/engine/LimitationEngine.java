/*
 * Asks the server whether the current user may proceed and turns the answer into an
 * allow-or-reject call on a listener. checkLimitation sends a request with no fields set, and the
 * callback takes the first response pair. When ret is zero, the blacklist flag is checked before
 * the times-limit flag, so a user who is both blacklisted and over the limit is rejected with the
 * blacklist code. A nonzero ret or a network failure also ends in onRejected, so onAllowed means
 * the server returned zero and neither flag was 1.
 */
package com.tencent.nbf.robot.ava.customizedplay.engine;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.protocol.jce.UGCGetLimitationRequest;
import com.tencent.nbf.robot.ava.protocol.jce.UGCGetLimitationResponse;

import java.util.List;

public class LimitationEngine {

    /**
     * No state is kept between calls, so checks that overlap each get their own callback and
     * listener.
     */
    public void checkLimitation(LimitationListener listener){
        UGCGetLimitationRequest request = new UGCGetLimitationRequest();
        NBFLog.d("CheckLimitationEngine", "checkLimitation:" + System.currentTimeMillis());
        NBFNetwork.sendAsyncRequest(request,new LimitationCallback(listener));

    }

    private class LimitationCallback implements INBFNetworkCallback{

        private LimitationListener listener;

        LimitationCallback(LimitationListener listener){
            this.listener = listener;
        }

        @Override
        public void onRequestSuccess(int i, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("CheckLimitationEngine", "UGCPushContent successTime: " + System.currentTimeMillis());
            // A null list, pair or response ends the handler without notifying the listener.
            if(list != null){
                Pair<JceStruct,JceStruct> pair = list.get(0);
                if(pair != null){
                    UGCGetLimitationResponse response = (UGCGetLimitationResponse) pair.second;
                    if(response != null){
                        NBFLog.d("CheckLimitationEngine", "UGCGetLimitationResponse.toString = " + response.toString());
                        if(response.ret == 0){
                            if(listener != null){
                                // 10006: user is blacklisted, 10005: times limit exceeded
                                if (response.blackLimit.inBlack == 1){
                                    listener.onRejected(10006,response.blackLimit.msg);
                                } else if (response.timesLimit.exceed == 1){
                                    listener.onRejected(10005,response.timesLimit.msg);
                                } else {
                                    listener.onAllowed();
                                }
                            }
                        } else {
                            if(listener != null){
                                // A server error reuses onRejected with the server's own ret and
                                // msg, so callers can tell it from a policy rejection only by the
                                // code value.
                                listener.onRejected(response.ret,response.msg);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onRequestFailed(int i, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("CheckLimitationEngine", "UGCGetLimitationResponse onRequestFailed errorCode:" + errorCode);
            if(listener != null){
                // A network failure rejects with the network error code and an empty message.
                listener.onRejected(errorCode,"");
            }
        }
    }
    public interface LimitationListener
    {
        public void onAllowed();
        public void onRejected(int reason,String msg);
    }
}
