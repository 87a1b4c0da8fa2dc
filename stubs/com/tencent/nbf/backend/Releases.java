package com.tencent.nbf.backend;

// CheckUpdate for the backend stand-in: the newest release the operator keeps (a CheckUpdateResponse kept for
// everyone, user "") of the version type the app asks about; without one the reply says there is no update.

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.wupdata.jce.CheckUpdateRequest;
import com.tencent.ngg.wupdata.jce.CheckUpdateResponse;

class Releases implements BackendStore.Rule {
    @Override
    public void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) throws Exception {
        CheckUpdateRequest request = (CheckUpdateRequest) req;
        CheckUpdateResponse newest = null;
        for (JceStruct kept : store.stored("", CheckUpdateResponse.class)) {
            CheckUpdateResponse release = (CheckUpdateResponse) kept;
            if (release.versionType != request.versionType) continue;
            if (newest == null || release.versionCode > newest.versionCode
                    || release.versionCode == newest.versionCode && release.buildNo > newest.buildNo) newest = release;
        }
        CheckUpdateResponse response = (CheckUpdateResponse) rsp;
        if (newest == null) {
            response.ret = 1;
            return;
        }
        for (java.lang.reflect.Field f : CheckUpdateResponse.class.getFields()) {
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) f.set(response, f.get(newest));
        }
    }
}
