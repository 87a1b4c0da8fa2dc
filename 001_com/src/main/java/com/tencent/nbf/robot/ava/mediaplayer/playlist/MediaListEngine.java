/*
 * Sends the paged list requests for the playlist over NBFNetwork and turns their replies into
 * callbacks. Both request kinds share one volatile loading flag. While a request is in flight, any
 * new request is dropped with only a log line, and its callback never runs. NetworkResponseHandler
 * clears the flag on every success or failure reply and dispatches by the type of the reply
 * struct. Song-list requests also report their duration and outcome to NBFBeacon.
 */
package com.tencent.nbf.robot.ava.mediaplayer.playlist;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.robot.ava.mediaplayer2.MediaPlayerManager;
import com.tencent.nbf.robot.ava.protocol.jce.GetMusicSongListRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetMusicSongListResponse;
import com.tencent.nbf.robot.ava.protocol.jce.GetPlayerListRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetPlayerListResponse;
import com.tencent.nbf.robot.ava.protocol.jce.MusicSongInfo;
import com.tencent.nbf.robot.ava.protocol.jce.UniRequestHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaListEngine {

    private static final String TAG = "MediaListEngine_MediaPlayer";

    /**
     * Set before sending and cleared in NetworkResponseHandler, or when requestSongList sends
     * nothing. Being volatile makes the reset written in a network callback visible to later
     * callers on other threads.
     */
    private volatile boolean loading = false;

    public void requestPlayerList(MediaListCallback callback, String id, int direct) {
        if (!loading) {
            loading = true;
            GetPlayerListRequest listRequest = new GetPlayerListRequest();
            // Asks for 20 entries anchored at id, and direct becomes the forward value.
            // MediaListController sends 0 for the page before, 1 for the page after and 2 for the
            // page around the id.
            listRequest.pageSize = 20;
            listRequest.mediaId = id;
            listRequest.forward = direct;
            // Defaults to 1 and is replaced by the current media info's type when the player has
            // one.
            listRequest.mediaType = 1;
            if (MediaPlayerManager.getInstance().getMediaInfo() != null) {
                listRequest.mediaType = MediaPlayerManager.getInstance().getMediaInfo().mediaType;
            }

            NBFLog.d(TAG, "getSingleSongList:" + System.currentTimeMillis());
            NBFLog.d(TAG, "GetMusicSongListRequest:" + listRequest.toString());
            NBFNetwork.sendAsyncRequest(listRequest, new NetworkResponseHandler(callback));
        } else {
            NBFLog.d(TAG, "songList is loading");
        }
    }

    public void requestSongList(SongListCallback callback, final String dissId, int pageIndex) {
        if (!loading) {
            loading = true;
            // A song-list request needs a signed-in user. Its uid goes into a UniRequestHeader,
            // which is Jce-encoded and sent in the request context under the key
            // "UniRequestHeader".
            BizUserInfo userInfo = NBFAuth.getUserInfo();
            if (userInfo != null) {
                UniRequestHeader uniRequestHeader = new UniRequestHeader(0, userInfo.uid);
                HashMap<String, byte[]> context = new HashMap<>();
                context.put("UniRequestHeader", JceUtils.jceObj2Bytes(uniRequestHeader));
                GetMusicSongListRequest listRequest = new GetMusicSongListRequest();
                listRequest.pageSize = 20;
                listRequest.dissId = dissId;
                listRequest.pageIndex = pageIndex;
                NBFLog.d(TAG, "getSongList:" + System.currentTimeMillis());
                NBFLog.d(TAG, "GetMusicSongListRequest:" + listRequest.toString());
                // The send time is kept in the handler so that the beacon report can include the
                // elapsed milliseconds.
                NBFNetwork.sendAsyncRequest(listRequest, new NetworkResponseHandler(callback, System.currentTimeMillis()), context);
            } else {
                // No request was sent, so later requests must not stay blocked
                loading = false;
            }
        } else {
            NBFLog.d(TAG, "songList is loading");
        }
    }

    /**
     * Only one of the two callbacks is set, depending on the constructor. mRequestTime is set only
     * for song-list requests and stays 0 otherwise.
     */
    private class NetworkResponseHandler implements INBFNetworkCallback {
        private MediaListCallback listCallback;
        private SongListCallback songCallback;
        private long mRequestTime;

        public NetworkResponseHandler(SongListCallback callback, long requestTime) {
            this.songCallback = callback;
            this.mRequestTime = requestTime;
        }

        NetworkResponseHandler(MediaListCallback callback) {
            this.listCallback = callback;
        }

        @Override
        public void onRequestSuccess(int requestId, List<Pair<JceStruct, JceStruct>> response) {
            NBFLog.d(TAG, "GetMusicSongListResponse successTime: " + System.currentTimeMillis());
            // Cleared before any parsing, so a null or unexpected reply still unblocks the next
            // request; in those cases no callback runs.
            loading = false;
            if (response != null) {
                // Only the first pair is read. Its second element is the reply struct, and its
                // type decides which callback receives it.
                Pair<JceStruct, JceStruct> pair = response.get(0);
                if (pair != null) {
                    if (pair.second instanceof GetPlayerListResponse) {
                        GetPlayerListResponse listResponse = (GetPlayerListResponse) pair.second;
                        NBFLog.d(TAG, "getPlayerListResponse.ret = " + listResponse.ret);
                        // ret 0 means success; any other ret is passed to onError as the error
                        // code.
                        if (listResponse.ret == 0) {
                            NBFLog.d(TAG, "getPlayerListResponse toString: " + listResponse.toString());
                            if (listCallback != null) {
                                listCallback.onResult(listResponse.mediaList, listResponse.mediaType, listResponse.msg, listResponse.isEnd);
                            }
                        } else {
                            if (listCallback != null) {
                                listCallback.onError(listResponse.ret);
                            }
                        }
                    } else if (pair.second instanceof GetMusicSongListResponse) {
                        GetMusicSongListResponse listResponse = (GetMusicSongListResponse) pair.second;
                        NBFLog.d(TAG, "GetMusicSongListResponse.ret = " + listResponse.ret);
                        // Both outcomes report "GetMediaList" with the time elapsed since the
                        // request, and a failure also carries ret.
                        if (listResponse.ret == 0) {
                            NBFLog.d(TAG, "GetMusicSongListResponse toString: " + listResponse.toString());
                            NBFBeacon.report("GetMediaList", true, System.currentTimeMillis() - mRequestTime, 0);
                            if (songCallback != null) {
                                songCallback.querySuccess(listResponse.songList, listResponse.msg, listResponse.isEnd);
                            }
                        } else {
                            NBFBeacon.report("GetMediaList", false, System.currentTimeMillis() - mRequestTime, listResponse.ret);
                            if (songCallback != null) {
                                songCallback.queryFail(listResponse.ret);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onRequestFailed(int requestId, int errorCode, List<Pair<JceStruct, JceStruct>> response) {
            NBFLog.d(TAG, "GetMusicSongListResponse onRequestFailed errorCode:" + errorCode);
            // The beacon is reported only for song-list requests, because player-list handlers
            // have no request time to measure from.
            if (songCallback != null) {
                NBFBeacon.report("GetMediaList", false, System.currentTimeMillis() - mRequestTime, errorCode);
            }
            // Cleared on failure as well, so a failed request does not block later ones.
            loading = false;
            if (songCallback != null) {
                songCallback.queryFail(errorCode);
            }
            if (listCallback != null) {
                listCallback.onError(errorCode);
            }
        }
    }

    /**
     * Receives the decoded song entries of one song-list page; isEnd tells whether this page is
     * the last one.
     */
    public interface SongListCallback {
        void querySuccess(ArrayList<MusicSongInfo> songInfos, String msg, boolean isEnd);

        void queryFail(int code);
    }

    /**
     * Receives a player-list page still as Jce bytes, together with its mediaType, so the caller
     * picks the struct to decode them into.
     */
    public interface MediaListCallback {
        void onResult(byte[] mediaList, int mediaType, String msg, boolean isEnd);

        void onError(int errorCode);
    }
}
