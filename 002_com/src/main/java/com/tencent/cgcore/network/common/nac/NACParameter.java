/*
 * Address store behind one NACEngine. It holds a fixed advertised IP array taken from ApiConstant
 * for the domain, plus a map from NAC key to an IpInfoContainer holding server-supplied addresses,
 * the area code, the last access time and an expiry. The map is created on the first addIpData and
 * kept near MAX_SAVE_NAC_LENGTH by evicting the least recently read keys. Each time getIpData
 * returns an address from a container, it updates that container's access time.
 */
package com.tencent.cgcore.network.common.nac;

import android.util.Pair;

import com.tencent.cgcore.network.common.ApiConstant;
import com.tencent.ngg.wupdata.jce.IPData;
import com.tencent.ngg.wupdata.jce.IPDataAddress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NACParameter {

    /**
     * The domain and port are passed unchanged into every NACResult the engine builds.
     */
    public String mDomainString;
    public int mDomainPort;

    /*************************************************
     * 
     * IPLIST模式的参数
     */
    public Map<String, IpInfoContainer> anpAndIpDatas;

    public static final int MAX_SAVE_NAC_LENGTH = 10;

    /**************************************************
     * ADV_MODE的参数
     */

    public IPDataAddress[] advIpDatas;

    public NACParameter(String domain, int port) {
        this.mDomainString = domain;
        this.mDomainPort = port;
        advIpDatas = ApiConstant.getAdvIpDatas(domain);
    }

    /**
     * 保存ip信息
     */
    public void addIpData(String nackey, long areaCode, IPData ipTable) {
        if (null == ipTable || null == ipTable.addrList) {
            return;
        }
        if (null == anpAndIpDatas) {
            anpAndIpDatas = new ConcurrentHashMap<String, IpInfoContainer>(2);
        }

        // 检查数量,如果超过了,则移除最旧的
        filterIpData();

        // A repeated key replaces its container, and the access time starts at the moment of
        // saving.
        anpAndIpDatas.put(nackey, new IpInfoContainer(nackey, areaCode, System.currentTimeMillis(), ipTable.addrList,
                ipTable.expirationTime));

    }

    /**
     * 只保留最近访问的Nackey
     */
    public void filterIpData() {
        // Works on a snapshot list, so sorting it does not reorder the map.
        List<IpInfoContainer> containers = getAnpAndIpDataMap();
        if (null != containers) {
            if (containers.size() >= MAX_SAVE_NAC_LENGTH) {
                // 将其进行从新排序
                Collections.sort(containers, new Comparator<IpInfoContainer>() {

                    @Override
                    public int compare(IpInfoContainer lhs, IpInfoContainer rhs) {
                        // Newer access times sort first.
                        return (int) (rhs.lastAccessTime - lhs.lastAccessTime);
                    }
                });

                // 移除最旧的
                for (int i = MAX_SAVE_NAC_LENGTH - 1; i < containers.size(); ++i) {
                    String key = containers.get(i).nackey;
                    anpAndIpDatas.remove(key);
                }
            }
        }
    }

    /**
     * 清除对应key的地址信息
     */
    public void clearAddr(String key) {
        if (anpAndIpDatas != null) {
            anpAndIpDatas.remove(key);
        }
    }

    /**
     * 是否有IP信息
     */
    public boolean isIpDataEmpty(String nackey) {
        // A missing map, a missing key, a null list or an empty list all count as empty.
        if (null == anpAndIpDatas || !anpAndIpDatas.containsKey(nackey)) {
            return true;
        }
        IpInfoContainer container = anpAndIpDatas.get(nackey);
        return (container == null) || (container.ipDataAddress == null) || container.ipDataAddress.isEmpty();
    }

    /**
     * 返回指定位置的IP地址及区域码
     */
    public Pair<Long, IPDataAddress> getIpData(String nackey, int index)
    {
        Pair<Long, IPDataAddress> addr = null;

        if (null != anpAndIpDatas) {
            IpInfoContainer container = anpAndIpDatas.get(nackey);
            if (container == null)
                return addr;

            // An out-of-range index returns null rather than wrapping around.
            if (container.ipDataAddress != null && container.ipDataAddress.size() > index) {

                // 更新时间
                container.lastAccessTime = System.currentTimeMillis();
                return Pair.create(container.areacode, container.ipDataAddress.get(index));
            }
        }

        return addr;
    }

    // 外置IP列表模式

    /**
     * 是否ip列表模式有IP地址信息
     */
    public boolean isAdvIpDataEmpty(String nackey) {
        // The nackey argument is not used; all keys share the advertised array.
        return (null == advIpDatas || 0 == advIpDatas.length);
    }

    public int getAdvIpDataSize() {
        return null == advIpDatas ? 0 : advIpDatas.length;
    }

    public IPDataAddress getAdvIpData(int index) {
        if (null != advIpDatas && advIpDatas.length > index) {
            return advIpDatas[index];
        }
        return null;
    }

    /**
     * 检查iplist是否过期, 过期则清空
     */
    public boolean trimIpList(String nacKey) {
        // The map must already exist; the engine calls this only in IPLIST mode, which it enters
        // only after finding data in the map.
        IpInfoContainer container = anpAndIpDatas.get(nacKey);
        if (container == null)
            return false;

        // Zero means no expiry; otherwise the stored time is compared with the NAC time divided by
        // 1000, and on expiry the key stays mapped with a null list.
        if (0 != container.iplistExpirationTime && container.iplistExpirationTime < NACUtils.getNacCurrentTime() / 1000) {
            container.ipDataAddress = null;
            return true;
        }

        return false;
    }

    public int getIpDataSize(String nackey) {
        if (null != anpAndIpDatas) {
            IpInfoContainer container = anpAndIpDatas.get(nackey);
            if (null != container && null != container.ipDataAddress) {
                return container.ipDataAddress.size();
            }
        }
        return 0;
    }

    /**
     * 获取所有的Ipdatas
     */
    public List<IpInfoContainer> getAnpAndIpDataMap() {
        if (null != anpAndIpDatas && 0 < anpAndIpDatas.size()) {
            // A null return, not an empty list, means no keys are stored.
            List<IpInfoContainer> containers = new ArrayList<IpInfoContainer>(anpAndIpDatas.size());
            for (Map.Entry<String, IpInfoContainer> entry : anpAndIpDatas.entrySet()) {
                containers.add(entry.getValue());
            }
            return containers;
        }
        return null;
    }

    public static class IpInfoContainer {
        String nackey = "";
        long areacode = 0;
        long lastAccessTime = 0;
        ArrayList<IPDataAddress> ipDataAddress;
        /**
         * Uses the same units as the NAC time divided by 1000; 0 means no expiry.
         */
        long iplistExpirationTime = 0;

        public IpInfoContainer(String nackey, long areacode, long lastaccessTime, ArrayList<IPDataAddress> ipDataAddress,
                long iplistExpirationTime) {
            this.nackey = nackey;
            this.areacode = areacode;
            this.lastAccessTime = lastaccessTime;
            // The addresses are copied into a new list, and an empty input leaves the field null.
            if (null != ipDataAddress && !ipDataAddress.isEmpty()) {
                this.ipDataAddress = new ArrayList<IPDataAddress>();
                this.ipDataAddress.addAll(ipDataAddress);
            }
            this.iplistExpirationTime = iplistExpirationTime;
        }
    }
}
