/*
 * Sends a user's music-account requests asynchronously through NBFNetwork: fetching the playlist
 * (diss) list, checking, granting and revoking account authorization, and removing a song from a
 * playlist. Each request carries the header map from buildHeaderMap, which holds the serialized
 * UniRequestHeader of the current user. Network results are reposted to the main handler before
 * any user callback runs, except the unCollectMusic failure path. getDissList and checkAuth pass
 * this object as the network callback, so its onRequestSuccess and onRequestFailed tell them apart
 * by the type of the first result pair's request. authAccount, cancelAuth and unCollectMusic each
 * use their own anonymous callback.
 */
package com.tencent.nbf.robot.ava.dissdata;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.auth.NBFLoginResult;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.api.stat.NBFStatLog;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.robot.ava.protocol.jce.AppAccountAuthCheckRequest;
import com.tencent.nbf.robot.ava.protocol.jce.AppAccountAuthCheckResponse;
import com.tencent.nbf.robot.ava.protocol.jce.AppAccountAuthRequest;
import com.tencent.nbf.robot.ava.protocol.jce.AppAccountAuthResponse;
import com.tencent.nbf.robot.ava.protocol.jce.AppAccountUnAuthRequest;
import com.tencent.nbf.robot.ava.protocol.jce.AppAccountUnAuthResponse;
import com.tencent.nbf.robot.ava.protocol.jce.CollocetMusicOperRequest;
import com.tencent.nbf.robot.ava.protocol.jce.CollocetMusicOperResponse;
import com.tencent.nbf.robot.ava.protocol.jce.DissSongInfo;
import com.tencent.nbf.robot.ava.protocol.jce.GetMuiscDissListRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetMuiscDissListResponse;
import com.tencent.nbf.robot.ava.protocol.jce.MusicSongInfo;
import com.tencent.nbf.robot.ava.protocol.jce.UniRequestHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicReqEngine implements INBFNetworkCallback {
    private static final String TAG = "MusicReqEngine";
    /**
     * Each callback field holds the last non-null callback passed to its request method and keeps
     * it across calls, so later responses for that request type are delivered to it.
     */
    private DissListCallback dissListCallback;
    private QueryCallback queryCallback;
    private AuthCallback authCallback;
    private CancelAuthCallback cancelAuthCallback;


    /**
     * 获取歌单
     */
    public void getDissList(final DissListCallback callBack) {
        // A null argument reuses the stored callback; only when both are null does the call log
        // and return without sending. For example, getDissList(cb) followed by getDissList(null)
        // sends twice, and both results go to cb.
        if (callBack == null && dissListCallback == null) {
            NBFLog.e(TAG, "call back is null");
            return;
        } else if (callBack != null) {
            dissListCallback = callBack;
        }

        // With no logged-in user nothing is sent and the callback is never invoked, so the caller
        // gets neither success nor failure.
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        if (userInfo != null) {
            // The reply comes back to this object's onRequestSuccess or onRequestFailed, which
            // recognize it by the GetMuiscDissListRequest in the result pair.
            NBFNetwork.sendAsyncRequest(new GetMuiscDissListRequest(userInfo.uid), this, buildHeaderMap());
        }
    }

    /**
     * 设置header
     */
    private HashMap<String, byte[]> buildHeaderMap() {
        // Returns null when no user is logged in; callers then pass null headers to
        // sendAsyncRequest.
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        if (userInfo == null) {
            return null;
        }

        // The header is built from 0 and the user's uid and sent as JCE bytes under the key
        // "UniRequestHeader".
        UniRequestHeader uniRequestHeader = new UniRequestHeader(0, userInfo.uid);

        // Capacity 1 because the map only ever holds the single header entry.
        HashMap<String, byte[]> headers = new HashMap<>(1);
        headers.put("UniRequestHeader", JceUtils.jceObj2Bytes(uniRequestHeader));

        return headers;
    }


    @Override
    public void onRequestSuccess(int seq, final List<Pair<JceStruct, JceStruct>> results) {
        // Network callbacks may arrive off the main thread, so the work is posted to the main
        // handler and user callbacks run on the main thread.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Only the first pair is examined; any further pairs in the list are ignored.
                if (results != null && results.size() > 0) {
                    Pair<JceStruct, JceStruct> pair = results.get(0);
                    // A null pair leaves no way to tell which request this was, so both stored
                    // listeners are failed. If getDissList and checkAuth had both been called
                    // earlier, both get a failure: the list callback with -1, the query callback
                    // with null and false.
                    if (pair == null) {
                        if (dissListCallback != null) {
                            dissListCallback.onGetDissListFailed(-1);
                        }
                        if (queryCallback != null) {
                            queryCallback.onQueryFinish(null, false);
                        }
                        NBFLog.e(TAG, "pair is null");
                    } else {
                        // Routing is by the request half of the pair; the response half is cast to
                        // the response type that matches that request.
                        if (pair.first instanceof GetMuiscDissListRequest) {
                            if (dissListCallback != null) {
                                dissListCallback.onGetDissListSuccess((GetMuiscDissListResponse) pair.second);
                            }
                        } else if (pair.first instanceof AppAccountAuthCheckRequest) {
                            if (queryCallback != null) {
                                queryCallback.onQueryFinish((AppAccountAuthCheckResponse) pair.second, true);
                            }
                        } else {
                            // Other request types reach no callback and are only logged.
                            NBFLog.e(TAG, "unknown request");
                        }
                    }
                } else {
                    // A null or empty result list counts as a failure for both stored listeners,
                    // with error code -1.
                    if (dissListCallback != null) {
                        dissListCallback.onGetDissListFailed(-1);
                    }
                    if (queryCallback != null) {
                        queryCallback.onQueryFinish(null, false);
                    }
                    NBFLog.e(TAG, "response is null");
                }
            }
        });
    }

    @Override
    public void onRequestFailed(int seq, final int errorCode, final List<Pair<JceStruct, JceStruct>> results) {
        // Logged on the calling network thread, before the post.
        NBFLog.e(TAG, "onRequestFailed >>> errorCode ：" + errorCode + ">>> seq :" + seq);
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Follows the same branches as onRequestSuccess, except that the list callback
                // gets the network errorCode instead of -1 and the query callback always gets null
                // and false.
                if (results != null && results.size() > 0) {
                    Pair<JceStruct, JceStruct> pair = results.get(0);
                    if (pair == null) {
                        if (dissListCallback != null) {
                            dissListCallback.onGetDissListFailed(errorCode);
                        }
                        if (queryCallback != null) {
                            queryCallback.onQueryFinish(null, false);
                        }
                        NBFLog.e(TAG, "pair is null");
                    } else {
                        if (pair.first instanceof GetMuiscDissListRequest) {
                            dissListCallback.onGetDissListFailed(errorCode);
                        } else if (pair.first instanceof AppAccountAuthCheckRequest) {
                            // An auth-check failure is reported with no response and isSuccess
                            // false.
                            if (queryCallback != null) {
                                queryCallback.onQueryFinish(null, false);
                            }
                        } else {
                            NBFLog.e(TAG, "unknown request");
                        }
                    }
                } else {
                    if (dissListCallback != null) {
                        dissListCallback.onGetDissListFailed(errorCode);
                    }
                    if (queryCallback != null) {
                        queryCallback.onQueryFinish(null, false);
                    }
                    NBFLog.e(TAG, "response is null");
                }
            }
        });
    }

    /**
     * 查询是否已经授权
     */
    public void checkAuth(QueryCallback callback) {
        // Follows the same callback rule as getDissList: a null argument reuses the stored
        // QueryCallback.
        if (callback == null && queryCallback == null) {
            NBFLog.e(TAG, "call back is null");
            return;
        } else if (callback != null) {
            queryCallback = callback;
        }
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        if (userInfo != null) {
            // The check is keyed by the current user's userType and uid.
            AppAccountAuthCheckRequest appAccountAuthCheckRequest = new AppAccountAuthCheckRequest(userInfo.userType, userInfo.uid);
            NBFNetwork.sendAsyncRequest(appAccountAuthCheckRequest, this, buildHeaderMap());
        }
    }

    /**
     * 授权
     */
    public void authAccount(final NBFLoginResult result, AuthCallback callback) {
        // The callback is stored before result is checked, so a call with a valid callback and a
        // null result still replaces authCallback.
        if (callback == null && authCallback == null) {
            NBFLog.e(TAG, "call back is null");
            return;
        } else if (callback != null) {
            authCallback = callback;
        }
        if (result == null) {
            NBFLog.e(TAG, "result is null");
            return;
        } else {
            AppAccountAuthRequest appAccountAuthRequest = new AppAccountAuthRequest();
            // loginType decides which credentials are copied. 3 copies openId, accessToken and
            // expiresIn; 2 copies only code. Any other value leaves all of them unset, and only
            // accountType is sent.
            if (result.loginType == 3) {
                // token based login
                appAccountAuthRequest.openId = result.openId;
                appAccountAuthRequest.accessToken = result.accessToken;
                appAccountAuthRequest.expireTimestamp = result.expiresIn;
            } else if (result.loginType == 2) {
                // code based login
                appAccountAuthRequest.code = result.code;
            }
            // accountType always mirrors loginType, whichever branch ran.
            appAccountAuthRequest.accountType = result.loginType;
            // This anonymous callback keeps auth replies out of the class-level dispatcher; it
            // captures the final result so that loginType can be echoed back to the caller.
            NBFNetwork.sendAsyncRequest(appAccountAuthRequest, new INBFNetworkCallback() {
                @Override
                public void onRequestSuccess(int seq, final List<Pair<JceStruct, JceStruct>> results) {
                    HandlerUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (results != null && results.size() > 0) {
                                Pair<JceStruct, JceStruct> pair = results.get(0);
                                if (pair == null) {
                                    if (authCallback != null) {
                                        authCallback.onAuthFinish(false, null, result.loginType);
                                    }
                                    NBFLog.e(TAG, "pair is null");
                                } else {
                                    // Authorization succeeds only when the response is an
                                    // AppAccountAuthResponse with ret 0. Any other ret or response
                                    // type is reported as false with a null response.
                                    if (pair.second instanceof AppAccountAuthResponse
                                            && ((AppAccountAuthResponse) pair.second).ret == 0) {
                                        if (authCallback != null) {
                                            authCallback.onAuthFinish(true, ((AppAccountAuthResponse) pair.second), result.loginType);
                                        }
                                    } else {
                                        if (authCallback != null) {
                                            authCallback.onAuthFinish(false, null, result.loginType);
                                        }
                                        NBFLog.e(TAG, "unknown request");
                                    }
                                }
                            } else {
                                if (authCallback != null) {
                                    authCallback.onAuthFinish(false, null, result.loginType);
                                }
                                NBFLog.e(TAG, "response is null");
                            }
                        }
                    });
                }

                @Override
                public void onRequestFailed(int seq, final int errorCode, List<Pair<JceStruct, JceStruct>> results) {
                    NBFLog.e(TAG, "onRequestFailed >>> errorCode ：" + errorCode + ">>> seq :" + seq);
                    HandlerUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The errorCode is only logged and is not passed on; the caller just
                            // sees isAuth false.
                            if (authCallback != null) {
                                authCallback.onAuthFinish(false, null, result.loginType);
                            }
                        }
                    });
                }
            }, buildHeaderMap());
        }

    }

    /**
     * 取消授权
     */
    public void cancelAuth(CancelAuthCallback callback) {
        // Same callback rule as the other request methods: a null argument reuses the stored
        // CancelAuthCallback.
        if (callback == null && cancelAuthCallback == null) {
            NBFLog.e(TAG, "call back is null");
            return;
        } else if (callback != null) {
            cancelAuthCallback = callback;
        }

        // The request object is created before the user check and is discarded when there is no
        // user.
        AppAccountUnAuthRequest appAccountUnAuthRequest = new AppAccountUnAuthRequest();
        BizUserInfo bizUserInfo = NBFAuth.getUserInfo();
        if (bizUserInfo == null) {
            NBFLog.e(TAG, "user info is null");
            return;
        } else {
            // The revoke uses the current user's userType and uid as accountType and openId, not
            // values from a login result.
            appAccountUnAuthRequest.accountType = bizUserInfo.userType;
            appAccountUnAuthRequest.openId = bizUserInfo.uid;
            NBFNetwork.sendAsyncRequest(appAccountUnAuthRequest, new INBFNetworkCallback() {
                @Override
                public void onRequestSuccess(int seq, final List<Pair<JceStruct, JceStruct>> results) {
                    HandlerUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (results != null && results.size() > 0) {
                                Pair<JceStruct, JceStruct> pair = results.get(0);
                                if (pair == null) {
                                    if (cancelAuthCallback != null) {
                                        cancelAuthCallback.onCancelAuthFinish(false);
                                    }
                                    NBFLog.e(TAG, "pair is null");
                                } else {
                                    // Same success rule as authorization: the response must be an
                                    // AppAccountUnAuthResponse with ret 0.
                                    if (pair.second instanceof AppAccountUnAuthResponse
                                            && ((AppAccountUnAuthResponse) pair.second).ret == 0) {
                                        if (cancelAuthCallback != null) {
                                            cancelAuthCallback.onCancelAuthFinish(true);
                                        }
                                    } else {
                                        if (cancelAuthCallback != null) {
                                            cancelAuthCallback.onCancelAuthFinish(false);
                                        }
                                        NBFLog.e(TAG, "unknown request");
                                    }
                                }
                            } else {
                                if (cancelAuthCallback != null) {
                                    cancelAuthCallback.onCancelAuthFinish(false);
                                }
                                NBFLog.e(TAG, "response is null");
                            }
                        }
                    });
                }

                @Override
                public void onRequestFailed(int seq, final int errorCode, List<Pair<JceStruct, JceStruct>> results) {
                    NBFLog.e(TAG, "onRequestFailed >>> errorCode ：" + errorCode + ">>> seq :" + seq);
                    HandlerUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // A network failure is reported as false; the error code appears only
                            // in the log.
                            if (cancelAuthCallback != null) {
                                cancelAuthCallback.onCancelAuthFinish(false);
                            }
                        }
                    });
                }
            }, buildHeaderMap());
        }
    }

    /**
     * 取消收藏
     */
    private MusicOperCallback musicOperCallback;

    /**
     * musicSongInfo must be non-null because its fields are read directly. The callback is kept by
     * the same rule as in the other request methods.
     */
    public void unCollectMusic(MusicSongInfo musicSongInfo, MusicOperCallback callback) {
        if (musicOperCallback == null && callback == null) {
            NBFLog.e(TAG, "call back is null");
            return;
        } else if (callback != null) {
            musicOperCallback = callback;
        }
        CollocetMusicOperRequest collocetMusicOperRequest = new CollocetMusicOperRequest();
        // oper is set to 1. The request holds exactly one DissSongInfo, whose list holds exactly
        // one id: the given song's dissId and sondId.
        collocetMusicOperRequest.oper = 1;
        collocetMusicOperRequest.dissSongList = new ArrayList<>();
        DissSongInfo dissSongInfo = new DissSongInfo();
        dissSongInfo.dissId = musicSongInfo.dissId;
        dissSongInfo.songIdList = new ArrayList<>();
        dissSongInfo.songIdList.add(musicSongInfo.sondId);
        collocetMusicOperRequest.dissSongList.add(dissSongInfo);

        // No user check is made before sending; when no user is logged in, buildHeaderMap yields
        // null headers.
        NBFNetwork.sendAsyncRequest(collocetMusicOperRequest, new INBFNetworkCallback() {
            @Override
            public void onRequestSuccess(int seq, final List<Pair<JceStruct, JceStruct>> results) {
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (results != null && results.size() > 0) {
                            Pair<JceStruct, JceStruct> pair = results.get(0);
                            if (pair == null) {
                                if (musicOperCallback != null) {
                                    musicOperCallback.onOperFinish(false);
                                }
                                NBFStatLog.DyeLog.d(TAG, "UnCollectMusic >>>> pair is null");
                                NBFLog.e(TAG, "pair is null");
                            } else {
                                // Only a CollocetMusicOperRequest in the pair is accepted; its
                                // response half is then read as a CollocetMusicOperResponse.
                                if (pair.first instanceof CollocetMusicOperRequest) {
                                    CollocetMusicOperResponse collocetMusicOperResponse = (CollocetMusicOperResponse) pair.second;
                                    if (collocetMusicOperResponse.ret == 0) {
                                        if (musicOperCallback != null) {
                                            musicOperCallback.onOperFinish(true);
                                        }
                                    } else {
                                        // When ret is non-zero, a dye log is written and the
                                        // callback is told the operation failed.
                                        if (musicOperCallback != null) {
                                            musicOperCallback.onOperFinish(false);
                                        }
                                        NBFStatLog.DyeLog.d(TAG, "UnCollectMusic >>>> ret" + collocetMusicOperResponse.ret);
                                    }
                                } else {
                                    if (musicOperCallback != null) {
                                        musicOperCallback.onOperFinish(false);
                                    }
                                    NBFLog.e(TAG, "unknown request");
                                    // Each failure branch here writes both an error log and a
                                    // DyeLog entry, so the failure also shows up in the stat log.
                                    NBFStatLog.DyeLog.d(TAG, "UnCollectMusic >>>> unknown request");
                                }
                            }
                        } else {
                            if (musicOperCallback != null) {
                                musicOperCallback.onOperFinish(false);
                            }
                            NBFStatLog.DyeLog.d(TAG, "UnCollectMusic >>>> response is null");
                            NBFLog.e(TAG, "response is null");
                        }
                    }
                });
            }

            @Override
            public void onRequestFailed(int seq, int errorCode, List<Pair<JceStruct, JceStruct>> results) {
                // Unlike the other paths, this runs directly on the network callback thread
                // without posting to the main handler, and the errorCode is dropped.
                if (musicOperCallback != null) {
                    musicOperCallback.onOperFinish(false);
                }
            }
        }, buildHeaderMap());
    }


