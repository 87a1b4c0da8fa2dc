/*
 * Holds, for the whole process, the subscription reminder data that the list adapter reads. The
 * GetSubscriptionInfoResponse is kept in memory and in a JCE byte cache under one key, and is
 * loaded from that cache the first time it is read. Its subInfo and subCfg maps are looked up by
 * integer key. Online boxes come from AlarmService on demand and are held in a list that stays
 * until cleared.
 */
package com.tencent.nbf.aimda.remind.push;

import com.tencent.nbf.aimda.alarm.alarm.AlarmService;
import com.tencent.nbf.aimda.jce.BoxBasicInfo;
import com.tencent.nbf.aimda.jce.GetSubscriptionInfoResponse;
import com.tencent.nbf.aimda.jce.GetUserDeviceResponse;
import com.tencent.nbf.aimda.jce.SubscriptionCfg;
import com.tencent.nbf.aimda.jce.SubscriptionInfo;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.basecore.utils.NBFJceCache;
import com.tencent.nbf.basecore.api.log.NBFLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PushRemindManager {

    /**
     * Theme values are the subInfo map keys: HAZE reads key 3.
     */
    public enum Theme {
        RAIN(1),

        COOL_DOWN(2),

        HAZE(3);
        private int value;
        Theme(int val) {
            value = val;
        }
        public int getValue() {
            return value;
        }

    }

    /**
     * volatile lets the double-checked getInstance publish a fully built instance.
     */
    private static volatile PushRemindManager instance;

    private GetSubscriptionInfoResponse response;
    private Map<Integer, SubscriptionInfo> subscriptionInfos;

    private ArrayList<BoxBasicInfo> boxCache = new ArrayList<>();
    private static final String TAG = PushRemindManager.class.getSimpleName();
    /**
     * Maps each value back to its Theme, matching the enum constants.
     */
    public Map<Integer, Theme> themeMap = new HashMap<Integer, Theme>() {
        {
            this.put(1, Theme.RAIN);
            this.put(2, Theme.COOL_DOWN);
            this.put(3, Theme.HAZE);
        }
    };

    private PushRemindManager() {

    }

    public static PushRemindManager getInstance() {
        if (instance == null) {
            synchronized (PushRemindManager.class) {
                if (instance == null) {
                    instance = new PushRemindManager();
                }
            }
        }

        return instance;
    }

    /**
     * Replaces the cache contents with the entries whose status equals 1; the map keys are
     * ignored.
     */
    private void cacheOnlineBoxes(Map<String, BoxBasicInfo> boxMap) {
        boxCache.clear();
        for (Map.Entry<String, BoxBasicInfo> entry : boxMap.entrySet()) {
            if (entry.getValue().status == 1) {
                boxCache.add(entry.getValue());
            }
        }
    }

    /**
     * Reads subInfo by map key, not list index. Returns null when there is no response or map; an
     * absent key also gives null.
     */
    public SubscriptionInfo getSubscriptionInfo(int position) {
        if (getResponse() != null && getResponse().getSubInfo() != null) {
            return getResponse().getSubInfo().get(position);
        }

        return null;
    }

    public SubscriptionInfo getSubscriptionInfoByTheme(Theme theme) {
        if (getResponse() != null && getResponse().getSubInfo() != null && theme != null) {
            return getResponse().getSubInfo().get(theme.getValue());
        }

        return null;
    }

    /**
     * Sets the in-memory copy first, then writes its serialized bytes, so later reads in this
     * process use the field without reading the cache.
     */
    public void saveResponse(GetSubscriptionInfoResponse response) {
        this.response = response;
        NBFJceCache.getInstance().save("key_jce_cache_push_remind_config", JceUtils.jceObj2Bytes(this.response));
    }

    public void setSubscriptionInfos(Map<Integer, SubscriptionInfo> subscriptionInfos) {
        this.subscriptionInfos = subscriptionInfos;
    }

    /**
     * Only a null field triggers a cache read, so a null cache result is read again on the next
     * call.
     */
    public GetSubscriptionInfoResponse getResponse() {
        if (response == null) {
            response  = (GetSubscriptionInfoResponse) NBFJceCache.getInstance().readJceFromCache("key_jce_cache_push_remind_config", GetSubscriptionInfoResponse.class);
        }

        return response;
    }

    public SubscriptionCfg getSubscriptionCfg(int subType) {
        // Returns null unless both the subInfo and subCfg maps exist.
        if (getResponse() != null && getResponse().getSubInfo() != null && getResponse().getSubCfg() != null) {
            return getResponse().getSubCfg().get(subType);
        }

        return null;
    }

    /**
     * Fetches again only while the cache is empty, so an empty device list is requested on each
     * call. The returned list is the cache itself, so it changes when it is refilled or cleared.
     */
    public ArrayList<BoxBasicInfo> getOnlineBoxes() {
        if (boxCache.size() == 0) {
            GetUserDeviceResponse response = AlarmService.getInstance().getUserDevice();
            if (response != null) {
                NBFLog.d(response.toString());
            }
            if (response != null && response.devices != null) {
                if (response.devices.boxs != null) {
                    cacheOnlineBoxes(response.devices.boxs);
                }
            }
        }
        return boxCache;
    }

    /**
     * Makes the next getOnlineBoxes call query AlarmService again.
     */
    public void clearBoxCache() {
        NBFLog.d(TAG, "push devCache clear");
        boxCache.clear();
    }
}
