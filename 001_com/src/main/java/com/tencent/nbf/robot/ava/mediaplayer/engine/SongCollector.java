/*
 * Adds a song to a song list on the server, or removes it from one. collectSong wraps one song ID
 * and one list ID in a request and sends it asynchronously with a CollectCallback. The callback
 * reads the first response pair and tells the CollectListener whether the operation worked. A
 * server ret of 0 gives onSuccess with the server's message, and a nonzero ret or a transport
 * failure gives onFailure with that code.
 */
package com.tencent.nbf.robot.ava.mediaplayer.engine;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.protocol.jce.CollocetMusicOperRequest;
import com.tencent.nbf.robot.ava.protocol.jce.CollocetMusicOperResponse;
import com.tencent.nbf.robot.ava.protocol.jce.DissSongInfo;

import java.util.ArrayList;
import java.util.List;

public class SongCollector {

    public void collectSong(final CollectListener listener, boolean isCollect, String songId, String listId) {
        CollocetMusicOperRequest request = new CollocetMusicOperRequest();
        // oper is 0 when isCollect is true and 1 otherwise; for example, collectSong(l, false, s,
        // d) sends oper 1.
        request.oper = isCollect ? 0 : 1;
        // The request can carry a list of entries, but this method always sends exactly one entry
        // that holds exactly one song ID.
        ArrayList<DissSongInfo> dissSongList = new ArrayList<>();
        DissSongInfo dissSongInfo = new DissSongInfo();
        dissSongInfo.dissId = listId;
        dissSongInfo.songIdList = new ArrayList<>();
        dissSongInfo.songIdList.add(songId);
        dissSongList.add(dissSongInfo);
        request.dissSongList = dissSongList;
        NBFLog.d("CollectMediaEngine_MediaPlayer", "collectSong:" + System.currentTimeMillis());
        NBFLog.d("CollectMediaEngine_MediaPlayer", "collectSong:" + request.toString());
        NBFNetwork.sendAsyncRequest(request, new CollectCallback(listener));
    }

    public interface CollectListener {
        /**
         * 当歌曲收藏成功的时候回调
         *
         * @param message 消息
         */
        void onSuccess(String message);

        /**
         * 当歌曲收藏失败的时候回调
         *
         * @param errorCode 错误码
         */
        void onFailure(int errorCode);
    }

    /**
     * Keeps only the listener and passes no song or list ID back, so callers must track which
     * request a result belongs to.
     */
    private class CollectCallback implements INBFNetworkCallback {

        /**
         * 结果监听
         */
        private CollectListener listener;

        CollectCallback(CollectListener listener) {
            this.listener = listener;
        }

        @Override
        public void onRequestSuccess(int seqNo, List<Pair<JceStruct, JceStruct>> responseList) {
            NBFLog.d("CollectMediaEngine_MediaPlayer", "CollocetMusicOperResponse successTime: " + System.currentTimeMillis());
            // When the list, its first pair or the response is null, no listener method runs; a
            // null listener likewise silences both outcomes.
            if (responseList != null) {
                Pair<JceStruct, JceStruct> pair = responseList.get(0);
                if (pair != null) {
                    CollocetMusicOperResponse collocetMusicOperResponse = (CollocetMusicOperResponse) pair.second;
                    if (collocetMusicOperResponse != null) {
                        NBFLog.d("CollectMediaEngine_MediaPlayer", "CollocetMusicOperResponse.ret = " + collocetMusicOperResponse.ret);
                        if (collocetMusicOperResponse.ret == 0) {
                            String msg = collocetMusicOperResponse.msg;
                            NBFLog.d("CollectMediaEngine_MediaPlayer", "CollocetMusicOperResponse msg = " + msg);
                            if (listener != null) {
                                listener.onSuccess(msg);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure(collocetMusicOperResponse.ret);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onRequestFailed(int seqNo, int errorCode, List<Pair<JceStruct, JceStruct>> responseList) {
            NBFLog.d("CollectMediaEngine_MediaPlayer", "CollocetMusicOperResponse onRequestFailed errorCode:" + errorCode);
            // errorCode here comes from the network layer, not from a response's ret field.
            if (listener != null) {
                listener.onFailure(errorCode);
            }
        }

    }
}
