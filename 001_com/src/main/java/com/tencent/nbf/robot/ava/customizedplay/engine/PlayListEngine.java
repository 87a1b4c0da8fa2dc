/*
 * Loads the user's custom play list from the server ten entries at a time and hands each page to a
 * listener. The engine keeps the paging context from the last successful reply. A refreshType of 0
 * sends no stored context and so starts over, while any other type sends the stored one to
 * continue. Each reply that reaches the ret check, and each network failure, is also reported to
 * NBFBeacon with the time elapsed since the request was sent. refreshType is carried through the
 * callback unchanged so the listener can tell a refresh result from a load-more result.
 */
package com.tencent.nbf.robot.ava.customizedplay.engine;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQAContent;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQAGetListRequest;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQAGetListResponse;

import java.util.ArrayList;
import java.util.List;

public class PlayListEngine {

    /**
     * Overwritten by every successful reply, whether a refresh or a load-more asked for it, and
     * read only by the next request whose refreshType is not 0.
     */
    private byte[] context;
    public void getPlayList(PlayListListener listener,int refreshType){
        UGCQAGetListRequest request = new UGCQAGetListRequest();
        request.pageSize = 10;
        // any type other than 0 continues from the last paging context
        if(refreshType != 0)
            request.context = context;
        NBFLog.d("GetPlayListEngine", "getPlayList:" + System.currentTimeMillis() + " refreshType:"+refreshType);
        // startTime is taken here, so the beacon duration runs from just before the request is
        // handed off until the reply is handled.
        NBFNetwork.sendAsyncRequest(request,new PlayListCallback(listener,refreshType,System.currentTimeMillis()));
    }

    private class PlayListCallback implements INBFNetworkCallback{
        private PlayListListener listener;
        private int refreshType;
        private long startTime;
        PlayListCallback(PlayListListener listener,int refreshType,long startTime){
            this.listener = listener;
            this.refreshType = refreshType;
            this.startTime = startTime;
        }

        @Override
        public void onRequestSuccess(int i, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("GetPlayListEngine", "UGCQAGetListResponse successTime: " + System.currentTimeMillis());
            if(list != null){
                Pair<JceStruct,JceStruct> pair = list.get(0);
                if(pair != null){
                    // A null response returns silently, with no beacon report and no listener
                    // call.
                    UGCQAGetListResponse response = (UGCQAGetListResponse) pair.second;
                    if(response != null){
                        NBFLog.d("GetPlayListEngine","UGCQAGetListResponse.toString() " + response.toString());
                        if(response.ret == 0){
                            // Success is reported with error code 0. The failure branches report
                            // the server ret or the network error code instead.
                            NBFBeacon.report("GetCustomPlayList",true,System.currentTimeMillis() - startTime,0);
                            // Saved before the listener runs, so a loadMore started from inside
                            // onPlayListLoaded already continues from this page.
                            context = response.context;
                            if(listener != null){
                                listener.onPlayListLoaded(response.msg,response.contents,response.isEnd,refreshType);
                            }
                        } else {
                            NBFBeacon.report("GetCustomPlayList",false,System.currentTimeMillis() - startTime,response.ret);
                            if(listener != null){
                                listener.onPlayListFailed(response.ret,refreshType);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onRequestFailed(int i, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
            NBFLog.d("GetPlayListEngine", "UGCQAGetListResponse onRequestFailed errorCode:" + errorCode);
            NBFBeacon.report("GetCustomPlayList",false,System.currentTimeMillis() - startTime,errorCode);
            if(listener != null){
                listener.onPlayListFailed(errorCode,refreshType);
            }
        }
    }

    public interface PlayListListener
    {
        public void onPlayListFailed(int errorCode, int refreshType);
        public void onPlayListLoaded(String msg, ArrayList<UGCQAContent> list, boolean isEnd, int refreshType);
    }
}
