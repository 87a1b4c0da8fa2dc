/*
 * Logs a user in through QQ or WeChat, fetches and stores their business profile, then loads their
 * device list before moving on to the main frame. A click calls NBFAuth.loginSub with a
 * LoginCallback that wraps a GetUserInfoCallback. LoginCallback.onResult sends a
 * GetBizUserInfoRequest keyed by the login openId and hands every outcome, as an error code plus
 * an optional BizUserInfo, to GetUserInfoCallback.onGetUserInfo. Only code 0 goes on to
 * NBFDeviceService.getAllDevice. A device success broadcasts EVENT_LOGIN_SUCCESS, opens the main
 * frame and finishes; a device failure only finishes.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.auth.INBFLoginCallback;
import com.tencent.nbf.basecore.api.auth.INBGetUserCallback;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.auth.NBFLoginResult;
import com.tencent.nbf.basecore.api.deviceservice.IGetDeviceCallback;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.lbs.NBFLBS;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.GetBizUserInfoRequest;
import com.tencent.nbf.basecore.jce.GetBizUserInfoResponse;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.NBFUserInfoUtil;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.ngg.wupdata.utils.FileUtil;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.List;

public class TestLoginActivity extends BasePluginActivity {
    private static final String TAG = "TestLoginActivity";
    /**
     * The path is FileUtil.getFilesDir() joined directly to "userInfo.obj", with no separator
     * added here, so the final location depends on how getFilesDir ends.
     */
    private final String userInfoFile = FileUtil.getFilesDir() + "userInfo.obj";

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_login);
        // The activity itself is the click handler for both login buttons; onClick tells them
        // apart by view id.
        setOnClickListenerById(R.id.fl_qq_login);
        setOnClickListenerById(R.id.fl_wx_login);
    }

    @Override
    public void onClick (View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_qq_login:
                // When there is no active network, a toast is shown and no login or callback chain
                // starts.
                if (NetworkUtils.isNetworkActive()) {
                    NBFAuth.loginSub("QQ", new LoginCallback(new GetUserInfoCallback()));
                } else {
                    NBFToast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).showBottom();
                }
                // Reported whether or not login started; the second code ("02" here, "01" for
                // WeChat) is the only argument that differs between the two buttons.
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "", "", 200);
                break;

            case R.id.fl_wx_login:
                if (NetworkUtils.isNetworkActive()) {
                    NBFAuth.loginSub("WeChat", new LoginCallback(new GetUserInfoCallback()));
                } else {
                    NBFToast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).showBottom();
                }
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 200);
                break;
        }
    }

    class LoginCallback implements INBFLoginCallback {

        /**
         * Receives the final outcome of each path through onResult, including failures, where
         * bizUserInfo is null.
         */
        GetUserInfoCallback callback;

        public LoginCallback (GetUserInfoCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult (NBFLoginResult result) {
            // LBS data is read synchronously before the error check, so it is fetched even when
            // login failed; when it is null the request goes out without it.
            byte[] lbsData = NBFLBS.getSyncLBSData();
            if (result.errorCode == 0) {
                GetBizUserInfoRequest request = new GetBizUserInfoRequest();
                BizUserInfo userInfo = new BizUserInfo();
                // The openId from the login result becomes the uid that the profile request is
                // keyed on.
                userInfo.uid = result.openId;
                request.userInfo = userInfo;
                NBFLog.d(TAG, "uid = " + request.userInfo.uid);

                if (lbsData != null) {
                    NBFLog.d(TAG, "get lbs data");
                    request.lbsData = lbsData;
                }

                NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback() {
                    @Override
                    public void onRequestSuccess (int asynRequestId, List<Pair<JceStruct, JceStruct>> list) {
                        // Takes the second element of the first pair as the response. An empty
                        // list throws IndexOutOfBoundsException, and any other response type
                        // throws ClassCastException.
                        JceStruct s = list.get(0).second;
                        GetBizUserInfoResponse getBizUserInfoResponse = (GetBizUserInfoResponse) s;
                        NBFLog.d(TAG, "getBizUserInfoResponse.ret = " + getBizUserInfoResponse.ret);
                        if (getBizUserInfoResponse.ret == 0) {
                            BizUserInfo bizUserInfo = getBizUserInfoResponse.info;
                            StringBuilder info = new StringBuilder();
                            info.append("bizUserInfo: uid = " + bizUserInfo.uid + ", phone = " + bizUserInfo.phone + ", name = " + bizUserInfo.name
                                    + ", userType = " + bizUserInfo.userType + ", url = " + bizUserInfo.url + ", gender = " + bizUserInfo.gender
                                    + ", birthday = " + bizUserInfo.birthday + ", career = " + bizUserInfo.career);
                            // The profile is written to userInfoFile before the callback runs, so
                            // it is on disk before onGetUserInfo saves it again through
                            // NBFUserInfoUtil.
                            saveBizUserInfo(bizUserInfo);
                            if (callback != null) {
                                callback.onGetUserInfo(0, bizUserInfo);
                            }
                        } else {
                            if (callback != null) {
                                callback.onGetUserInfo(getBizUserInfoResponse.ret, null);
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed (int asynRequestId, int errCode, List<Pair<JceStruct, JceStruct>> list) {
                        // Every transport failure is reported as the fixed code 1001; errCode is
                        // not passed on.
                        callback.onGetUserInfo(1001, null);
                    }
                });

            } else {
                // The login error code is forwarded unchanged, and no profile request is sent.
                callback.onGetUserInfo(result.errorCode, null);
            }
        }
    }

    // 保存用户信息
    private void saveBizUserInfo (BizUserInfo user) {
        NBFLog.d(TAG, "save userInfo");
        FileUtil.writeObj2File(user, userInfoFile);
    }


    /**
     * Final stage of the chain: logs any profile it receives, but only errorCode 0 leads to the
     * device fetch and navigation.
     */
    class GetUserInfoCallback implements INBGetUserCallback {
        @Override
        public void onGetUserInfo (int errorCode, BizUserInfo bizUserInfo) {
            if(bizUserInfo!=null) {
                NBFLog.d(TAG, "bizUserInfo: uid = " + bizUserInfo.uid + ", phone = " + bizUserInfo.phone + ", name = " + bizUserInfo.name
                        + ", userType = " + bizUserInfo.userType + ", url = " + bizUserInfo.url + ", gender = " + bizUserInfo.gender
                        + ", birthday = " + bizUserInfo.birthday + ", career = " + bizUserInfo.career);
            }
            // On a nonzero code nothing more happens: no toast, and the activity stays open so the
            // user can try again.
            if (errorCode == 0) {
                if (bizUserInfo != null) {
                    NBFUserInfoUtil.save2File(bizUserInfo);
                }

                NBFDeviceService.getAllDevice(new IGetDeviceCallback() {

                    @Override
                    public void onSucceed (int sessionId, UserDeviceInfo userDeviceInfo) {
                        // The login-success broadcast carries only its what value and is sent
                        // before navigation starts.
                        Message message = NBFEventDispatcher.getInstance().obtainMessage();
                        message.what = NBFEventDispatcherEnum.EVENT_LOGIN_SUCCESS;
                        NBFEventDispatcher.getInstance().sendMessage(message);
                        // The && short-circuit keeps boxs from being read when userDeviceInfo is
                        // null; the log shows whether at least one box came back.
                        NBFLog.d(TAG, "NBFDeviceService >>>  onSucceed >>>  : " + (userDeviceInfo != null && userDeviceInfo.boxs.size() > 0));
                        // Navigation does not depend on the device list, so an empty or null list
                        // still opens the main frame.
                        LinkUtils.linkToMainFrame(TestLoginActivity.this, null);
                        finish();
                    }

                    @Override
                    public void onFailed (int sessionId, int errorCode) {
                        NBFLog.d(TAG, "NBFDeviceService >>>  onFailed >>> errorCode  : " + errorCode);
                        finish();
                    }
                });
            }
        }

        @Override
        public void onLoginFinish (int errorCode) {

        }
    }
}
