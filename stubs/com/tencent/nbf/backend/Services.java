package com.tencent.nbf.backend;

// GetExternalServiceType for the backend stand-in: the service list is the catalogue the operator keeps for everyone
// (one GetExternalServiceTypeResponse kept for user ""), answered as kept; no catalogue answers no services.

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.robot.ava.protocol.jce.ExternalServiceInfo;
import com.tencent.nbf.robot.ava.protocol.jce.GetExternalServiceTypeResponse;

import java.util.ArrayList;

class Services implements BackendStore.Rule {
    @Override
    public void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) {
        ArrayList<ExternalServiceInfo> cells = new ArrayList<>();
        for (JceStruct kept : store.stored("", GetExternalServiceTypeResponse.class)) {
            GetExternalServiceTypeResponse catalogue = (GetExternalServiceTypeResponse) kept;
            if (catalogue.cells != null) cells.addAll(catalogue.cells);
        }
        ((GetExternalServiceTypeResponse) rsp).cells = cells;
    }
}
