/*
 * Keeps the logged-in user's NggLoginResult in memory and in a file, and drives login through a
 * subclass's loginWithCallback. The constructor restores a saved result on a pool thread. A login
 * or logout that happens first wins over that restore, through the loginResultSet flag guarded by
 * the instance lock. After a main-account login, a GetUserInfoRequest fills in the profile fields,
 * and only a successful reply saves the result. logout and clearLogin remove the saved file and
 * the network ticket.
 */
package com.tencent.ngg.base.login;

import android.content.Context;
import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.api.NggResult;
import com.tencent.ngg.api.ResultCallback;
import com.tencent.ngg.api.auth.NggLoginResult;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.network.NggNetwork;
import com.tencent.ngg.api.network.RequestListener;
import com.tencent.ngg.base.LoginResultCallback;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.utils.ThreadPool;
import com.tencent.ngg.wupdata.auth.NGGShareReqInfo;
import com.tencent.ngg.wupdata.jce.GetUserInfoRequest;
import com.tencent.ngg.wupdata.jce.GetUserInfoResponse;
import com.tencent.ngg.wupdata.jce.JceCmd;
import com.tencent.ngg.wupdata.jce.Ticket;
import com.tencent.ngg.wupdata.jce.TicketWXOAuth2;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.util.HashMap;
import java.util.List;

public abstract class NggAuthBase {
    /**
     * Static, so the static clearLogin can reach the same file the instance reads and writes.
     */
    public static final String loginInfoPath = FileUtil.getFilesDir() + "loginInfo.obj";
    /**
     * Written from pool threads and from network callbacks. volatile lets getLoginResult read it
     * without taking the lock.
     */
    private volatile NggLoginResult loginResult = null;
    /**
     * Set to true by every save and by logout. The constructor's background restore checks it and
     * backs off, so an older file cannot overwrite a newer login or a logout.
     */
    private boolean loginResultSet = false;
    protected Context context = null;
    private NetWorkInitParam networkInitParam = null;

    public abstract void loginWithCallback(LoginResultCallback<NggLoginResult> loginCallback, Object... args);
    public abstract void setAccount(String account);
    public abstract void share(final NGGShareReqInfo nggShareReqInfo, ResultCallback<NggResult> nggShareCallback);
    public abstract void shareWithResult(final NGGShareReqInfo nggShareReqInfo, ResultCallback<NggResult> nggShareCallback);
    public abstract void setExtraParams(HashMap<String, String> params);

