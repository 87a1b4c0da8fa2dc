/*
 * Requests playback information for a linkage command from the server and reports the result
 * through PlayerInfoListener. fetchPlayerInfo() builds the request, attaches a serialized
 * UniRequestHeader carrying the current user's uid, and sends it asynchronously with a
 * PlayerInfoCallback that remembers when it started. The callback reads the first response pair
 * and reports success or failure with the elapsed time to NBFBeacon. It then calls onSuccess or
 * onFailure on the listener, if one was given.
 */
package com.tencent.nbf.robot.ava.mediaplayer2;

import android.os.SystemClock;
import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.api.stat.NBFStatLog;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.basecore.utils.NBFUserInfoUtil;
import com.tencent.nbf.robot.ava.protocol.jce.GetPlayerInfoRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetPlayerInfoResponse;
import com.tencent.nbf.robot.ava.protocol.jce.MediaInfo;
import com.tencent.nbf.robot.ava.protocol.jce.UniRequestHeader;
import com.tencent.ngg.wupdata.jce.LinkageCommandInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerInfoFetcher {

    /**
     * One instance per request. startTime is the elapsedRealtime() taken when the request was
     * sent, so each beacon report carries the round-trip time in milliseconds.
     */
    private class PlayerInfoCallback implements INBFNetworkCallback {

        private long startTime;

        private PlayerInfoListener listener;

        PlayerInfoCallback(PlayerInfoListener listener, long startTime) {
            this.listener = listener;
            this.startTime = startTime;
        }

        @Override
        public void onRequestSuccess(int i, List<Pair<JceStruct, JceStruct>> list) {
            // Logs wall-clock time, while the reported durations use elapsedRealtime().
            NBFLog.d("MediaEngine_MediaPlayer", "GetPlayerInfoResponse successTime: " + System.currentTimeMillis());
            //目前都是单个包 不考虑多个包同时返回的情况
            if (list != null) {
                Pair<JceStruct, JceStruct> dataPair = list.get(0);
                if (dataPair != null) {
                    // The second element of the pair is the response, which is cast to
                    // GetPlayerInfoResponse. If the pair or the response is null, it counts as a
                    // failure with code 8001.
                    GetPlayerInfoResponse playerInfoResponse = (GetPlayerInfoResponse) dataPair.second;
                    if (playerInfoResponse != null) {
                        NBFLog.d("MediaEngine_MediaPlayer", "GetPlayerInfoResponse.ret = " + playerInfoResponse.ret);
                        //返回状态码有效ret = 0
                        if (playerInfoResponse.ret == 0) {
                            // On success the server's msg text and media info go to the listener,
                            // and the beacon gets code 0.
                            String describe = playerInfoResponse.msg;
                            NBFBeacon.report("GetPlayerInfo", true, SystemClock.elapsedRealtime() - startTime, 0);
                            NBFLog.d("MediaEngine_MediaPlayer", "GetPlayerInfoResponse toString:" + playerInfoResponse.toString());
                            if (listener != null) {
                                listener.onSuccess(describe, playerInfoResponse.media);
                            }
                        } else {
                            //服务端返回数据错误
                            NBFBeacon.report("GetPlayerInfo", false, SystemClock.elapsedRealtime() - startTime, playerInfoResponse.ret);
                            if (listener != null) {
                                listener.onFailure(playerInfoResponse.ret);
                            }
                        }
                    } else {
                        onEmptyReply();
                    }
                } else {
                    onEmptyReply();
                }
            } else {
                // A null list counts as a failure with code 8001.
                onEmptyReply();
            }
        }

        /** An empty reply counts as a failure with code 8001. */
        private void onEmptyReply() {
            NBFBeacon.report("GetPlayerInfo", false, SystemClock.elapsedRealtime() - startTime, 8001);
            if (listener != null) {
                listener.onFailure(8001);
            }
        }

        @Override
        public void onRequestFailed(int i, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
            NBFStatLog.DyeLog.d("MediaEngine_MediaPlayer", "GetPlayerInfoResponse onRequestFailed errorCode:" + errorCode);
            NBFBeacon.report("GetPlayerInfo", false, SystemClock.elapsedRealtime() - startTime, errorCode);
            if (listener != null) {
                listener.onFailure(errorCode);
            }
        }
    }


    /**
     * errCode is the server's non-zero ret, the network layer's error code, or 8001 for an empty
     * reply.
     */
    public interface PlayerInfoListener {
        /**
         * description is the response's msg field, and media is its media field.
         */
        void onSuccess(String description, MediaInfo media);

        void onFailure(int errCode);
    }

    public void fetchPlayerInfo(PlayerInfoListener listener, LinkageCommandInfo cmdInfo) {
        GetPlayerInfoRequest request = new GetPlayerInfoRequest();
        //填充请求
        if (cmdInfo == null) {
            cmdInfo = new LinkageCommandInfo();
            cmdInfo.cmdData = new byte[0];
            request.cmdInfo = cmdInfo;
        } else {
            request.cmdInfo = cmdInfo;
        }

        BizUserInfo bizUserInfo = NBFUserInfoUtil.getUserInfo(false);
        // Without user info nothing is sent and the listener is never called.
        if (bizUserInfo != null) {
            // The header goes in the side map under the key "UniRequestHeader", serialized to JCE
            // bytes, not inside the request body.
            UniRequestHeader header = new UniRequestHeader(0, bizUserInfo.uid);
            Map<String, byte[]> addInfo = new HashMap<>();
            addInfo.put("UniRequestHeader", JceUtils.jceObj2Bytes(header));
            // The clock starts just before the send, so the reported times cover the full wait
            // until a callback arrives.
            NBFNetwork.sendAsyncRequest(request, new PlayerInfoCallback(listener, SystemClock.elapsedRealtime()), addInfo);
        }
    }


}
