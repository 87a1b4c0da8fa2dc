/*
 * Process-wide store of per-page SwitchItem flags read from the common_switch setting. The single
 * instance loads the setting once, in its constructor on the first getInstance call, so later
 * changes to the setting are not seen. getSwitch then answers from the map.
 */
package com.tencent.nbf.robot.ava.link;

import android.text.TextUtils;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.settings.NBFSettings;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchManager {

    private static volatile SwitchManager instance = null;
    private HashMap<String, SwitchItem> switches = new HashMap<>();
    /**
     * Only these keys are read from the setting; any other key is absent from the map.
     */
    private String[] pageKeys = {
            "messageCenter",
            "myOrder",
            "about",
            "skillManual",
            "relationship",
            "alarm",
            "settings",
            "battleMore",
            "menu",
            "feedback",
            "deviceManager",
            "silenceMode",
            "musicService",
            "videoCircle",
            "voicePay",
            "smartHome",
            "customPlay",
            "buyMore",
            "unity",
            "battlePush",
            "awakeWord",
            "fm"
    };

    private SwitchManager() {
        loadSwitches();
    }

    /**
     * Double-checked locking; the volatile field makes the finished instance visible to other
     * threads once it is assigned.
     */
    public static SwitchManager getInstance() {
        if (instance == null) {
            synchronized (SwitchManager.class) {
                if(null == instance) {
                    instance = new SwitchManager();
                }
            }
        }
        return instance;
    }

    private void loadSwitches() {
        String json = NBFSettings.getString("common_switch", "");
        if (TextUtils.isEmpty(json)) {
            NBFLog.e("IntentPermissionChecker", "json is null");
            return;
        } else {
            try {
                JSONObject jsonObeject = new JSONObject(json);
                for (String pageKey : pageKeys) {
                    // A missing key gives an empty string and therefore an open SwitchItem; a
                    // nested object is read through its JSON text.
                    String switchJson = jsonObeject.optString(pageKey);
                    SwitchItem item = new SwitchItem(switchJson);
                    switches.put(pageKey, item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public SwitchItem getSwitch(String key) {
        // Unknown keys, and every key when the setting was empty or invalid, get a fresh open
        // item, so callers never receive null.
        return switches.get(key) == null ? new SwitchItem("") : switches.get(key);
    }


}
