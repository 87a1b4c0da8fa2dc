package com.tencent.nbf.aimda;

import com.tencent.cgcore.network.NetworkAgent;
import com.tencent.cgcore.network.common.ApiConstant;
import com.tencent.cgcore.network.common.nac.NACManager;
import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.backend.TvsAccountServer;
import com.tencent.nbf.basecore.utils.NBFJceCache;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.network.NetWorkNetInfo;
import com.tencent.ngg.utils.AppContext;
import com.tencent.ngg.utils.JceCodec;

/**
 * The app's own NbfApplication with the backend stand-in started first and its address stored where
 * the network layer reads it, and the TVS account service's stand-in named where the WUP client reads
 * it (qrom.wup.url.IDC), so the start command and the start-chain test run against this machine.
 */
public class BackendNbfApplication extends NbfApplication {
    /** The stand-in the apps of this process run against (one, as the network layer keeps its first gateway). */
    public static BackendServer server;
    /** The TVS account service the smart home page trades the sign-in for a TVS id with. */
    private static TvsAccountServer tvsAccounts;

    @Override
    public void onCreate() {
        try {
            if (server == null) server = BackendServer.start();
            if (tvsAccounts == null) tvsAccounts = TvsAccountServer.start();
            System.setProperty("qrom.wup.url.IDC", tvsAccounts.url());
            AppContext.setContext(this);
            // saved as bytes, which the cache writes at once (a struct from the main thread is written later), as the start reads it next
            NBFJceCache.getInstance().save("net.info", JceCodec.encodeStruct(server.netEnv()));
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
        super.onCreate();
        // An earlier test in this process may have started the network layer with another gateway.
        NetWorkInitParam param = new NetWorkInitParam();
        param.netInfo = new NetWorkNetInfo();
        param.netInfo.apnName = server.netEnv().netDomain;
        param.netInfo.signalStrength = 443;
        NetworkAgent.getInstance().initNetWorkParam(param);
        NACManager.getInstance().addEngines(ApiConstant.getDomainName());
    }
}
