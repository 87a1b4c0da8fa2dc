/*
 * Lazily created singleton that passes pushes on to callbacks registered per integer push type.
 * Transparent messages arrive through onReceiveMsg and are matched on msg.pushType; notifications
 * arrive through onReceiveNotify and are matched on the PUSH_TYPE entry of activityParam. The
 * constructor registers six built-in callbacks. Most of them only dispatch a UI event through
 * NBFEventDispatcher, while the battle video and battle review callbacks check whether the app is
 * in the foreground and, when it is not, post a system notification through handleNotification.
 */
package com.tencent.nbf.robot.ava;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.networkpush.INBFNetworkPushCallback;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.ApkUtils;
import com.tencent.nbf.basecore.utils.NotificationUtils;
import com.tencent.ngg.wupdata.jce.PushNotifyDetail;
import com.tencent.ngg.wupdata.jce.WSPushMsgReq;
import com.tencent.nbf.robot.ava.main.push.ContentPushReceiver;
import com.tencent.plugin.pub.activity.MiddleActivityForPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 推送消息处理入口类
 */
public class PluginPushReceiver implements INBFNetworkPushCallback {
    private static final String TAG = "PluginPushReceiver";

    private static volatile PluginPushReceiver instance = null;

    /**
     * Maps each push type to its callbacks in registration order; a type's list is created on its
     * first registration and stays in the map even after it is emptied.
     */
    private HashMap<Integer, ArrayList<PushCallback>> mReceivers = new HashMap<>();

    private static final String KEY_TASK_ID = "taskId"; //push id

    /**
     * The callback fields below are instance initializers, which Java runs before this constructor
     * body, so they are already non-null when they are registered here.
     */
    private PluginPushReceiver() {
        registerPushReceiver(10104, new ContentPushReceiver());
        registerPushReceiver(10101, BattleVideoPushReceiver);
        registerPushReceiver(10106, mMessageCenterPushReceiver);
        registerPushReceiver(10107, mContentCardPushReceiver);
        registerPushReceiver(10108, mBattleReviewReceiver);
        registerPushReceiver(10109, mMissionCenterPushReceiver);
        NBFLog.d(TAG, "PluginPushReceiver init invoked");
    }

    /**
     * PluginPushReceiver获取对象需调用此方法
     */
    public static PluginPushReceiver getInstance() {             //对getInstance()方法加锁
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance, and the second check inside the lock stops two threads from both
        // constructing one.
        if (instance == null) {
            synchronized (PluginPushReceiver.class) {
                if (instance == null) {
                    instance = new PluginPushReceiver();
                }
            }
        }
        NBFLog.d(TAG, "PluginPushReceiver getInstance return");
        return instance;
    }


    /**
     * 插件模块，接受透传消息的方法
     */
    public void onReceiveMsg(WSPushMsgReq msg) {
        if (msg != null) {
            // Callbacks run in order on the calling thread; a null message, or a type with no
            // registration, is ignored.
            ArrayList<PushCallback> pushCallbacks = mReceivers.get(msg.pushType);
            if (pushCallbacks != null) {
                for (PushCallback pushCallback : pushCallbacks) {
                    pushCallback.onReceiverPush(msg);
                }
            }
        }
    }

    /**
     * 插件模块，接受通知消息的方法
     */
    public void onReceiveNotify(PushNotifyDetail detail) {
        NBFLog.d(TAG, "onReceiveNotify >>> onReceiveNotify");
        if (detail != null && detail.activityParam != null) {
            // The type comes as a string; for example, "10106" selects the message center callback
            // registered in the constructor.
            String pushType = detail.activityParam.get("PUSH_TYPE");
            if (!TextUtils.isEmpty(pushType)) {
                ArrayList<PushCallback> pushCallbacks = null;
                try {
                    // A non-numeric PUSH_TYPE makes Integer.valueOf throw; the exception is logged
                    // and no callback runs.
                    pushCallbacks = mReceivers.get(Integer.valueOf(pushType));
                } catch (Exception e) {
                    NBFLog.e(TAG, e.getMessage());
                }
                if (pushCallbacks != null) {
                    for (PushCallback pushCallback : pushCallbacks) {
                        pushCallback.onReceiverPushNotify(detail);
                    }
                }
            }
        }
    }

    /**
     * Push Callback
     */
    public interface PushCallback {
        void onReceiverPush(WSPushMsgReq msg);

