/*
 * Sends device-to-account push mapping requests to the DobbyAcctMap service through the shared
 * WupManager. setPushMapInfo and deletePushMapInfo take the account from LoginProxy's account
 * listener and fail early when it has no platform, while getBoundAcctByPushInfo reads
 * AccountInfoManager directly. All three build their request with buildPushMapReq using bind state
 * 0. A reply with retCode 0 is a success; a non-zero retCode is logged as a business error,
 * reported and passed to onFailure; a transport error is only reported and passed on.
 */
package com.tencent.ai.tvs.core.pushmap;

import SmartService.AIDeviceInfo;
import SmartService.AIPushMapInfoReq;
import SmartService.AIPushMapInfoResp;
import SmartService.GetBoundAcctByPushInfoResp;

import android.support.annotation.NonNull;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.log.Logger2;
import com.tencent.ai.tvs.base.report.ReportFacade;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.AccountInfo;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.common.ResultCallback;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.tencent.ai.tvs.core.common.VoidCallback;
import com.tencent.ai.tvs.env.ELoginPlatform;

public class PushMapManager implements PushMapCallback {

    /**
     * One transport instance shared by all three calls.
     */
    private final WupManager wupManager = WupManager.getInstance();

    @Override
    public void setPushMapInfo(TVSDevice tvsDevice, @NonNull VoidCallback callback) {
        LoginProxy loginProxy = LoginProxy.getInstance();
        AccountInfo accountInfo = loginProxy.getAccountListener().getAccessToken();

        // A null platform means no login: nothing is sent, and onFailure receives -233004.
        if (accountInfo.getPlatform() == null) {
            callback.onFailure(-233004);
            return;
        }

        // This class passes bind state 0 on every call.
        requestSetPushMap(tvsDevice, accountInfo, 0, callback);
    }

