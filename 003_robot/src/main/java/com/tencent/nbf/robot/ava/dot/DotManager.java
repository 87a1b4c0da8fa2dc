/*
 * Keeps one process-wide set of red-dot controllers, one per entry in dotKeys, and rebuilds their
 * parent-child tree from JSON stored in NBFSettings. Construction registers for the red-dot update
 * UI event, builds and configures the controllers, then publishes the manager through
 * DotManagerProxy so other modules can look controllers up by key. Each update event reruns
 * refreshDots on the same controller objects, so views and listeners bound earlier stay attached
 * while config and hierarchy are replaced.
 */
package com.tencent.nbf.robot.ava.dot;

import android.os.Message;
import android.text.TextUtils;

import com.tencent.nbf.basecore.api.dot.DotManagerProxy;
import com.tencent.nbf.basecore.api.dot.IDotController;
import com.tencent.nbf.basecore.api.dot.IDotManager;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DotManager implements IDotManager, INBFEventListener {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile DotManager instance = null;

    private ArrayList<DotWrapper> controllers = new ArrayList<>();

    /**
     * This order decides the order in which controllers are created and configured; a key absent
     * from this array never gets a controller, even if the JSON names it.
     */
    private String[] dotKeys = new String[]{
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
            "taskCenter",
            "battlePush",
            "awakeWord",
            "fm"
    };

    public static DotManager getInstance() {
        if (instance == null) {
            synchronized (DotManager.class) {
                if (instance == null) {
                    instance = new DotManager();
                }
            }
        }
        return instance;
    }

    private DotManager() {
        registerSettingListener();
        // Runs before initManager, so lookups through the proxy find controllers that have already
        // been configured.
        refreshDots();
        //供外部逻辑访问DotManager
        DotManagerProxy.getInstance().initManager(this);
    }

    private void registerSettingListener() {
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_COMMON_RED_DOT_UPDATE, this);
    }

    private void refreshDots() {
        // The update flag chooses how the last and current configs are compared below; it is
        // cleared after any non-empty config is processed, so the comparison with the old config
        // happens once per change.
        boolean updateState = NBFSettings.getBoolean("common_red_dot_update", false);
        String json = NBFSettings.getString("common_red_dot", "");
        String lastJson = NBFSettings.getString("last_common_red_dot", "");

        // All controllers are created before any config is applied, because applyConfig looks for
        // a parent in the complete list.
        for (String key : dotKeys) {
            DotWrapper controller;
            switch (key) {
                case "messageCenter":
                    controller = new RedPointDotWrapper(key);
                    break;

                case "taskCenter":
                    controller = new TaskCenterDotWrapper(key);
                    break;

                case "unity":
                    controller = new UnityDotWrapper(key);
                    break;

                case "myOrder":
                    controller = new RedPointReminder(key);
                    break;

                case "awakeWord":
                    controller = new DeviceBoxReminder(key);
                    break;

                default:
                    controller = new DotWrapper(key);
                    break;
            }

            // On a repeat refresh the key already exists, so the old controller is reset and kept
            // and the newly built one is dropped.
            addController(controller);
        }

        if (TextUtils.isEmpty(json)) {
            NBFLog.e("DotManager", "json is null");

        } else {
            NBFLog.d("DotManager", "lastJson:" + lastJson + " " + "currentJson:" + json
                    + " " + "hasUpdate:" + updateState);
            try {
                JSONObject currentConfig = new JSONObject(json);
                if (updateState) {
                    if (!TextUtils.isEmpty(lastJson)) {
                        JSONObject lastConfig = new JSONObject(lastJson);
                        for (String key : dotKeys) {
                            // optString returns an empty string for a missing key, and
                            // onConfigChanged ignores an empty current config, so that controller
                            // stays reset with no parent.
                            String configItem = currentConfig.optString(key);
                            DotWrapper controller = findController(key);
                            if (controller != null) {
                                controller.onConfigChanged(lastConfig.optString(key), configItem, controllers);
                            }
                        }

                    } else {
                        for (String key : dotKeys) {
                            String configItem = currentConfig.optString(key);
                            DotWrapper controller = findController(key);
                            if (controller != null) {
                                // With no previous config stored, passing an empty last config
                                // makes the controller take the current one and set its click
                                // state from it.
                                controller.onConfigChanged("", configItem, controllers);
                            }
                        }
                    }

                } else {
                    for (String key : dotKeys) {
                        String configItem = currentConfig.optString(key);
                        DotWrapper controller = findController(key);
                        if (controller != null) {
                            // Passing the same JSON as both last and current skips the version
                            // check: the config is applied but the stored click state is left
                            // alone.
                            controller.onConfigChanged(configItem, configItem, controllers);
                        }
                    }
                }

            } catch (JSONException e) {
                // A parse failure leaves controllers in their reset state; the update flag is
                // still cleared below.
                e.printStackTrace();
            }

            NBFSettings.set("common_red_dot_update", false);
        }
    }

    /**
     * Keys stay unique in the list; reusing the old object instead of replacing it keeps
     * references held by views, listeners and the proxy valid.
     */
    private void addController(DotWrapper controller) {
        for (DotWrapper dotController : controllers) {
            if (dotController.getKey().equals(controller.getKey())) {
                dotController.reset();
                return;
            }
        }
        controllers.add(controller);
    }

    private DotWrapper findController(String key) {
        return (DotWrapper) getDotControllerByKey(key);
    }

    @Override
    public IDotController getDotControllerByKey(String key) {
        // Linear search by exact key; returns null for an empty or unknown key.
        if (!TextUtils.isEmpty(key)) {
            for (DotWrapper controller : controllers) {
                if (controller.getKey().equals(key)) {
                    return controller;
                }
            }

        }
        return null;
    }

    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            case NBFEventDispatcherEnum.UI_EVENT_COMMON_RED_DOT_UPDATE:
                NBFLog.d("DotManager", "receive setting change");
                // Each update event resets every controller and then reapplies the stored config.
                refreshDots();
                break;

            default:
                break;
        }
    }
}
