package com.tencent.nbf.backend;

// The music account bound to the user for the backend stand-in: binding keeps it (its account type and
// open id; the open id stands for the name, as no music service is asked), the check answers with it or
// with 101 (no account bound), unbinding drops it.

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.robot.ava.protocol.jce.AppAccountAuthCheckResponse;
import com.tencent.nbf.robot.ava.protocol.jce.AppAccountAuthRequest;
import com.tencent.nbf.robot.ava.protocol.jce.AppAccountAuthResponse;
import com.tencent.nbf.robot.ava.protocol.jce.AppAccountUnAuthRequest;

import java.util.ArrayList;
import java.util.List;

class MusicAccounts implements BackendStore.Rule {
    @Override
    public void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) throws Exception {
        List<JceStruct> kept = store.stored(user, AppAccountAuthCheckResponse.class);
        if (req instanceof AppAccountAuthRequest) {
            AppAccountAuthRequest auth = (AppAccountAuthRequest) req;
            AppAccountAuthCheckResponse account = new AppAccountAuthCheckResponse();
            account.accountType = auth.accountType;
            account.openId = auth.openId != null && !auth.openId.isEmpty() ? auth.openId : auth.code;
            account.nickName = account.openId;
            account.expiredTime = auth.expireTimestamp;
            store.drop(user, AppAccountAuthCheckResponse.class, keys(kept));
            store.keep(user, "", account);
            ((AppAccountAuthResponse) rsp).nickName = account.nickName;
        } else if (req instanceof AppAccountUnAuthRequest) {
            store.drop(user, AppAccountAuthCheckResponse.class, keys(kept));
        } else if (rsp instanceof AppAccountAuthCheckResponse) {
            AppAccountAuthCheckResponse answer = (AppAccountAuthCheckResponse) rsp;
            if (kept.isEmpty()) {
                answer.ret = 101;
                return;
            }
            AppAccountAuthCheckResponse account = (AppAccountAuthCheckResponse) kept.get(0);
            answer.ret = 0;
            answer.accountType = account.accountType;
            answer.openId = account.openId;
            answer.nickName = account.nickName;
            answer.headPicUrl = account.headPicUrl;
            answer.expiredTime = account.expiredTime;
        }
    }

    private static List<String> keys(List<JceStruct> kept) throws Exception {
        List<String> keys = new ArrayList<>();
        for (JceStruct item : kept) keys.add(BackendStore.key(item));
        return keys;
    }
}