    @Override
    public void deletePushMapInfo(TVSDevice tvsDevice, @NonNull VoidCallback callback) {
        // Same guard as setPushMapInfo: with no platform, no request is sent and the failure code
        // is -233004.
        AccountInfo accountInfo = LoginProxy.getInstance().getAccountListener().getAccessToken();
        if (accountInfo.getPlatform() == null) {
            callback.onFailure(-233004);
            return;
        }

        // The untyped onSuccess casts the reply to AIPushMapInfoResp and delegates to the typed
        // overload; that overload is not an override and is called only from there.
        wupManager.invoke("DobbyAcctMap", "delPushMapInfo", "request", buildPushMapReq(tvsDevice, accountInfo, 0), "response", new AIPushMapInfoResp(), new WupManager.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                onSuccess((AIPushMapInfoResp) o);
            }

            public void onSuccess(AIPushMapInfoResp resp) {
                if (resp.retCode == 0) {
                    callback.onSuccess();
                } else {
                    Logger2.newError().setBusinessError().setErrCode(resp.retCode, resp.errMsg).report();
                    ReportFacade.report("DobbyAcctMap", "delPushMapInfo", resp.retCode, resp.errMsg);
                    callback.onFailure(resp.retCode);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ReportFacade.report("DobbyAcctMap", "delPushMapInfo", errCode, errMsg);
                callback.onFailure(errCode);
            }
        });
    }

    @Override
    public void getBoundAcctByPushInfo(TVSDevice tvsDevice, @NonNull final ResultCallback<AccountInfo> callback) {
        // Unlike the other two calls, no platform check runs here, so the AccountInfoManager
        // snapshot is sent even when logged out.
        wupManager.invoke("DobbyAcctMap", "getBoundAcctByPushInfo", "request", buildPushMapReq(tvsDevice, AccountInfoManager.getInstance().toAccountInfo(), 0), "response", new GetBoundAcctByPushInfoResp(), new WupManager.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                onSuccess((GetBoundAcctByPushInfoResp) o);
            }

            // acctInfo is read only when retCode is 0.
            public void onSuccess(GetBoundAcctByPushInfoResp resp) {
                if (resp.retCode == 0) {
                    AccountInfo info = new AccountInfo();
                    // Only platform, app id and open id are filled; tokens and the other fields
                    // keep their defaults, so accessToken, for example, stays empty.
                    info.setPlatform(ELoginPlatform.fromCode(resp.acctInfo.eAcctType));
                    info.setAppId(resp.acctInfo.strAcctAppId);
                    info.setOpenId(resp.acctInfo.strAcctId);
                    callback.onSuccess(info);
                } else {
                    Logger2.newError().setBusinessError().setErrCode(resp.retCode, resp.errMsg).report();
                    ReportFacade.report("DobbyAcctMap", "getBoundAcctByPushInfo", resp.retCode, resp.errMsg);
                    callback.onFailure(resp.retCode);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ReportFacade.report("DobbyAcctMap", "getBoundAcctByPushInfo", errCode, errMsg);
                callback.onFailure(errCode);
            }
        });
    }

    /**
     * Used by setPushMapInfo; sends setPushMapInfoEx with the given bind state.
     */
    private void requestSetPushMap(TVSDevice tvsDevice, AccountInfo accountInfo, int eBindState, @NonNull final VoidCallback callback) {
        wupManager.invoke("DobbyAcctMap", "setPushMapInfoEx", "request", buildPushMapReq(tvsDevice, accountInfo, eBindState), "response", new AIPushMapInfoResp(), new WupManager.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                onSuccess((AIPushMapInfoResp) o);
            }

            public void onSuccess(AIPushMapInfoResp resp) {
                if (resp.retCode == 0) {
                    callback.onSuccess();
                } else {
                    Logger2.newError().setBusinessError().setErrCode(resp.retCode, resp.errMsg).report();
                    ReportFacade.report("DobbyAcctMap", "setPushMapInfoEx", resp.retCode, resp.errMsg);
                    callback.onFailure(resp.retCode);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ReportFacade.report("DobbyAcctMap", "setPushMapInfoEx", errCode, errMsg);
                callback.onFailure(errCode);
            }
        });
    }

    /**
     * Pure mapping with no network use; tvsDevice and accountInfo must be non-null, since their
     * fields are read directly.
     */
    private AIPushMapInfoReq buildPushMapReq(TVSDevice tvsDevice, AccountInfo accountInfo, int eBindState) {
        AIPushMapInfoReq req = new AIPushMapInfoReq();
        req.eAcctType = ELoginPlatform.toCode(accountInfo.getPlatform());
        req.strAcctId = accountInfo.getOpenId();
        // ThirdParty accounts use the host app's package name as the account app id; every other
        // platform uses the account's own app id.
        req.strAcctAppId = (accountInfo.getPlatform() == ELoginPlatform.ThirdParty) ?
                LoginProxy.getInstance().getAppContext().getPackageName() : accountInfo.getAppId();
        // The platform type is fixed at 1 for every request built here.
        req.ePlatformType = 1;
        req.strGuid = tvsDevice.guid;
        req.eBindState = eBindState;
        // The identifier kind comes from the device's bind type through TVSDeviceBindType.toCode
        // and is paired with id and idExtra.
        req.eIdType = TVSDeviceBindType.toCode(tvsDevice.bindType);
        req.strId = tvsDevice.id;
        req.strIdExtra = tvsDevice.idExtra;

        // A device descriptor copied field by field from the TVSDevice; guid is set both here and
        // on the request itself.
        AIDeviceInfo devInfo = new AIDeviceInfo();
        devInfo.strQua = tvsDevice.qua;
        devInfo.strIMEI = tvsDevice.imei;
        devInfo.strLC = tvsDevice.lc;
        devInfo.strMAC = tvsDevice.mac;
        devInfo.strQIMEI = tvsDevice.qimei;
        devInfo.enrollTime = tvsDevice.enrollTime;
        devInfo.bindTime = tvsDevice.bindTime;
        devInfo.strGuid = tvsDevice.guid;
        devInfo.strDeviceName = tvsDevice.deviceName;
        devInfo.strDeviceOEMUrl = tvsDevice.deviceOemUrl;
        devInfo.strDeviceOEM = tvsDevice.deviceOem;
        devInfo.strDeviceType = tvsDevice.deviceType;
        devInfo.strDeviceSerial = tvsDevice.deviceSerial;
        devInfo.strDeviceId = tvsDevice.deviceId;
        devInfo.strDeviceMark = tvsDevice.deviceMark;
        devInfo.strProductID = tvsDevice.productId;
        devInfo.strDSN = tvsDevice.dsn;
        devInfo.strDeviceOEMToken = tvsDevice.deviceOemToken;
        devInfo.strDeviceExtra = tvsDevice.deviceExtra;
        devInfo.strDeviceBusinessExtra = tvsDevice.businessExtra;
        req.devInfo = devInfo;

        return req;
    }

}
