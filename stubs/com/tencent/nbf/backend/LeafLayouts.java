package com.tencent.nbf.backend;

// GetDyLayout for the backend stand-in: the card templates the operator keeps (one GetDyLayoutResponse kept for
// everyone, user "") that are newer than the versions the app says it holds.

import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.jce.DyLayout;
import com.tencent.leaf.jce.GetDyLayoutRequest;
import com.tencent.leaf.jce.GetDyLayoutResponse;

import java.util.HashMap;

class LeafLayouts implements BackendStore.Rule {
    @Override
    public void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) {
        GetDyLayoutRequest request = (GetDyLayoutRequest) req;
        GetDyLayoutResponse response = (GetDyLayoutResponse) rsp;
        response.mapLayouts = new HashMap<>();
        for (JceStruct kept : store.stored("", GetDyLayoutResponse.class)) {
            GetDyLayoutResponse all = (GetDyLayoutResponse) kept;
            response.version = Math.max(response.version, all.version);
            if (all.mapLayouts == null) continue;
            for (DyLayout layout : all.mapLayouts.values()) {
                Integer held = request.mapVersion == null ? null : request.mapVersion.get(layout.model_type);
                if (held == null || held < layout.version) response.mapLayouts.put(layout.model_type, layout);
            }
        }
    }
}