        void onReceiverPushNotify(PushNotifyDetail detail);
    }

    public String getPushType() {
        return "10100";
    } //ava的推送


    public void registerPushReceiver(int pushType, PushCallback pushCallback) {
        if (pushCallback != null) {
            // A null callback is ignored, and the same callback given twice for one type, compared
            // with equals, is logged and not added again. One callback may still serve several
            // types.
            ArrayList<PushCallback> pushCallbacks = mReceivers.get(pushType);
            if (pushCallbacks == null) {
                pushCallbacks = new ArrayList<>();
            } else {
                if (pushCallbacks.contains(pushCallback)) {
                    NBFLog.e(TAG, "this receiver has registered");
                    return;
                }
            }
            pushCallbacks.add(pushCallback);
            mReceivers.put(pushType, pushCallbacks);
        }
    }

    public void unRegisterPushReceiver(int pushType, PushCallback pushCallback) {
        if (pushCallback != null) {
            // Removal leaves the type's list in the map; an unknown type or an unregistered
            // callback is only logged.
            ArrayList<PushCallback> pushCallbacks = mReceivers.get(pushType);
            if (pushCallbacks != null && pushCallbacks.contains(pushCallback)) {
                if (pushCallbacks.contains(pushCallback)) {
                    pushCallbacks.remove(pushCallback);
                    mReceivers.put(pushType, pushCallbacks);
                }
            } else {
                NBFLog.e(TAG, "this receiver is null");
            }
        }
    }

    /**
     * 对战视频 推送
     */
    private PushCallback BattleVideoPushReceiver = new PushCallback() {
        @Override
        public void onReceiverPush(WSPushMsgReq msg) {
            // Transparent messages of this type are ignored.
            return;
        }

        @Override
        public void onReceiverPushNotify(PushNotifyDetail detail) {
            Map activityParam = detail.activityParam;
            String jumpUrl = "";


            if (activityParam != null) {
                // The androidUri entry becomes the notification's jump target, and taskId, when
                // present, becomes its push id.
                jumpUrl = (String) activityParam.get("androidUri");
                NBFLog.i(TAG, "onReceiverPushNotify jumpUrl " + jumpUrl);
                String pushId = "";
                if (detail.activityParam != null
                        && detail.activityParam.containsKey(KEY_TASK_ID)) {
                    pushId = detail.activityParam.get(KEY_TASK_ID);
                }

                NBFLog.w(TAG, "selfPush" + " pushId " + pushId + " notifyTitle " + detail.title);

                // This message is obtained before the foreground check and dispatched after either
                // branch, so the battle video event is sent in both cases.
                Message newMsg = NBFEventDispatcher.getInstance().obtainMessage(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_BATTLEVIDEO_PUSH);

                // In the foreground only a red-dot event is dispatched; in the background a system
                // notification is posted instead.
                if (ApkUtils.isAppForeground(AppContextHolder.getAppContext())) {
                    NBFLog.d(TAG, "收到了推送消息，且应用在前台");
                    Message battleMsg = NBFEventDispatcher.getInstance().obtainMessage(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_BATTLE_REDDOT);
                    NBFEventDispatcher.getInstance().dispatchMessage(battleMsg);
                } else {
                    NBFLog.d(TAG, "收到了的推送消息，且应用在后台");
                    handleNotification(jumpUrl, pushId, detail.title, detail.content);
                }

                NBFEventDispatcher.getInstance().dispatchMessage(newMsg);
            }
        }
    };

    /**
     * Both methods ignore the payload and dispatch the same message center event, so a transparent
     * message and a notification have the same effect.
     */
    private PushCallback mMessageCenterPushReceiver = new PushCallback() {

        @Override
        public void onReceiverPush(WSPushMsgReq msg) {
            NBFLog.d(TAG, "mMessageCenterPushReceiver onReceiverPush");
            Message msg1 = NBFEventDispatcher.getInstance().obtainMessage(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MESSAGE_CENTER_PUSH);
            NBFEventDispatcher.getInstance().dispatchMessage(msg1);
        }

        @Override
        public void onReceiverPushNotify(PushNotifyDetail detail) {
            NBFLog.d(TAG, "mMessageCenterPushReceiver onReceiverPushNotify");
            Message msg1 = NBFEventDispatcher.getInstance().obtainMessage(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MESSAGE_CENTER_PUSH);
            NBFEventDispatcher.getInstance().dispatchMessage(msg1);
        }
    };