////////////////////COLLBACK/////////////////////////////////////////////////

    public interface DissListCallback {

        /**
         * Called on the main thread with the response half of the first result pair.
         */
        void onGetDissListSuccess(GetMuiscDissListResponse response);

        /**
         * Receives -1 when the result list is null or empty or its first pair is null; otherwise
         * it receives the network error code.
         */
        void onGetDissListFailed(int errorCode);
    }

    public interface QueryCallback {

        /**
         * isSuccess is true only when a response is delivered; on every failure path the response
         * is null and isSuccess is false.
         */
        void onQueryFinish(AppAccountAuthCheckResponse response, boolean isSuccess);
    }

    public interface AuthCallback {
        /**
         * loginType is the one from the NBFLoginResult passed to authAccount; when isAuth is false
         * the response is null.
         */
        void onAuthFinish(boolean isAuth, AppAccountAuthResponse response, int loginType);
    }

    public interface CancelAuthCallback {
        /**
         * true only when the unauthorize response has ret 0.
         */
        void onCancelAuthFinish(boolean isSuccess);
    }

    public interface MusicOperCallback {
        /**
         * true only when the reply is a CollocetMusicOperResponse with ret 0; network failures
         * report false on the network thread.
         */
        void onOperFinish(boolean isSuccess);
    }
}
