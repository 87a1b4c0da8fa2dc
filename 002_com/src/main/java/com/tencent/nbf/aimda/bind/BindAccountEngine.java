/*
 * Singleton that sends account bind and unbind requests asynchronously and acts as its own network
 * callback for them. sendBindRequest takes the uid from the current business user info, while
 * sendUnBindRequest takes it from the caller. Both build a fresh request into the shared field,
 * and both skip the network call when the uid is empty. Responses are only logged.
 */
package com.tencent.nbf.aimda.bind;

import android.text.TextUtils;
import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.nbf.pluginframework.core.NBFNetworkPushStub;
import com.tencent.nbf.pluginframework.core.NBFNetworkStub;
import com.tencent.ngg.wupdata.jce.BindAccountRequest;
import com.tencent.ngg.wupdata.jce.BindAccountResponse;

import java.util.List;

// 绑定引擎, 向服务端发起账号绑定/解绑请求
public class BindAccountEngine implements INBFNetworkCallback {
    private static final String TAG = "a";
    private static volatile BindAccountEngine instance = null;

    /**
     * Holds only the most recent request. A new send overwrites it even if an earlier request is
     * still in flight.
     */
    private BindAccountRequest request = null;
    private BindAccountResponse response = null;

    private BindAccountEngine() {
        NBFLog.d(TAG, "BindAccountEngine init invoked");
    }

    public static BindAccountEngine getInstance() {
        if (instance == null) {
            synchronized (BindAccountEngine.class) {
                if (instance == null) {
                    instance = new BindAccountEngine();
                }
            }
        }

        NBFLog.d(TAG, "BindAccountEngine getInstance return");
        return instance;
    }

    // 发送绑定请求给服务端
    public void sendBindRequest() {
        NBFLog.d(TAG, "sendBindRequest...");

        request = new BindAccountRequest();
        BizUserInfo biz = NBFAuthStub.getInstance().getBizUserInfo();
        // Binding needs a user with a non-empty uid. Otherwise the new request object is created
        // but never sent.
        if (null != biz && !TextUtils.isEmpty(biz.uid)) {
            request.account = biz.uid;
            request.unbind = false;

            NBFNetworkStub.getInstance().sendAsyncRequest(request, this);
            // After the bind request goes out, this also asks for the full device list, passing
            // null as its argument.
            NBFDeviceService.getAllDevice(null);
            NBFLog.d(TAG, "BindAccountEngine bind, uid = " + biz.uid);
        } else {
            NBFLog.d(TAG, "userinfo null");
        }
    }

    // 发送解绑请求给服务端
    public void sendUnBindRequest(String uid) {
        NBFLog.d(TAG, "sendUnBindRequest, uid = " + uid);
        request = new BindAccountRequest();
        if (!TextUtils.isEmpty(uid)) {
            request.account = uid;
            request.unbind = true;
            NBFNetworkStub.getInstance().sendAsyncRequest(request, this);
            // Along with the unbind request, the push channel's server account is set to the
            // literal string "null".
            NBFNetworkPushStub.getInstance().bindServerAccount("null");
        } else {
            NBFLog.d(TAG, "uid is null");
        }
    }

    @Override
    public void onRequestSuccess(int serializableId, List<Pair<JceStruct, JceStruct>> req_rsp_list) {
        NBFLog.d(TAG, "BindAccountEngine onRequestSuccess");

        if (req_rsp_list == null) {
            return;
        }
        // Only the first request/response pair is read. Its second element is cast to
        // BindAccountResponse so that ret can be logged.
        Pair<JceStruct, JceStruct> pair = req_rsp_list.get(0);
        if (pair != null) {
            BindAccountResponse rsp = (BindAccountResponse) pair.second;
            if (rsp != null) {
                NBFLog.d(TAG, "BindAccountResponse.ret = " + rsp.ret);
            }
        }
    }

    @Override
    public void onRequestFailed(int serializableId, int error, List<Pair<JceStruct, JceStruct>> req_rsp_list) {
        // A failure is only logged: nothing is retried and the stored request is left as it was.
        NBFLog.d(TAG, "BindAccountEngine onRequestFailed");
    }
}
