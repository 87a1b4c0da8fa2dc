/*
 * Builds the start-up settings for the core service stubs, starts them in a fixed order, and then
 * returns them by class name. initCoreService fills two network parameter objects, one for the
 * main gateway and one for push, which share one app-info object and one user-info object. It also
 * creates a Halley parameter object and keeps all three in fields. Gateway addresses come from a
 * cached NetEnvCache when it names both gateways and from built-in domains otherwise, and that
 * same cache sets the global app status. The three permissionInitTask methods run during start-up
 * only when privacy permission is already allowed; otherwise runPermissionInitTasks runs them
 * later from the same fields. getCoreService maps a fully qualified class name to the getInstance
 * result of that stub.
 */
package com.tencent.nbf.pluginframework;

import android.text.TextUtils;

import com.tencent.halley.HalleyAgent;
import com.tencent.halley.HalleyInitParam;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.Global;
import com.tencent.nbf.basecore.INBFCoreServiceManager;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.stat.TimeStat;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.utils.NBFJceCache;
import com.tencent.nbf.basecore.utils.PermissionHelper;
import com.tencent.nbf.pluginframework.core.LinkStub;
import com.tencent.nbf.pluginframework.core.NBFASRStub;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.nbf.pluginframework.core.NBFBadgeStub;
import com.tencent.nbf.pluginframework.core.NBFBeaconStub;
import com.tencent.nbf.pluginframework.core.NBFConfigStub;
import com.tencent.nbf.pluginframework.core.NBFDeviceServiceStub;
import com.tencent.nbf.pluginframework.core.NBFDownloadLoaderStub;
import com.tencent.nbf.pluginframework.core.NBFImageLoaderStub;
import com.tencent.nbf.pluginframework.core.NBFJceCacheStub;
import com.tencent.nbf.pluginframework.core.NBFLBSStub;
import com.tencent.nbf.pluginframework.core.NBFLanNetworkStub;
import com.tencent.nbf.pluginframework.core.NBFLogStub;
import com.tencent.nbf.pluginframework.core.NBFNetworkPushStub;
import com.tencent.nbf.pluginframework.core.NBFNetworkStub;
import com.tencent.nbf.pluginframework.core.NBFPermissionStub;
import com.tencent.nbf.pluginframework.core.NBFPluginStub;
import com.tencent.nbf.pluginframework.core.NBFSelfUpdateStub;
import com.tencent.nbf.pluginframework.core.NBFServiceManagerNativeStub;
import com.tencent.nbf.pluginframework.core.NBFSettingsStub;
import com.tencent.nbf.pluginframework.core.NBFStatLogStub;
import com.tencent.nbf.pluginframework.utils.NBFDeviceUtils;
import com.tencent.nbf.pluginframework.utils.NBFTemporaryThreadManagerStub;
import com.tencent.nbf.unitycore.UniuniBridge;
import com.tencent.ngg.api.network.NetWorkAppInfo;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.network.NetWorkNetInfo;
import com.tencent.ngg.api.network.NetWorkUserInfo;
import com.tencent.ngg.utils.EnvironmentTypes;
import com.tencent.ngg.wupdata.jce.JceCmd;

public class NBFCoreServiceManager implements INBFCoreServiceManager {
	/**
	 * Written once under the class lock; volatile makes sure a thread taking the unlocked first
	 * check sees a fully built object.
	 */
	private static volatile NBFCoreServiceManager instance = null;
	private static final String TAG = "NBFCoreServiceManager";
    /**
     * Main-gateway parameters, built in initCoreService and passed to most stubs; null until then.
     */
    private NetWorkInitParam netWorkInitParam;
    /**
     * Push-gateway parameters; they hold the same appInfo and userInfo objects as
     * netWorkInitParam, so a change made through one field shows through the other.
     */
    private NetWorkInitParam netWorkInitPushParam;
    /**
     * Null until initCoreService runs; permissionInitTask1 returns early while it is null.
     */
    private HalleyInitParam halleyInitParam;
    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static NBFCoreServiceManager getInstance() {
        if (instance == null) {
            synchronized (NBFCoreServiceManager.class) {
                if (instance == null) {
                    instance = new NBFCoreServiceManager();
                }
            }
        }
        return instance;
    }
    private NBFCoreServiceManager() { }

