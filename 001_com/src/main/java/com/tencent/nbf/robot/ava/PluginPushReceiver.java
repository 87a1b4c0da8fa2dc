/*
 * Dispatches server push traffic to listeners keyed by integer push type, held in one process-wide
 * instance that getInstance creates lazily. Raw messages enter through onReceiveMsg and are keyed
 * by their pushType field. Notifications enter through onReceiveNotify and are keyed by the
 * PUSH_TYPE entry of their activity parameters. Listeners are added and removed with
 * registerPushReceiver and unRegisterPushReceiver. The constructor itself registers the
 * battle-video listener under 10101, which raises an in-app event when the app is in the
 * foreground and posts a system notification when it is not.
 */
package com.tencent.nbf.robot.ava;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.networkpush.INBFNetworkPushCallback;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.utils.ApkUtils;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.NotificationUtils;
import com.tencent.ngg.wupdata.jce.PushNotifyDetail;
import com.tencent.ngg.wupdata.jce.WSPushMsgReq;
import com.tencent.plugin.pub.activity.MiddleActivityForPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PluginPushReceiver implements INBFNetworkPushCallback {

    private static final String TAG = "PluginPushReceiver";

    /**
     * Maps a push type to its listeners in registration order, and registration keeps each
     * listener at most once per type.
     */
    private HashMap<Integer, ArrayList<PushMessageListener>> mReceivers = new HashMap<>();
    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile PluginPushReceiver instance = null;

    private PluginPushReceiver() {
        // Instance field initializers run before the constructor body, so the
        // BattleVideoPushReceiver field is already assigned here even though it is declared
        // further down.
        registerPushReceiver(10101, BattleVideoPushReceiver);
        NBFLog.d("PluginPushReceiver init invoked");
    }

    public static PluginPushReceiver getInstance() {
        // The first check avoids locking once the instance exists, and the second check inside the
        // lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (PluginPushReceiver.class) {
                if (instance == null) {
                    instance = new PluginPushReceiver();
                }
            }
        }
        NBFLog.d("PluginPushReceiver getInstance return");
        return instance;
    }

    public String getPushType() {
        return "10100";
    }

    @Override
    public void onReceiveMsg(WSPushMsgReq req) {
        if (req != null) {
            // A push type with no registered list is dropped silently, and so is a null request.
            ArrayList<PushMessageListener> receivers = mReceivers.get(req.pushType);
            if (receivers != null) {
                for (PushMessageListener listener : receivers) {
                    listener.onReceiverPush(req);
                }
            }
        }
    }
    /**
     * 接收到待推送的消息
     */
    @Override
    public void onReceiveNotify(PushNotifyDetail pushNotifyDetail) {
        NBFLog.d(TAG, "onReceiveNotify >>> onReceiveNotify");
        if (pushNotifyDetail != null) {
            Map<String, String> map = pushNotifyDetail.activityParam;
            if (map == null) return;

            // The type travels as a string in the activity parameters, so a notification without a
            // PUSH_TYPE entry is not dispatched.
            String pushTypeStr = map.get("PUSH_TYPE");
            if (TextUtils.isEmpty(pushTypeStr)){
                return;
            }
            ArrayList<PushMessageListener> receivers = null;
            try {
                // A non-numeric value such as "abc" makes Integer.valueOf throw; the exception is
                // caught, receivers stays null, and no listener runs. The value "10101" reaches
                // the battle-video listener.
                receivers = mReceivers.get(Integer.valueOf(pushTypeStr));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (receivers != null) {
                for (PushMessageListener listener : receivers) {
                    listener.onReceiverPushNotify(pushNotifyDetail);
                }
            }
        }
    }

    public interface PushMessageListener{
        void onReceiverPush(WSPushMsgReq req);
        void onReceiverPushNotify(PushNotifyDetail detail);
    }

    /**
     * Only the notification path does any work here; onReceiverPush deliberately has an empty
     * body.
     */
    private PushMessageListener BattleVideoPushReceiver = new PushMessageListener() {
        @Override
        public void onReceiverPush(WSPushMsgReq req) {

        }

        @Override
        public void onReceiverPushNotify(PushNotifyDetail detail) {
            Map<String, String> map = detail.activityParam;
            if (map == null) return;

            String androidUri = map.get("androidUri");
            // In the foreground, the update goes to in-app subscribers as event 1007 and no system
            // notification is shown.
            if (ApkUtils.isAppForeground(AppContextHolder.getAppContext())){ //应用在前台
                NBFLog.d(TAG,"收到了赛后视频的推送消息，且应用在前台");
                // 如果是挑战视频的推送push更新
                Message msg = NBFEventDispatcher.getInstance().obtainMessage(1007);
                NBFEventDispatcher.getInstance().dispatchMessage(msg);
            }else{ //应用在后台
                NBFLog.d(TAG,"收到了赛后视频的推送消息，且应用在后台");
                // In the background, tapping the notification opens MiddleActivityForPlugin in a
                // new task, cleared to the top.
                Intent intentTarget = new Intent(AppContextHolder.getAppContext(), MiddleActivityForPlugin.class);
                intentTarget.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The target URI is attached as the "tmast" extra only when it is non-empty;
                // without it the notification still posts with the title and content.
                if (!TextUtils.isEmpty(androidUri)){
                    intentTarget.putExtra("tmast",androidUri);
                }
                new NotificationUtils(AppContextHolder.getAppContext()).sendNotification(AppContextHolder.getAppContext(),
                        detail.title, detail.content, intentTarget);
            }
        }
    };

    /**
     * 注册挑战消息广播
     */
    public void registerPushReceiver(int pushType, PushMessageListener receiver){
        // A null listener is ignored, and the list for a type is created on first registration.
        if (receiver == null){
            return;
        }
        ArrayList<PushMessageListener> receivers = mReceivers.get(pushType);
        if (receivers == null){
            receivers = new ArrayList<>();
        }else {
            // Registering the same listener twice under one type is refused with an error log, so
            // a push is never delivered to it twice.
            if (receivers.contains(receiver)){
                NBFLog.e("this receiver has registered");
                return;
            }
        }
        receivers.add(receiver);
        mReceivers.put(pushType, receivers);
    }

    /**
     * 注销挑战消息广播
     */
    public void unRegisterPushReceiver(int pushType, PushMessageListener receiver){
        // Removal touches only the given type's list, and an emptied list stays in the map.
        if (receiver == null){
            return;
        }
        ArrayList<PushMessageListener> receivers = mReceivers.get(pushType);
        if (receivers != null && receivers.contains(receiver)){
            if (receivers.contains(receiver)){
                receivers.remove(receiver);
                mReceivers.put(pushType, receivers);
            }
        } else {
            // Logged both when the type has no list and when the listener was not registered under
            // it.
            NBFLog.e("this receiver is null");
        }
    }
}
