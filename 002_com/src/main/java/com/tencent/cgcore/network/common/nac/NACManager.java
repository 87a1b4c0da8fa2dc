/*
 * Process-wide singleton that owns one NACEngine per server proxy address, where the address is
 * the configured domain name. On construction it registers the engine for that address and, 50 ms
 * later on the default handler, reloads saved IP data into it. Server route updates arrive through
 * updateData, which forwards them to the engine and, when the list is non-empty, saves them on a
 * thread pool. getNacResult and onNetWorkStateChange look up the same engine by the current domain
 * name on each call.
 */
package com.tencent.cgcore.network.common.nac;

import android.text.TextUtils;

import com.tencent.cgcore.network.common.ApiConstant;
import com.tencent.cgcore.network.common.utils.HandlerUtils;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.utils.ThreadPool;
import com.tencent.ngg.wupdata.jce.IPData;
import com.tencent.ngg.wupdata.jce.IPDataAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NACManager {
    private static final String TAG = "NACManager";

    private static NACManager mInstance;
    // 管理多个PROXY NAC引擎的map,可以自由增删 每一次NAC查询都需要按照代理地址去找对应代理的engine
    protected Map<String, NACEngine> mEngines = new HashMap<String, NACEngine>(1);

    public static synchronized NACManager getInstance() {
        if (null == mInstance) {
            mInstance = new NACManager();
        }
        return mInstance;
    }

    private NACManager() {
        // 将代理地址的NAC引擎建立
        addEngines(getServerProxyAddress());
        // Restoring is posted rather than run inline, so a getNacResult that comes before it sees
        // the engine without saved data.
        HandlerUtils.getDefaultHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreNACDataFromLocalFile();
            }
        }, 50);
    }

    /**
     *
     * 根据服务器代理地址建立NAC引擎
     *
     *
     */
    public void addEngines(String serverProxyKey) {

        Logger2.logDebug("serverProxyKey = " + serverProxyKey);
        if (TextUtils.isEmpty(serverProxyKey)) {
            return;
        }

        // Adding again for the same address replaces the engine and drops its state.
        NACParameter nacParameter = new NACParameter(serverProxyKey, ApiConstant.getDomainPort());
        final NACEngine temp = new NACEngine(nacParameter);
        mEngines.put(serverProxyKey, temp);
    }

    /**
     *
     * 将持久化的数据读出来,初始化引擎
     */
    public void restoreNACDataFromLocalFile() {
        final String serverProxyAddress = getServerProxyAddress();
        final NACPersistenceNode nacMap = NACPersistenceManager.getNACIPData(serverProxyAddress);
        if (null == nacMap) {
            return;
        }

        NACEngine engine = getNacEngine(serverProxyAddress);
        if (null == engine) {
            return;
        }
        if (null == nacMap.iplist) {
            return;
        }
        // Only the first IPData that has not expired is loaded; an expirationTime of 0 means it
        // never expires, and otherwise it is compared with the NAC time divided by 1000.
        for (IPData ipData : nacMap.iplist) {
            if (ipData == null) {
                continue;
            }
            if (ipData.expirationTime == 0 || ipData.expirationTime > NACUtils.getNacCurrentTime() / 1000) {
                engine.initDataIpData(nacMap.nackey, nacMap.areacode, ipData);
                break;
            }
        }
    }

    /**
     *
     * 保存ip信息本地化 用于APK启动后取出
     */
    public void saveNACDataToLocalFile(final String serverProxyKey, final String nacKey, final long areaCode,
            final ArrayList<IPData> ipData) {
        ThreadPool.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // An empty proxy key means nothing is saved; the check runs on the pool thread.
                if (TextUtils.isEmpty(serverProxyKey)) {
                    return;
                }
                // The node keeps the caller's list object itself, so any change made to that list
                // before the task runs is what gets saved.
                NACPersistenceNode nacPersistenceNode = new NACPersistenceNode(nacKey, areaCode, ipData);
                NACPersistenceManager.saveNACIPData(serverProxyKey, nacPersistenceNode);
            }
        });
    }

    /**
     *
     * Description:导入网络状态改变的最新状态 改变引擎的网络NAC模式
     *
     * @param nowNetWorkState
     * @param timestamp
     */
    public void onNetWorkStateChange(boolean nowNetWorkState, long timestamp) {
        // Without an engine for the current address, the report is dropped.
        NACEngine engine = getNacEngine(getServerProxyAddress());
        if (null == engine) {
            return;
        }
        engine.upDataNetWorkState(nowNetWorkState, timestamp);
    }

    /**
     *
     * Description:更新IP信息并保存
     *
     * @param ipDataList 路由列表
     * @param areaCode 服务器给的区域码
     */
    public synchronized void updateData(String serverProxyKey, ArrayList<IPData> ipDataList, long areaCode) {
        // The NAC key is read once here so that the engine update and the saved copy use the same
        // key.
        String nackey = NACUtils.getNacKey();
        final boolean updated = updateIpDataList(serverProxyKey, nackey, ipDataList, areaCode);
        Logger2.logDebugTagged(TAG, "updateIpDataList ret = " + updated);
        if (updated) {
            // 将路由信息保存起来
            saveNACDataToLocalFile(serverProxyKey, nackey, areaCode, ipDataList);
        }
    }

    /**
     *
     * Description:更新各个引擎的NAC信息 就是服务器给的路由信息分发到各引擎
     *
     * @param ipDataList 服务器给的路由信息
     *
     */
    protected boolean updateIpDataList(String key, String nacKey, ArrayList<IPData> ipDataList, long areaCode) {
        // A null or empty list is rejected before any engine is touched, so no mode change or save
        // happens.
        if (null == ipDataList || 0 == ipDataList.size()) {
            Logger2.logWarnTagged(TAG, "ipDataList is null");
            return false;
        }
        // 将ipDataList数据写入到对应单个key的引擎中
        for (IPData ipDataItem : ipDataList) {
            // Each item is applied under the same key and nacKey, and updateIpData clears that key
            // first, so the last item decides the final list and mode; for example, items with 3
            // and then 0 addresses leave the engine in domain mode.
            NACEngine engine = getNacEngine(key);
            if (null != engine) {
                Logger2.logDebugTagged(TAG, "key = " + key + ", nacKey = " + nacKey + ", areaCode = " + areaCode
                        + ", ipDataItem = " + ipDataItem.toString());
                if (null != ipDataItem.addrList) {
                    for (IPDataAddress addr : ipDataItem.addrList) {
                        Logger2.logDebugTagged(TAG, "address = " + addr);
                    }
                }

                engine.updateIpData(nacKey, areaCode, ipDataItem);
            } else {
                Logger2.logWarnTagged(TAG, "engine is null, key = " + key);
            }
        }
        // Returns true whenever the list was non-empty, even if no engine was found.
        return true;
    }

    /**
     *
     * 获取NAC结果 没有引擎时返回null
     */
    public NACResult getNacResult() {
        NACEngine engine = getNacEngine(getServerProxyAddress());
        if (null != engine) {
            return engine.getNacData();
        }
        return null;
    }

    /**
     *
     * Description:按代理地址返回一个引擎
     *
     * @param serverProxyKey
     */
    protected NACEngine getNacEngine(String serverProxyKey) {

        Logger2.logDebug("serverProxyKey = " + serverProxyKey);
        if (TextUtils.isEmpty(serverProxyKey)) {
            return null;
        }
        return mEngines.get(serverProxyKey);
    }

    /**
     *
     * 获取服务器代理地址
     */
    public String getServerProxyAddress() {
        // Engines are registered and looked up under this value.
        return ApiConstant.getDomainName();
    }
}