    public NggAuthBase( Context context ) {
        super();
        this.context = context;
        // The restore runs asynchronously, so getLoginResult can return null for a short time
        // after construction even when a saved login exists.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NggLoginResult saved = (NggLoginResult) FileUtil.readObjFromFile(loginInfoPath);
                // Uses the same lock as logout and saveLoginResult, so checking the flag and
                // assigning the field happen as one step.
                synchronized (NggAuthBase.this) {
                    if (!loginResultSet) {
                        loginResult = saved;
                    }
                }
            }
        });
    }

    public void setNetWorkInitParam( NetWorkInitParam param ) {
        // A reference comparison. Passing the same object again skips re-initialisation, but a new
        // object with equal contents initialises the network again.
        if( param != networkInitParam ) {
            networkInitParam = param;
            NggNetwork.init( context, param, JceCmd.class );
        }
    }

    public void login(boolean isSubAccount, ResultCallback<NggLoginResult> callback, Object... args) {
        Logger2.logDebug("start login, isSubAccount = " + isSubAccount);
        // The wrapped onResult calls callback without a null check, so login needs a non-null
        // callback.
        loginWithCallback(new LoginResultCallback<NggLoginResult>() {

            @Override
            public void onSuccess(NggLoginResult result) {
                // Sub-account logins skip the user-info request, and their result is never saved
                // in memory or to the file.
                if(!isSubAccount) {
                    requestUserInfo(result, callback);
                } else {
                    onResult(result);
                }
            }

            @Override
            public void onResult(NggResult result) {
                // A plain NggResult is copied into a new NggLoginResult with the same codes, so
                // the callback always gets the login type.
                if(result instanceof NggLoginResult) {
                    callback.onResult((NggLoginResult) result);
                } else {
                    callback.onResult(new NggLoginResult(result.nggRetCode, result.thirdRetCode, result.thirdRetMsg));
                }
            }
        }, args);
    }

    public void logout(ResultCallback< NggResult > callback) {
        // Clears memory and raises the flag together under the lock, so a restore still pending
        // from the constructor cannot bring the old login back.
        synchronized (this) {
            loginResult = null;
            loginResultSet = true;
        }
        clearLogin();
        if( callback != null ) {
            callback.onResult(new NggResult(0));
        }
    }
    
    private void requestUserInfo(final NggLoginResult loginResult, final ResultCallback<NggLoginResult> callback) {
        Logger2.logDebug("requestUserInfo type = " + loginResult.loginType);
    	// loginType 3 sets a QQ OAuth2 ticket. Every other type sets a WeChat code, passing null
    	// when wxCode is absent.
    	if(loginResult.loginType == 3) {
    		NggNetwork.setQQOAuth2Ticket(loginResult.openId, loginResult.accessToken, loginResult.pf);
    	} else {
    		NggNetwork.setWXOAuth2Code(loginResult.wxCode != null ? loginResult.wxCode.getBytes() : null);
    	}

    	NggNetwork.sendAsyncRequest(new GetUserInfoRequest(), new RequestListener() {

            @Override
            public void onRequestSuccess(int seq, List<Pair<JceStruct, JceStruct>> responses) {
            	Logger2.logDebug("seq = " + seq + ", response.size = " + responses.size());
                // Reads the reply from the second element of the first pair, so the response list
                // must hold at least one pair.
                GetUserInfoResponse response = (GetUserInfoResponse) responses.get(0).second;

                if (response.ret == 0) {
                	loginResult.iconUrl = response.url;
                	loginResult.nickName = response.name;
                	loginResult.gender = response.gender;
                	
                	// 微信登录时从票据中取出 OAuth2 信息
                	if(loginResult.loginType == 2) {
                		Ticket ticket = NggNetwork.getTicket();
                		// Decodes the OAuth2 fields only when the current ticket is of type 2.
                		// Otherwise openId and the tokens stay as the login set them.
                		if(ticket != null && ticket.type == 2) {
                			TicketWXOAuth2 tk = (TicketWXOAuth2) JceCodec.decodeStruct(ticket.value, TicketWXOAuth2.class);
                			loginResult.openId = tk.openId;
                			loginResult.accessToken = new String(tk.accessToken);
                			loginResult.refreshToken = new String(tk.refreshToken);
                			loginResult.unionId = tk.unionid;
                		}
                	}
                	Logger2.logDebug("GetUserInfoRequest return, url = " + response.url + ", name = " + response.name + ", gender = " + response.gender + ", openId = " + loginResult.openId);
                	// The caller is told first and the result is saved after. Only a ret of 0
                	// reaches the save.
                	if(callback != null) {
                        loginResult.nggRetCode = 0;
                        callback.onResult(loginResult);
                    }
                	saveLoginResult(loginResult);
                } else {
                	Logger2.logError("GetUserInfoRequest return error = " + response.ret);
                	if(callback != null) {
                        // Failure is reported as nggRetCode 1001, with the server's ret in
                        // thirdRetCode. The result is not saved, so any earlier stored login
                        // stays.
                        loginResult.nggRetCode = 1001;
                        loginResult.thirdRetCode = response.ret;
                        callback.onResult(loginResult);
                    }
                }
            }

            @Override
            public void onRequestFailed(int seq, int iErrorCode, List<Pair<JceStruct, JceStruct>> responses) {
            	if(callback != null) {
                    // Network failure also uses 1001, but thirdRetCode holds the transport error
                    // code instead of a server ret.
                    loginResult.nggRetCode = 1001;
                    loginResult.thirdRetCode = iErrorCode;
                    callback.onResult(loginResult);
                }
            }
        });
    }
    
    /**
     * Memory is updated right away under the lock, and the file write happens later on a pool
     * thread. The same object is stored and written, so later in-place edits such as
     * setAccessToken change the stored copy too.
     */
    private void saveLoginResult(final NggLoginResult result) {
        synchronized (this) {
            this.loginResult = result;
            this.loginResultSet = true;
        }
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Logger2.logDebug("write loginResult to file!");
                FileUtil.writeObj2File(result, loginInfoPath);
            }
        });
    }
    
    /**
     * Does nothing when no login is held. Otherwise it edits the held result in place and saves it
     * again.
     */
    public void setAccessToken(String accessToken) {
    	NggLoginResult result = getLoginResult();
    	if(result != null) {
    		result.accessToken = accessToken;
        	saveLoginResult(result);
    	}
    	
    }

    /**
     * Deletes the file on a pool thread and clears the network ticket at once. It leaves the
     * in-memory loginResult untouched; logout clears that separately.
     */
    public static void clearLogin() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteFile(loginInfoPath);
            }
        });
        NggNetwork.clearTicket();
    }

    public NggLoginResult getLoginResult() {
        return loginResult;
    }
}