    /**
     * As with the message center callback, both entry points send one mission center event.
     */
    private PushCallback mMissionCenterPushReceiver = new PushCallback() {

        @Override
        public void onReceiverPush(WSPushMsgReq msg) {
            NBFLog.d(TAG, "mMissionCenterPushReceiver onReceiverPush");
            Message msg1 = NBFEventDispatcher.getInstance().obtainMessage(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_PUSH);
            NBFEventDispatcher.getInstance().dispatchMessage(msg1);
        }

        @Override
        public void onReceiverPushNotify(PushNotifyDetail detail) {
            NBFLog.d(TAG, "mMissionCenterPushReceiver onReceiverPushNotify");
            Message msg1 = NBFEventDispatcher.getInstance().obtainMessage(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_PUSH);
            NBFEventDispatcher.getInstance().dispatchMessage(msg1);
        }
    };

    /**
     * As with the message center callback, both entry points send one content card event.
     */
    private PushCallback mContentCardPushReceiver = new PushCallback() {

        @Override
        public void onReceiverPush(WSPushMsgReq msg) {
            NBFLog.d(TAG, "mContentCardPushReceiver onReceiverPush");
            Message msg1 = NBFEventDispatcher.getInstance().obtainMessage(NBFEventDispatcherEnum.UI_EVENT_CONTENT_CARD_PUSH);
            NBFEventDispatcher.getInstance().dispatchMessage(msg1);
        }

        @Override
        public void onReceiverPushNotify(PushNotifyDetail detail) {
            NBFLog.d(TAG, "mContentCardPushReceiver onReceiverPushNotify");
            Message msg1 = NBFEventDispatcher.getInstance().obtainMessage(NBFEventDispatcherEnum.UI_EVENT_CONTENT_CARD_PUSH);
            NBFEventDispatcher.getInstance().dispatchMessage(msg1);
        }
    };

    /**
     * Ignores transparent messages; for a notification, a foreground app gets a review update
     * event and a background app gets a system notification.
     */
    private PushCallback mBattleReviewReceiver = new PushCallback() {
        @Override
        public void onReceiverPush(WSPushMsgReq msg) {
        }

        @Override
        public void onReceiverPushNotify(PushNotifyDetail detail) {
            NBFLog.d(TAG, "mBattleReviewReceiver onReceiverPushNotify");
            if (ApkUtils.isAppForeground(AppContextHolder.getAppContext())) {
                NBFLog.d(TAG, "收到了推送消息，且应用在前台");
                Message battleMsg = NBFEventDispatcher.getInstance().obtainMessage(NBFEventDispatcherEnum.UI_EVENT_BATTLE_REVIEW_UPDATE);
                NBFEventDispatcher.getInstance().dispatchMessage(battleMsg);
            } else {
                NBFLog.d(TAG, "收到了推送消息，且应用在后台");
                Map activityParam = detail.activityParam;
                String jumpUrl = "";
                if (activityParam != null) {
                    jumpUrl = (String) activityParam.get("androidUri");
                    NBFLog.i(TAG, "onReceiverPushNotify jumpUrl " + jumpUrl);
                    // A null push id means handleNotification adds no push id extra and sends no
                    // report.
                    handleNotification(jumpUrl, null, detail.title, detail.content);
                }
            }
        }
    };

    /**
     * Builds the intent from the application context, so NEW_TASK is needed to start
     * MiddleActivityForPlugin outside an activity; CLEAR_TOP removes the activities above an
     * existing instance.
     */
    private void handleNotification(String jumpUrl, String pushId, String title, String content) {
        Intent intent = new Intent(AppContextHolder.getAppContext(), MiddleActivityForPlugin.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(jumpUrl)) {
            // The jump url goes under the tmast key only when it is non-empty.
            intent.putExtra("tmast", jumpUrl);
        }

        if (!TextUtils.isEmpty(pushId)) {
            intent.putExtra("extra_push_id", pushId);
            // The action is reported only for pushes that carry a push id, with that id passed as
            // the last argument.
            NBFSTInfo.reportAction("", "100100", "",
                    "01",
                    "001", "",
                    100,
                    pushId
            );
        }

        NotificationUtils notificationUtils = new NotificationUtils(AppContextHolder.getAppContext());
        notificationUtils.sendNotification(AppContextHolder.getAppContext(), title, content, intent);
    }
}
