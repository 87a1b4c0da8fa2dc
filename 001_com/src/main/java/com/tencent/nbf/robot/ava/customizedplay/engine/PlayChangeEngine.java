/*
 * Sends create, update and delete requests for UGCQAContent entries and passes each reply to a
 * PlayChangeListener. The three operations share one callback class, which tells them apart only
 * by the runtime type of the response in the first pair, not by which method sent the request. A
 * recognized response with ret zero becomes onChangeSucceeded, and any other ret becomes
 * onChangeFailed with the server's code and message. Only a successful create also reports an
 * experience action through ExperienceReporter. The engine keeps no fields, so calls are
 * independent and may overlap.
 */
package com.tencent.nbf.robot.ava.customizedplay.engine;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQAContent;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQACreateRequest;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQACreateResponse;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQADelRequest;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQADelResponse;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQAUpdateRequest;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQAUpdateResponse;
import com.tencent.nbf.robot.ava.progress.ExperienceReporter;

import java.util.List;

public class PlayChangeEngine {

    /**
     * content must be non-null, because its toString is called for the log line before the request
     * is sent.
     */
    public void addPlay(PlayChangeListener listener,UGCQAContent content){
        UGCQACreateRequest request = new UGCQACreateRequest();
        request.content = content;
        NBFLog.d("PushPlayChangeEngine", "addNewPlay:" + System.currentTimeMillis() + " content:"+ content.toString());
        NBFNetwork.sendAsyncRequest(request, new PlayChangeCallback(listener));
    }

    /**
     * Both id and type are copied into the request as given; the engine does not check them.
     */
    public void deletePlay(PlayChangeListener listener,int id,int type){
        UGCQADelRequest request = new UGCQADelRequest();
        request.index = id;
        request.type = type;
        NBFLog.d("PushPlayChangeEngine", "deletePlay:" + System.currentTimeMillis() + " index:"+ id + " type:"+type);
        NBFNetwork.sendAsyncRequest(request, new PlayChangeCallback(listener));
    }

    /**
     * As in addPlay, content is dereferenced for logging, so a null content throws before any
     * request goes out.
     */
    public void updatePlay(PlayChangeListener listener,UGCQAContent content){
        UGCQAUpdateRequest request = new UGCQAUpdateRequest();
        request.content = content;
        NBFLog.d("PushPlayChangeEngine", "updatePlay:" + System.currentTimeMillis() + "content:" + content.toString());
        NBFNetwork.sendAsyncRequest(request, new PlayChangeCallback(listener));
    }

    private class PlayChangeCallback implements INBFNetworkCallback{

        private PlayChangeListener listener;

        PlayChangeCallback(PlayChangeListener listener){
            this.listener = listener;
        }
        @Override
        public void onRequestSuccess(int i, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("PushPlayChangeEngine", "UGCPushContent successTime: " + System.currentTimeMillis());
            // A null list or null pair returns without any listener call.
            if(list != null){
                Pair<JceStruct,JceStruct> pair = list.get(0);
                if(pair != null){
                    // The cast only restates the Pair's declared type. The instanceof chain below
                    // decides which operation the reply belongs to.
                    JceStruct struct = (JceStruct)pair.second;
                    if(struct instanceof  UGCQACreateResponse){
                        NBFLog.d("PushPlayChangeEngine", "UGCQACreateResponse.ret = " + struct.toString());
                        if(((UGCQACreateResponse) struct).ret == 0){
                            // Only the create branch reports action 25, and it does so before the
                            // listener hears of the success. Update and delete report nothing.
                            new ExperienceReporter().reportActionWithListener(25,null,null);
                            if(listener != null){
                                listener.onChangeSucceeded(((UGCQACreateResponse) struct).msg);
                            }
                        } else {
                            if(listener != null){
                                listener.onChangeFailed(((UGCQACreateResponse) struct).ret,
                                        ((UGCQACreateResponse) struct).msg);
                            }
                        }
                    } else if(struct instanceof UGCQAUpdateResponse){
                        NBFLog.d("PushPlayChangeEngine", "UGCQAUpdateResponse.ret = " + struct.toString());
                        if(((UGCQAUpdateResponse) struct).ret == 0){
                            if(listener != null){
                                listener.onChangeSucceeded(((UGCQAUpdateResponse) struct).msg);
                            }
                        } else {
                            if(listener != null){
                                listener.onChangeFailed(((UGCQAUpdateResponse) struct).ret,
                                        ((UGCQAUpdateResponse) struct).msg);
                            }
                        }
                    } else if(struct instanceof UGCQADelResponse){
                        NBFLog.d("PushPlayChangeEngine", "UGCQADelResponse.ret = " + struct.toString());
                        if(((UGCQADelResponse) struct).ret == 0){
                            if(listener != null){
                                listener.onChangeSucceeded(((UGCQADelResponse) struct).msg);
                            }
                        } else {
                            if(listener != null){
                                listener.onChangeFailed(((UGCQADelResponse) struct).ret,
                                        ((UGCQADelResponse) struct).msg);
                            }
                        }
                    } else {
                        // A response of any other type is treated as a failure with code -1 and an
                        // empty message, so the listener is still notified for an unexpected
                        // reply.
                        if(listener != null){
                            listener.onChangeFailed(-1,"");
                        }
                    }
                }
            }
        }

        @Override
        public void onRequestFailed(int i, int errorCode,
                List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("PushPlayChangeEngine", "UGCPushResponse onRequestFailed errorCode:" + errorCode);
            if(listener != null){
                // A network failure passes the network error code with an empty message, the same
                // form as an unrecognized response.
                listener.onChangeFailed(errorCode,"");
            }
        }
    }

    public interface PlayChangeListener
    {
        public void onChangeFailed(int errorCode,String msg);
        public void onChangeSucceeded(String msg);
    }
}
