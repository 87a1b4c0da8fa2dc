package com.tencent.nbf.aimda;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.utils.NBFJceCache;
import com.tencent.ngg.utils.AppContext;

/**
 * The app's own NbfApplication with the backend stand-in started first and its address stored where
 * the network layer reads it, so the start command and the start-chain test run against this machine.
 */
public class BackendNbfApplication extends NbfApplication {
    @Override
    public void onCreate() {
        try {
            BackendServer s = BackendServer.start();
            AppContext.setContext(this);
            NBFJceCache.getInstance().writeJce2Cache("net.info", s.netEnv());
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
        super.onCreate();
    }
}