    // A cached environment naming both gateways, with a domain other than the official one, means development
    private void initNetStatus(NetEnvCache netEnvCache) {
        // Example: netDomain "dev.gw" with netPushDomain "push.dev:9000" gives DEV. A null cache,
        // either field empty, or netDomain equal to the built-in gateway gives OFFICIAL, even if
        // the push domain differs. It receives the raw cache, so a ":port" suffix on the push
        // domain has no effect here. The result goes into static global state.
        if (netEnvCache != null && !TextUtils.isEmpty(netEnvCache.netDomain)
                && !TextUtils.isEmpty(netEnvCache.netPushDomain)
                && !"gateway.example".equals(netEnvCache.netDomain)) {
            Global.sAppStatus = Global.AppStatus.DEV;
        } else {
            Global.sAppStatus = Global.AppStatus.OFFICIAL;
        }
    }

    /**
     * Starts every stub in one sequence. Each permission task is placed where the parameters it
     * reads are complete: task1 after halleyInitParam exists, task2 after user info is attached,
     * and task3 after both.
     */
    public void initCoreService() {
        TimeStat.begin("NBFSettingsStub");
        NBFSettingsStub.getInstance().init(AppContextHolder.getAppContext());
        TimeStat.end("NBFSettingsStub");
        // Beacon init is the only step here not timed with TimeStat.
        NBFBeaconStub.getInstance().init(AppContextHolder.getAppContext());

        netWorkInitParam = new NetWorkInitParam();
        NetWorkAppInfo netWorkAppInfo = new NetWorkAppInfo();
        // The app-info status stays OFFICIAL even when the cached environment makes
        // Global.sAppStatus DEV.
        netWorkAppInfo.status = EnvironmentTypes.AppStatus.OFFICIAL;
        netWorkAppInfo.appId = String.valueOf(317);
        netWorkAppInfo.packageName = "TAiQ";
        netWorkAppInfo.channel = NBFBeacon.getQIMEI();
        netWorkInitParam.appInfo = netWorkAppInfo;

        NetWorkNetInfo gateway = new NetWorkNetInfo();
        netWorkInitPushParam = new NetWorkInitParam();
        // The same appInfo object as the main parameters, not a copy.
        netWorkInitPushParam.appInfo = netWorkAppInfo;
        NetWorkNetInfo gatewayPush = new NetWorkNetInfo();
        // Sets apnName on both objects and may put a parsed number into
        // gatewayPush.signalStrength; it also sets Global.sAppStatus.
        setNetServerAddress(gateway, gatewayPush);//设置服务器地址
        // This is assigned after setNetServerAddress, so the main gateway's signalStrength is
        // always 443 whatever the cache holds; only the push side takes a number from the cache.
        gateway.signalStrength = 443;
        netWorkInitParam.netInfo = gateway;

        // Only a negative value is replaced by 80. For example, "push.dev:9000" keeps 9000, while
        // "push.dev:-1" parses to -1 and ends as 80.
        if (gatewayPush.signalStrength < 0) gatewayPush.signalStrength = 80;
        netWorkInitPushParam.netInfo = gatewayPush;

        // Read once, so all three checks below get the same answer even if permission changes
        // during start-up.
        final boolean hasPrivacyPerm = PermissionHelper.hasAllowedPrivacyPerm();

        // Created whatever the permission state is, so runPermissionInitTasks can use it later.
        halleyInitParam = new HalleyInitParam(AppContextHolder.getAppContext(), 3200, "YOUR_HALLEY_APP_KEY", "200781");
        if (hasPrivacyPerm) {
            permissionInitTask1();
        }

        TimeStat.begin("NBFAuthStub");
        // Auth receives netWorkInitParam before userInfo is assigned below; the uid it already
        // holds is read back straight after.
        NBFAuthStub.getInstance().init(AppContextHolder.getAppContext(), netWorkInitParam);
        TimeStat.end("NBFAuthStub");

        NetWorkUserInfo netWorkUserInfo = new NetWorkUserInfo();
        BizUserInfo info = NBFAuthStub.getInstance().getBizUserInfo();
        // Without a stored non-empty uid, the user-info object goes out with userId left unset.
        if (info != null && !TextUtils.isEmpty(info.uid)) {
            netWorkUserInfo.userId = info.uid;
            NBFLog.d(TAG, "already has uid, uid = " + netWorkUserInfo.userId);
        }

        // Both parameter objects get this one user-info object.
        netWorkInitParam.userInfo = netWorkUserInfo;
        netWorkInitPushParam.userInfo = netWorkUserInfo;

        // Runs only after user info is attached, because task2 hands both parameter objects to the
        // network stubs.
        if (hasPrivacyPerm) {
            permissionInitTask2();
        }

        TimeStat.begin("NBFImageLoaderStub");
        NBFImageLoaderStub.getInstance().init(AppContextHolder.getAppContext(), false, 0, true, 0, "");
        TimeStat.end("NBFImageLoaderStub");

        TimeStat.begin("NBFLBSStub");
        NBFLBSStub.getInstance().init(AppContextHolder.getAppContext());
        TimeStat.end("NBFLBSStub");

        if (hasPrivacyPerm) {
            permissionInitTask3();
        }

        TimeStat.begin("NBFDeviceServiceStub");
        NBFDeviceServiceStub.getInstance().init();
        TimeStat.end("NBFDeviceServiceStub");

        TimeStat.begin("NBFLanNetworkStub");
        NBFLanNetworkStub.getInstance().init();
        TimeStat.end("NBFLanNetworkStub");

        TimeStat.begin("NBFBadgeStub");
        // The badge stub and several task3 stubs take the Application object instead of the app
        // context.
        NBFBadgeStub.getInstance().init(AppContextHolder.getApplication());
        TimeStat.end("NBFBadgeStub");
    }

