/*
 * Starts, status-checks and stops a service class loaded by name, and receives network pushes
 * through one shared static callback. initBattlePush registers that callback with NBFNetworkPush;
 * until it is called, the message routing below never runs. Incoming messages are sorted by
 * pushType: one value goes to the UI event dispatcher, two others are reported to NBFBeacon as a
 * true or false state, and any other type is dropped. The service methods swallow
 * ClassNotFoundException after printing it.
 */
package com.tencent.nbf.basecore.api.battlepush;

import android.app.Application;
import android.content.Intent;
import android.os.Message;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.networkpush.INBFNetworkPushCallback;
import com.tencent.nbf.basecore.api.networkpush.NBFNetworkPush;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.ngg.wupdata.jce.PushNotifyDetail;
import com.tencent.ngg.wupdata.jce.WSPushMsgReq;

public class BattlePushProxy {
    private static final String TAG = "BattlePushProxy";
    /**
     * Single callback instance shared by every registration; getPushType returns null and
     * notifications are ignored.
     */
    private static INBFNetworkPushCallback sPushCallback = new INBFNetworkPushCallback() {
        @Override
        public String getPushType() {
            return null;
        }

        @Override
        public void onReceiveMsg(WSPushMsgReq wsPushMsgReq) {
            if (wsPushMsgReq == null) {
                NBFLog.d(TAG, "onReceiveMsg wsPushMsgReq is null");
                return;
            }
            NBFLog.d(TAG, "onReceiveMsg:" + wsPushMsgReq.pushType);
            // Wraps the whole request in a pooled Message carrying the battle-push UI event code,
            // so dispatcher listeners can read the request from obj.
            if (wsPushMsgReq.pushType == 10100) {
                Message msg = Message.obtain();
                msg.what = NBFEventDispatcherEnum.UI_EVENT_RECEIVE_BATTLE_PUSH;
                msg.obj = wsPushMsgReq;
                NBFEventDispatcher.getInstance().dispatchMessage(msg);
            }else if (wsPushMsgReq.pushType == 10110) {
                // Types 10110 and 10111 only report the Battle_Push_State event, with true and
                // false respectively.
                NBFBeacon.report("Battle_Push_State", true);
            }else if (wsPushMsgReq.pushType == 10111) {
                NBFBeacon.report("Battle_Push_State", false);
            }
        }

        @Override
        public void onReceiveNotify(PushNotifyDetail pushNotifyDetail) {

        }
    };


    public static void startService() {
        NBFLog.d(TAG, "startBattlePushService processUid:" + android.os.Process.myPid() );
        try {
            Class<?> cls = Class.forName("com.tencent.nbf.aimda.battlepush.BattlePushService");
            final Application application = AppContextHolder.getApplication();
            application.startService(new Intent(application, cls));
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void checkStatus() {
        NBFLog.d(TAG, "checkStatus processUid:" + android.os.Process.myPid() );
        try {
            Class<?> cls = Class.forName("com.tencent.nbf.aimda.battlepush.BattlePushService");
            final Application application = AppContextHolder.getApplication();
            Intent intent = new Intent(application, cls);
            // Same start as startService but with a BattlePushCheck extra set to the string
            // "true"; the service is started if it is not already running.
            intent.putExtra("BattlePushCheck", "true");
            application.startService(intent);
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void stopService() {
        NBFLog.d(TAG, "stopBattlePushService processUid:" + android.os.Process.myPid() );
        try {
            Class<?> cls = Class.forName("com.tencent.nbf.aimda.battlepush.BattlePushService");
            final Application application = AppContextHolder.getApplication();
            application.stopService(new Intent(application, cls));
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void initBattlePush() {
        NBFLog.d(TAG, "initBattlePushService");
        // Must run before any push can reach sPushCallback.
        NBFNetworkPush.registerPushCallback(sPushCallback);
    }
}
