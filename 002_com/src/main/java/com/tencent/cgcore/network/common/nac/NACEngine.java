/*
 * Per-proxy state machine that picks the server address a request should use. It moves between
 * three modes: a built-in advertised IP array, a server-supplied IP list stored under the current
 * NAC key, and a plain domain fallback. mListIndex walks the current list, and both the index and
 * mNacTimestamp are reset on every mode change. Failure reports passed to upDataNetWorkState
 * advance the index or switch modes, getNacData reads the current choice, and updateIpData swaps
 * in new lists.
 */
package com.tencent.cgcore.network.common.nac;

import android.util.Pair;

import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.IPData;
import com.tencent.ngg.wupdata.jce.IPDataAddress;

public class NACEngine {

    private static final String TAG = "NACEngine";
    protected NACParameter mParameter;
    protected String lastGotNacKey = null;

    public enum NACEMode {
        NACMODE_ADV, NACMODE_IPLIST, NACMODE_DOMAIN
    }

    protected NACEMode mNacWorkMode;
    /**
     * Time of the last mode change; failures stamped earlier are ignored.
     */
    protected long mNacTimestamp;
    protected int mListIndex;

    /**
     *
     * Description:ENGINE构造方法
     */
    public NACEngine(NACParameter parameter) {
        mParameter = parameter;
        mNacWorkMode = NACEMode.NACMODE_ADV;
        mNacTimestamp = System.currentTimeMillis();
        mListIndex = 0;
    }

    /**
     *
     * Description:在ENGINE中初始化iplist信息
     *
     * @param nacKey
     * @param areaCode
     * @param ipData
     *
     */
    public synchronized void initDataIpData(String nacKey, long areaCode, IPData ipData) {
        // Unlike updateIpData, this loads data without touching the mode or index, so restored
        // addresses are used only once the machine reaches IPLIST mode.
        if (null == ipData) {
            return;
        }

        if (ipData.addrList == null || ipData.addrList.isEmpty()) {
            mParameter.clearAddr(nacKey);
            return;
        }
        mParameter.clearAddr(nacKey);
        mParameter.addIpData(nacKey, areaCode, ipData);
    }

    /**
     *
     * Description:通过更新信息,改变引擎模式
     *
     * @param ipData 服务器给的更新信息
     *
     */
    public synchronized void updateIpData(String nacKey, long areaCode, IPData ipData) {
        if (null == ipData) {
            return;
        }

        // If the server sends no addresses, the old list for this key is cleared and the engine
        // drops into domain mode.
        if (ipData.addrList == null || ipData.addrList.isEmpty()) {
            mParameter.clearAddr(nacKey);
            changeEngineMode(NACEMode.NACMODE_DOMAIN);
            return;
        }
        mParameter.clearAddr(nacKey);
        mParameter.addIpData(nacKey, areaCode, ipData);
        mListIndex = 0;
        changeEngineMode(NACEMode.NACMODE_IPLIST);
    }

    /**
     *
     * 检查iplist的有效性，清除超期iplist
     *
     */
    public void checkIpListValid(String key) {
        // 如果当前不是IP LIST模式，就不用检查了
        if (mNacWorkMode != NACEMode.NACMODE_IPLIST) return;

        // An expired list is set to null in place rather than removed, so getIpData then returns
        // null for this key.
        mParameter.trimIpList(key);

    }

    /**
     *
     * Description:获取当前引擎的NAC信息
     *
     */
    public synchronized NACResult getNacData() {

        // 更新nackey
        lastGotNacKey = NACUtils.getNacKey();

        long areaCode = 0;
        IPDataAddress address = null;
        switch (mNacWorkMode) {
            case NACMODE_ADV:
                // ADV mode ignores the NAC key and leaves areaCode at 0.
                address = mParameter.getAdvIpData(mListIndex);
                break;
            case NACMODE_IPLIST:
                Pair<Long, IPDataAddress> ipData = mParameter.getIpData(lastGotNacKey, mListIndex);
                if(ipData != null) {
                    address = ipData.second;
                    areaCode = ipData.first;
                }
                break;
            // Domain mode, and a miss in IPLIST mode, leave the address null; the result still
            // carries the domain and port to fall back on.
            default:
                break;
        }
        return new NACResult(address, mNacWorkMode, mParameter.mDomainString, mParameter.mDomainPort, areaCode);
    }

    /**
     *
     * Description:更新网络状态
     *
     * @param nowNetWorkState 当前网络状态
     * @param timestamp 时间戳
     *
     */
    public synchronized void upDataNetWorkState(boolean nowNetWorkState, long timestamp) {
        if (nowNetWorkState) {
            return;
        }

        // Only failures stamped after the last mode change count; stepping the index inside a mode
        // does not refresh that time.
        if (timestamp > mNacTimestamp) {
            switchNetWorkState();
        }
    }

    /**
     *
     * Description:状态机切换
     *
     */
    public void changeEngineMode(NACEMode mode) {

        String nacKey = NACUtils.getNacKey();
        switch (mode) {
            case NACMODE_ADV:
                // When the advertised array is empty, this case falls through into domain mode.
                if (!mParameter.isAdvIpDataEmpty(nacKey)) {
                    mNacWorkMode = NACEMode.NACMODE_ADV;
                    break;
                }
            case NACMODE_DOMAIN:
                mNacWorkMode = NACEMode.NACMODE_DOMAIN;
                break;
            case NACMODE_IPLIST:
                if (!mParameter.isIpDataEmpty(nacKey)) {
                    mNacWorkMode = NACEMode.NACMODE_IPLIST;
                    break;
                }
                // An empty IP list for the current key sends the machine on to domain mode
                // instead.
                changeEngineMode(NACEMode.NACMODE_DOMAIN);
                break;
            default:
                break;
        }
        // Every change, including one to the same mode, restarts the list at 0 and refreshes the
        // timestamp.
        mListIndex = 0;
        mNacTimestamp = System.currentTimeMillis();
    }

    /**
     *
     * Description:切换引擎网络模式
     */
    public void switchNetWorkState() {
        Logger2.logInfoTagged(TAG, "switchNetWorkState >> 开始切换状态机. 当前模式：" + mNacWorkMode.name());
        String nacKey = NACUtils.getNacKey();
        switch (mNacWorkMode) {
            case NACMODE_ADV:
                // With 3 advertised addresses the index goes 0, 1, 2, and a failure at 2 (that is,
                // 3 - 1) moves on to IPLIST; with none, the bound is -1, so the first failure
                // switches at once.
                if (mListIndex >= mParameter.getAdvIpDataSize() - 1) {
                    changeEngineMode(NACEMode.NACMODE_IPLIST);
                } else {
                    mListIndex++;
                }
                break;
            case NACMODE_DOMAIN:
                // A failure in domain mode returns to ADV, closing the loop ADV, IPLIST, DOMAIN,
                // ADV.
                changeEngineMode(NACEMode.NACMODE_ADV);
                break;
            case NACMODE_IPLIST:
                if (mListIndex >= mParameter.getIpDataSize(nacKey) - 1) {
                    changeEngineMode(NACEMode.NACMODE_DOMAIN);
                } else {
                    mListIndex++;
                }
                break;
            default:
                break;
        }
        Logger2.logInfoTagged(TAG, "switchNetWorkState >> 切换完毕. 最新模式：" + mNacWorkMode.name());
    }
}
