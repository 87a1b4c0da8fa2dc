/*
 * Fetches a song's lyric asynchronously. fetchLyric builds a request carrying the song ID and
 * hands it to the network layer with a per-call LyricCallback. That callback unpacks the first
 * response pair and reports the outcome to the caller's LyricListener. A server ret of 0 gives
 * onSuccess with the message, the lyric and the original song ID; any other ret, or a transport
 * failure, gives onFailure with that code.
 */
package com.tencent.nbf.robot.ava.mediaplayer.engine;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.protocol.jce.GetMusicLyricRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetMusicLyricResponse;

import java.util.List;

public class LyricEngine {

    /**
     * Returns at once and the result arrives later through listener; if listener is null, the
     * outcome is only logged.
     */
    public void fetchLyric(final LyricListener listener, String songId) {
        GetMusicLyricRequest request = new GetMusicLyricRequest();
        request.songId = songId;
        NBFLog.d("MusicLyricEngine_MediaPlayer", "getLyricTime:" + System.currentTimeMillis());
        NBFNetwork.sendAsyncRequest(request, new LyricCallback(listener, songId));
    }

    /**
     * Holds the listener and song ID for one request, so overlapping fetches for different songs
     * each report to their own listener with their own ID.
     */
    private class LyricCallback implements INBFNetworkCallback {

        /**
         * 结果监听
         */
        private LyricListener listener;

        /**
         * 歌曲ID
         */
        private String songId;

        LyricCallback(LyricListener l, String songId) {
            this.listener = l;
            this.songId = songId;
        }

        @Override
        public void onRequestSuccess(int seqNo, List<Pair<JceStruct, JceStruct>> responseList) {
            NBFLog.d("MusicLyricEngine_MediaPlayer", "GetMusicLyricResponse successTime: " + System.currentTimeMillis());
            // If the list, its first pair or that pair's response is null, neither listener method
            // runs, so the caller gets no result at all.
            if (responseList != null) {
                Pair<JceStruct, JceStruct> pair = responseList.get(0);
                if (pair != null) {
                    // The response struct is the second element of the pair, and the cast assumes
                    // the network layer pairs this request with a GetMusicLyricResponse.
                    GetMusicLyricResponse collocetMusicOperResponse = (GetMusicLyricResponse) pair.second;
                    if (collocetMusicOperResponse != null) {
                        NBFLog.d("MusicLyricEngine_MediaPlayer", "GetMusicLyricResponse.ret = " + collocetMusicOperResponse.ret);
                        if (collocetMusicOperResponse.ret == 0) {
                            String msg = collocetMusicOperResponse.msg;
                            String lyrc = collocetMusicOperResponse.lyric;
                            NBFLog.d("MusicLyricEngine_MediaPlayer", "GetMusicLyricResponse msg = " + msg + " lyric:" + lyrc);
                            if (listener != null) {
                                listener.onSuccess(msg, lyrc, songId);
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
            NBFLog.d("MusicLyricEngine_MediaPlayer", "GetMusicLyricResponse onRequestFailed errorCode:" + errorCode);
            // This passes the transport error code, so onFailure can receive either a network code
            // from here or a server ret value from onRequestSuccess.
            if (listener != null) {
                listener.onFailure(errorCode);
            }
        }

    }

    public interface LyricListener {

        /**
         * 当获取歌词成功的时候回调
         *
         * @param message 消息
         * @param lyric   歌词
         * @param songId  歌曲ID
         */
        void onSuccess(String message, String lyric, String songId);

        /**
         * 当获取歌词失败的时候回调
         *
         * @param errorCode 错误码
         */
        void onFailure(int errorCode);
    }
}