    /**
     * Starts from the built-in domains and replaces both only when the cache under "net.info"
     * names both. A cache that names just one gateway is ignored entirely.
     */
    private void setNetServerAddress(NetWorkNetInfo gateway, NetWorkNetInfo gatewayPush) {
        String netDomain = "gateway.example";
        String netPushDomain = "push-gateway.example";
        // The development environment saved by DevEnvirActivity, when set, names both gateways.
        NetEnvCache env = (NetEnvCache) NBFJceCache.getInstance().readJceFromCache("net.info", NetEnvCache.class);
        if (env != null && !TextUtils.isEmpty(env.netDomain) && !TextUtils.isEmpty(env.netPushDomain)) {
            netDomain = env.netDomain;
            netPushDomain = env.netPushDomain;
            // The push channel connects to a host and a port of its own: "host:port" names both.
            int colon = netPushDomain.lastIndexOf(':');
            // colon > 0 skips a string that starts with ':', so ":9000" stays whole as the domain.
            if (colon > 0) {
                try {
                    // Parsing comes before either field changes. A non-numeric or empty tail, as
                    // in "push.dev:abc" or "push.dev:", throws first, so signalStrength stays as
                    // it was and the full string, colon included, stays the domain.
                    gatewayPush.signalStrength = Integer.parseInt(netPushDomain.substring(colon + 1));
                    netPushDomain = netPushDomain.substring(0, colon);
                } catch (NumberFormatException e) {
                    NBFLog.d(TAG, "push domain has no numeric port, domain = " + netPushDomain);
                }
            }
        }
        // The main domain is used as stored; no ":port" is split off it.
        gateway.apnName = netDomain;
        gatewayPush.apnName = netPushDomain;
        // DEV is reached through a non-null cache whose domain differs from the official one.
        initNetStatus(env);
    }

