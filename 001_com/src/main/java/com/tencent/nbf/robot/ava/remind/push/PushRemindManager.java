/*
 * Process-wide holder of the last subscription reply and of the online box list. The reply is read
 * lazily from NBFJceCache under a fixed key, and saved back on each setResponse, so lookups
 * survive restarts. Lookups by theme or type index the reply's subInfo and subCfg maps directly.
 * The box list is loaded from DevManager only while it is empty, keeping boxes whose status is 1,
 * and it stays until clearBoxCache empties it.
 */
package com.tencent.nbf.robot.ava.remind.push;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.basecore.utils.NBFJceCache;
import com.tencent.nbf.robot.ava.alarm.DevManager;
import com.tencent.nbf.robot.ava.protocol.jce.GetSubscriptionInfoResponse;
import com.tencent.nbf.robot.ava.protocol.jce.SubscriptionCfg;
import com.tencent.nbf.robot.ava.protocol.jce.SubscriptionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PushRemindManager {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile PushRemindManager instance = null;
    private ArrayList<BoxBasicInfo> boxes = new ArrayList<BoxBasicInfo>();
    private Map<Integer, Theme> themes = new HashMap<>();
    private GetSubscriptionInfoResponse response;
    private Map<Integer,SubscriptionInfo> subInfos = new HashMap<>();

    private PushRemindManager() {
        themes.put(1, Theme.RAIN);
        themes.put(2, Theme.COOL_DOWN);
        themes.put(3, Theme.HAZE);
    }

    public static PushRemindManager getInstance() {
        // The second null check inside the lock stops two threads from each creating an instance.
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
     * Returns null when there is no reply, no subInfo map or no theme. Otherwise the theme value
     * is the key, for example HAZE reads key 3.
     */
    public SubscriptionInfo getSubInfoByTheme(Theme theme) {

        if (getResponse() != null && getResponse().getSubInfo() != null && theme != null) {
            return getResponse().getSubInfo().get(theme.getValue());
        }
        return null;
    }

    public SubscriptionInfo getSubInfo2(int type) {

        if (getResponse() != null && getResponse().getSubInfo() != null) {
            return getResponse().getSubInfo().get(type);
        }
        return null;
    }

    /**
     * Keys are server types; the list adapter passes position+1.
     */
    public SubscriptionCfg getSubCfg2(int type) {

        if (getResponse() != null && getResponse().getSubCfg() != null) {
            return getResponse().getSubCfg().get(type);
        }
        return null;
    }

    private static final String TAG = PushRemindManager.class.getSimpleName();

    public enum Theme {
        RAIN(1),
        COOL_DOWN(2),
        HAZE(3),;
         private int value;

        Theme(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public GetSubscriptionInfoResponse getResponse() {
        // While nothing is cached, each call reads the cache again until a reply is found or set.
        if (response == null) {
            response = (GetSubscriptionInfoResponse) NBFJceCache.getInstance().readJceFromCache(
                    "key_jce_cache_push_remind_config", GetSubscriptionInfoResponse.class);
        }
        return response;
    }

    public void setResponse(GetSubscriptionInfoResponse response) {
        this.response = response;
        // Saving under the same key that getResponse reads is what lets a later process start with
        // the last reply.
        NBFJceCache.getInstance().save("key_jce_cache_push_remind_config",
                JceUtils.jceObj2Bytes(this.response));
    }

    public ArrayList<BoxBasicInfo> getOnlineBoxes() {
        // A non-empty list is returned unchanged, so later device changes appear only after
        // clearBoxCache. Callers receive the internal list itself.
        if (boxes.size() == 0) {
            UserDeviceInfo allDevice = DevManager.getInstance().getAllDevice();
            if (allDevice != null){
                NBFLog.d(TAG, allDevice.toString());
            }
            if (allDevice != null && allDevice.boxs != null) {
                loadBoxes(allDevice.boxs);
            }
        }
        return boxes;
    }

    // keeps only boxes whose status is 1
    private void loadBoxes(Map<String, BoxBasicInfo> boxs) {
        // The list is cleared first so a reload never keeps stale boxes.
        this.boxes.clear();
        for(Map.Entry<String, BoxBasicInfo> box : boxs.entrySet()) {
            if (box.getValue().status == 1) {
                boxes.add(box.getValue());
            }
        }
    }
    /**
     * Emptying the list makes the next getOnlineBoxes reload it from DevManager.
     */
    public void clearBoxCache() {
        NBFLog.d(TAG, "push devCache clear");
        boxes.clear();
    }
}
