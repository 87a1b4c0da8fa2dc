/*
 * Builds remote account requests, sends them through the shared WupManager and turns each response
 * into a callback result. Login and refresh both go through doLogin, which fills an AcctRequest
 * either from the caller's code or token or from the account state held by AccountInfoManager. The
 * QB id lookup and the profile update each build one request and map its reply. Failures are
 * logged and reported before onFailure runs. Server rejections in login and QB id lookup become
 * -233002, the profile update passes the server's own retCode, and transport error codes pass
 * through unchanged.
 */
package com.tencent.ai.tvs.core.account.login;

import SmartService.AIAccountBaseInfo;
import SmartService.AIDeviceBaseInfo;
import SmartService.AcctRequest;
import SmartService.AcctResponse;
import SmartService.IDCenterIdStruct;
import SmartService.IDCenterTokenStruct;
import SmartService.QBIdRequest;
import SmartService.QBIdResponse;
import SmartService.SetUserInfoReq;
import SmartService.SetUserInfoResp;
import SmartService.UserInfo;

import android.support.annotation.NonNull;

import com.tencent.ai.tvs.base.log.Logger2;
import com.tencent.ai.tvs.base.report.ReportFacade;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.common.LoginResult;
import com.tencent.ai.tvs.core.common.ResultCallback;
import com.tencent.ai.tvs.core.common.VoidCallback;
import com.tencent.ai.tvs.env.ELoginPlatform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountLoginServiceImpl implements AccountLoginService {

  /**
   * Both singletons are captured once when this object is built, and every remote call goes
   * through wupManager.
   */
  private final WupManager wupManager = WupManager.getInstance();
  private final AccountInfoManager accountManager = AccountInfoManager.getInstance();

  @Override
  public void login(ELoginPlatform platform, String code, String strAcctId,
      String strAccessToken, @NonNull ResultCallback<LoginResult> callback) {
    // Login path: the caller's platform and credentials are used as given.
    doLogin(platform, true, code, strAcctId, strAccessToken, callback);
  }

  @Override
  public void refreshAccount(@NonNull ResultCallback<LoginResult> callback) {
    // Refresh path: no platform or credentials are passed in, because doLogin reads them from
    // accountManager.
    doLogin(null, false, null, null, null, callback);
  }

  /**
   * isLogin decides where credentials come from and which strLoginType is sent. The platform may
   * be replaced from stored state, so the response handler reads it through tokenPlatform.
   */
  private void doLogin(ELoginPlatform platform, boolean isLogin, String code, String strAcctId,
      String strAccessToken, @NonNull ResultCallback<LoginResult> callback) {
    String strRefToken = null;
    if (!isLogin) {
      platform = accountManager.getLoginPlatform();
      // A refresh needs a stored platform; without one it fails with -233004 before any request is
      // sent.
      if (platform == null) {
        Logger2.newError().setBusinessError().setErrCode(-233004, "manageAccount").report();
        callback.onFailure(-233004);
        return;
      }
      // Only the refresh path reads the refresh token, and only its WX branch sends it.
      strRefToken = accountManager.getRefreshToken();
    }

    AcctRequest request = new AcctRequest();
    // account base info
    AIAccountBaseInfo baseInfo = new AIAccountBaseInfo();
    if (isLogin) {
      // WX login sends only the code, wrapped as JSON in strJsonBlobInfo; the account id and
      // access token stay unset.
      if (platform == ELoginPlatform.WX) {
        baseInfo.eAcctType = 3;
        baseInfo.iTokenType = 2;
        // account additional info
        JSONObject jsonObject = new JSONObject();
        try {
          // JSONObject.put drops the key for a null value, so a null code yields an empty JSON
          // object.
          jsonObject.put("code", code);
        } catch (JSONException e) {
          // ignore
        }
        request.strJsonBlobInfo = jsonObject.toString();
      } else if (platform == ELoginPlatform.QQOpen) {
        baseInfo.eAcctType = 2;
        baseInfo.iTokenType = 7;
        baseInfo.strAcctId = strAcctId;
        baseInfo.strAccessToken = strAccessToken;
      }
      // A platform other than these two leaves the type fields unassigned but still gets an app
      // id.
      baseInfo.strAppId = accountManager.getAppIdFor(platform);
    } else {
      if (platform == ELoginPlatform.WX) {
        baseInfo.eAcctType = 3;
        baseInfo.iTokenType = 2;
        // account additional info
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("refreshToken", strRefToken);
        } catch (JSONException e) {
          // ignore
        }
        request.strJsonBlobInfo = jsonObject.toString();
      } else if (platform == ELoginPlatform.QQOpen) {
        baseInfo.eAcctType = 2;
        baseInfo.iTokenType = 7;
      }
      // Refresh sends the stored open id, access token and current app id for every platform.
      baseInfo.strAcctId = accountManager.getOpenId();
      baseInfo.strAccessToken = accountManager.getAccessToken();
      baseInfo.strAppId = accountManager.getCurrentAppId();
    }
    request.sAccountBaseInfo = baseInfo;
    // A new AIDeviceBaseInfo is attached with no fields set here.
    request.sDeviceBaseInfo = new AIDeviceBaseInfo();
    request.strLoginType = isLogin ? "LOGIN" : "REFRESH";
    // Copied to a final local because platform is reassigned above, and the anonymous callback can
    // capture only effectively final variables.
    final ELoginPlatform tokenPlatform = platform;
    wupManager.invoke("AppLogicServer", "manageAcct", "request", request,
        "response", new AcctResponse(),
        new WupManager.ResultCallback<AcctResponse>() {
          @Override
          public void onSuccess(AcctResponse response) {
            // Checks run in order: retCode, JSON parse, Code and then TokenOk, and the first
            // failure ends the call.
            if (response.retCode != 0) {
              Logger2.newError().setErrCode(response.retCode, "Platform: " + tokenPlatform + ";" + response.errMsg).report();
              ReportFacade.report("AppLogicServer", "manageAcct", tokenPlatform, response.retCode, response.errMsg, -1, -1, -1);
              callback.onFailure(-233002);
              return;
            }

            JSONObject jsonData;
            try {
              jsonData = new JSONObject(response.strJsonBlobInfo);
            } catch (JSONException e) {
              Logger2.newError().setErrCode(-233005, "Platform: " + tokenPlatform + ";Fail to parse json: " + response.strJsonBlobInfo).report();
              callback.onFailure(-233005);
              return;
            }
            // optInt gives 0 for a missing Code, so a blob without that key fails here too.
            int httpCode = jsonData.optInt("Code");
            if (httpCode != 200) {
              Logger2.newError().setBusinessError().setErrCode(response.retCode, "Platform: " + tokenPlatform + ";" + response.errMsg).setICode(httpCode).report();
              ReportFacade.report("AppLogicServer", "manageAcct", tokenPlatform, response.retCode, response.errMsg, httpCode, -1, -1);
              callback.onFailure(-233002);
              return;
            }

            int tokenOk = jsonData.optInt("TokenOk");
            // Only QQOpen refreshes require TokenOk == 1. For example, retCode 0, Code 200 and
            // TokenOk 0 on a QQOpen refresh gives onFailure(-233002), while the same blob on a WX
            // refresh succeeds.
            if (tokenPlatform == ELoginPlatform.QQOpen && !isLogin && tokenOk != 1) {
              Logger2.newError().setBusinessError().setErrCode(response.retCode, "Platform: " + tokenPlatform + ";" + response.errMsg).setICode(httpCode).setITokenOk(tokenOk).report();
              ReportFacade.report("AppLogicServer", "manageAcct", tokenPlatform, response.retCode, response.errMsg, httpCode, tokenOk, -1);
              callback.onFailure(-233002);
              return;
            }

            LoginResult result = new LoginResult();
            result.loginType = response.strLoginType;
            // WX fills the tokens and profile, QQOpen fills only the TVS id, and any other
            // platform gets only loginType and the phone number.
            if (tokenPlatform == ELoginPlatform.WX) {
              result.tvsId = jsonData.optString("TvsId");
              result.openId = jsonData.optString("OpenId");
              result.accessToken = jsonData.optString("AccessToken");
              result.refreshToken = jsonData.optString("RefreshToken");
              result.expireTime = jsonData.optLong("ExpireTime");
              result.unionId = jsonData.optString("UnionId");
              result.headImgUrl = jsonData.optString("HeadImgUrl");
              result.nickName = jsonData.optString("NickName");
              result.sex = jsonData.optInt("Sex");
            } else if (tokenPlatform == ELoginPlatform.QQOpen) {
              result.tvsId = jsonData.optString("TvsId");
            }
            result.phoneNumber = jsonData.optString("PhoneNumber");
            callback.onSuccess(result);
          }

          @Override
          public void onError(int errorCode, String extraInfo) {
            // Transport errors skip Logger2 and hand WupManager's error code straight to the
            // caller.
            ReportFacade.report("AppLogicServer", "manageAcct", tokenPlatform, errorCode, extraInfo, -1, -1, -1);
            callback.onFailure(errorCode);
          }
        });
  }

  @Override
  public void fetchQBId(ELoginPlatform platform, String acctRet,
      @NonNull ResultCallback<String> callback) {

    QBIdRequest qbIdRequest = new QBIdRequest();
    String openId = null, accessToken = null;
    JSONObject jsonData;
    // openId and accessToken stay null only when acctRet fails to parse; a parsed object that
    // lacks the keys still gives non-null values from optString.
    try {
      jsonData = new JSONObject(acctRet);
      openId = jsonData.optString("openid");
      accessToken = jsonData.optString("access_token");
    } catch (JSONException e) {
      // ignore
    }
    if (platform == null || openId == null || accessToken == null) {
      // acctRet carries the access token, so it is not written to the log
      Logger2.newError().setBusinessError().setErrCode(-233006, "tvsAuth: invalid acctRet").report();
      callback.onFailure(-233006);
      return;
    }
    IDCenterIdStruct idStruct = new IDCenterIdStruct();
    idStruct.sId = openId;
    // Any non-WX platform, not only QQOpen, gets id type 4 here and token key 7 below.
    idStruct.eType = (platform == ELoginPlatform.WX ? 2 : 4);

    IDCenterTokenStruct tokenStruct = new IDCenterTokenStruct();
    tokenStruct.sToken = accessToken;
    tokenStruct.sAppID = accountManager.getAppIdFor(platform);
    tokenStruct.sOpenID = openId;

    Map<Integer, IDCenterTokenStruct> mapToken = new HashMap<>();
    // The map holds a single entry keyed by token type.
    mapToken.put((platform == ELoginPlatform.WX ? 2 : 7), tokenStruct);

    qbIdRequest.stId = idStruct;
    qbIdRequest.mapTokens = mapToken;

    wupManager.invoke("DobbyIDCenter", "getQBId", "stReq", qbIdRequest,
        "stRsp", new QBIdResponse(), new WupManager.ResultCallback<QBIdResponse>() {
          @Override
          public void onSuccess(QBIdResponse response) {
            // Success needs both retCode 0 and iCode 200; anything else becomes -233002.
            if (response.stRspHeader.retCode == 0 && response.stRspHeader.iCode == 200) {
              callback.onSuccess(response.stQBId.sQBId);
            } else {
              Logger2.newError().setBusinessError().setErrCode(response.stRspHeader.retCode, response.stRspHeader.sErrMessage).setICode(response.stRspHeader.iCode).report();
              ReportFacade.report("DobbyIDCenter", "getQBId", response.stRspHeader.retCode, response.stRspHeader.sErrMessage, response.stRspHeader.iCode, -1, -1);
              callback.onFailure(-233002);
            }
          }

          @Override
          public void onError(int errorCode, String extraInfo) {
            ReportFacade.report("DobbyIDCenter", "getQBId", errorCode, extraInfo);
            callback.onFailure(errorCode);
          }
        });
  }

  @Override
  public void updateUserInfo(String strAcctId, com.tencent.ai.tvs.core.account.LoginResult result,
      @NonNull final VoidCallback callback) {
    SetUserInfoReq req = new SetUserInfoReq();
    UserInfo info = new UserInfo();
    // Account type 0 maps to type 3 and the WX app id, and any other value maps to type 2 and the
    // QQOpen app id, matching the numbers doLogin sends.
    req.eAcctType = result.getAccountType() == 0 ? 3 : 2;
    info.strNickName = result.getNickname();
    info.strHeadImageURL = result.getHeadImgUrl();

    String strAcctAppId = AccountInfoManager.getInstance()
        .getAppIdFor(result.getAccountType() == 0
            ? ELoginPlatform.WX : ELoginPlatform.QQOpen);

    req.strAcctAppId = strAcctAppId;
    req.strAcctId = strAcctId;
    req.userInfo = info;

    wupManager.invoke("DobbyAcctMap", "setUserInfo", "request", req,
        "response", new SetUserInfoResp(), new WupManager.ResultCallback<SetUserInfoResp>() {
          @Override
          public void onSuccess(SetUserInfoResp resp) {
            if (resp.retCode != 0) {
              Logger2.newError().setBusinessError().setErrCode(resp.retCode, resp.errMsg).report();
              ReportFacade.report("DobbyAcctMap", "setUserInfo", resp.retCode, resp.errMsg);
              // Unlike the other calls, a server rejection passes on the server's retCode rather
              // than -233002.
              callback.onFailure(resp.retCode);
            } else {
              callback.onSuccess();
            }
          }

          @Override
          public void onError(int errorCode, String extraInfo) {

            ReportFacade.report("DobbyAcctMap", "setUserInfo", errorCode, extraInfo);
            callback.onFailure(errorCode);
          }
        });
  }
}