    /**
     * Runs all three tasks unconditionally, in the order initCoreService uses. They read fields
     * that initCoreService sets, so this call belongs after it.
     */
    public void runPermissionInitTasks() {
        permissionInitTask1();
        permissionInitTask2();
        permissionInitTask3();
    }

    private void permissionInitTask1() {
        // This covers a call before initCoreService; task2 and task3 have no such check.
        if(halleyInitParam == null){
            return;
        }
        TimeStat.begin("HalleyAgent");
        HalleyAgent.init(halleyInitParam);
        TimeStat.end("HalleyAgent");
    }

    private void permissionInitTask2() {
        TimeStat.begin("NBFNetworkStub");
        NBFNetworkStub.getInstance().init(AppContextHolder.getAppContext(), netWorkInitParam, JceCmd.class);
        TimeStat.end("NBFNetworkStub");

        TimeStat.begin("NBFNetworkPushStub");
        // The push stub gets a downloader from HalleyAgent built on the halleyInitParam that task1
        // passed to HalleyAgent.init. Both callers run task1 before task2.
        NBFNetworkPushStub.getInstance().init(AppContextHolder.getAppContext(),
                netWorkInitPushParam, HalleyAgent.getDownloader(halleyInitParam));
        TimeStat.end("NBFNetworkPushStub");
    }

    /**
     * These stubs take the main parameters with user info already attached; the download and
     * self-update stubs also take halleyInitParam.
     */
    private void permissionInitTask3() {
        TimeStat.begin("NBFPermissionStub");
        NBFPermissionStub.getInstance().initNetWork(AppContextHolder.getApplication(), netWorkInitParam);
        TimeStat.end("NBFPermissionStub");

        TimeStat.begin("NBFConfigStub");
        NBFConfigStub.getInstance().init(AppContextHolder.getAppContext(), netWorkInitParam);
        TimeStat.end("NBFConfigStub");

        TimeStat.begin("NBFDownloadLoaderStub");
        NBFDownloadLoaderStub.getInstance().init(AppContextHolder.getAppContext(), halleyInitParam);
        TimeStat.end("NBFDownloadLoaderStub");

        TimeStat.begin("NBFStatLogStub");
        NBFStatLogStub.getInstance().init(AppContextHolder.getApplication(), netWorkInitParam);
        TimeStat.end("NBFStatLogStub");

        TimeStat.begin("NBFSelfUpdateStub");
        NBFSelfUpdateStub.getInstance().init(AppContextHolder.getApplication(), netWorkInitParam, halleyInitParam);
        TimeStat.end("NBFSelfUpdateStub");
    }

    /**
     * Compares the name with equals, so case and package must match exactly, and the first match
     * wins; an unknown name returns null. Lookup only fetches getInstance results and never calls
     * init, so a stub can come back before it has been set up.
     */
    @Override
    public Object getCoreService(String serviceClassName) {
        // A null name returns at once, before any comparison.
        if (serviceClassName == null) { return null; }
        if (String.format("com.tencent.nbf.pluginframework.core.%sNBFNetworkStub", "")
                .equals(serviceClassName)) {
            return NBFNetworkStub.getInstance();
        }
        if (String.format("com.tencent.nbf.pluginframework.utils.%sNBFTemporaryThreadManagerStub", "")
                .equals(serviceClassName)) {
            return NBFTemporaryThreadManagerStub.getInstance();
        }
        if (String.format("com.tencent.nbf.pluginframework.core.%sLinkStub", "")
                .equals(serviceClassName)) {
            return LinkStub.getInstance();
        }
        if (String.format("com.tencent.nbf.pluginframework.core.%sNBFImageLoaderStub", "")
                .equals(serviceClassName)) {
            return NBFImageLoaderStub.getInstance();
        }
        if (String.format("com.tencent.nbf.pluginframework.core.%sNBFSettingsStub", "")
                .equals(serviceClassName)) {
            return NBFSettingsStub.getInstance();
        }
        if (String.format("com.tencent.nbf.pluginframework.core.%sNBFLBSStub", "")
                .equals(serviceClassName)) {
            return NBFLBSStub.getInstance();
        }
        if (String.format("com.tencent.nbf.pluginframework.core.%sNBFAuthStub", "")
                .equals(serviceClassName)) {
            return NBFAuthStub.getInstance();
        }
        if (String.format("com.tencent.nbf.pluginframework.core.%sNBFASRStub", "")
                .equals(serviceClassName)) {
            return NBFASRStub.getInstance();
        }
        if (String.format("com.tencent.nbf.pluginframework.core.%sNBFPermissionStub", "")
                .equals(serviceClassName)) {
            return NBFPermissionStub.getInstance();
        }
        if (String.format("com.tencent.nbf.pluginframework.core.%sNBFJceCacheStub", "")
                .equals(serviceClassName)) {
            return NBFJceCacheStub.getInstance();
        }
        if (String.format("com.tencent.nbf.pluginframework.core.%sNBFSelfUpdateStub", "")
                .equals(serviceClassName)) {
            return NBFSelfUpdateStub.getInstance();
        }
        if (String.format("com.tencent.nbf.pluginframework.core.%sNBFNetworkPushStub", "")
                .equals(serviceClassName)) {
            return NBFNetworkPushStub.getInstance();
        }
        if (String.format("com.tencent.nbf.pluginframework.core.%sNBFConfigStub", "")
                .equals(serviceClassName)) {
            return NBFConfigStub.getInstance();
        }
        // This name maps to the player held by UniuniBridge rather than to a getInstance of its
        // own.
        if (String.format("com.tencent.nbf.pluginframework.bridge.tts.%sTtsPlayer", "")
                .equals(serviceClassName)) {
            return UniuniBridge.getInstance().getTtsPlayer();
        }
        if (String.format("com.tencent.nbf.pluginframework.utils.%sNBFDeviceUtils", "")
                .equals(serviceClassName)) {
            return NBFDeviceUtils.getInstance();
        }
        if (String.format("com.tencent.nbf.pluginframework.core.%sNBFDownloadLoaderStub", "")
                .equals(serviceClassName)) {
            return NBFDownloadLoaderStub.getInstance();
        }
        if (String.format("com.tencent.nbf.pluginframework.core.%sNBFStatLogStub", "")
                .equals(serviceClassName)) {
            return NBFStatLogStub.getInstance();
        }
        if (String.format("com.tencent.nbf.pluginframework.core.%sNBFBeaconStub", "")
                .equals(serviceClassName)) {
            return NBFBeaconStub.getInstance();
        }
        if (String.format("com.tencent.nbf.pluginframework.core.%sNBFDeviceServiceStub", "")
                .equals(serviceClassName)) {
            return NBFDeviceServiceStub.getInstance();
        }
        if (String.format("com.tencent.nbf.pluginframework.core.%sNBFPluginStub", "")
                .equals(serviceClassName)) {
            return NBFPluginStub.getInstance();
        }
        if (String.format("com.tencent.nbf.pluginframework.core.%sNBFLanNetworkStub", "")
                .equals(serviceClassName)) {
            return NBFLanNetworkStub.getInstance();
        }
        if (String.format("com.tencent.nbf.pluginframework.core.%sNBFLogStub", "")
                .equals(serviceClassName)) {
            return NBFLogStub.getInstance();
        }
        if (String.format("com.tencent.nbf.pluginframework.core.%sNBFBadgeStub", "")
                .equals(serviceClassName)) {
            return NBFBadgeStub.getInstance();
        }
        if (String.format("com.tencent.nbf.pluginframework.core.%sNBFServiceManagerNativeStub", "")
                .equals(serviceClassName)) {
            return NBFServiceManagerNativeStub.getInstance();
        }
        return null;
    }
}
