package com.tencent.nbf.multipush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.utils.ApkUtils;
import com.tencent.nbf.pluginframework.core.NBFNetworkPushStub;
import com.tencent.nbf.pluginframework.plugin.NBFPluginManager;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.PluginPushReceiver;
import com.tencent.nbf.robot.ava.battlevideo.BattleVideoActivity;
import com.tencent.ngg.multipush.MultiPushHelper;
import com.tencent.ngg.multipush.mipush.MiPushReceiver;
import com.tencent.ngg.multipush.oppopush.OppoPushService;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.wupdata.jce.PushNotifyDetail;
import com.tencent.ngg.wupdata.jce.ServerPushMsg;
import com.tencent.ngg.wupdata.jce.ServerPushMsgItem;
import com.tencent.plugin.pub.activity.MiddleActivityForPlugin;
import com.tencent.shell.plugin.framework.PluginClassResolver;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A Xiaomi pass-through message carrying a plug-in notification (PUSH_TYPE 10108) goes MiPushReceiver ->
 * MultiPushReceiver -> MultiPushManager -> NBFNetworkPushStub -> the plug-in's PluginPushReceiver, which shows a
 * notification whose click opens MiddleActivityForPlugin with the notification's link. An Oppo message comes the same
 * way through OppoPushService, and its notification's click opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorPushNotificationTest {

    private static String vendorPayload(String pushType, String androidUri) {
        PushNotifyDetail notify = new PushNotifyDetail();
        notify.title = "Battle review";
        notify.content = "Your review is ready";
        notify.activityParam = new HashMap<>();
        notify.activityParam.put("PUSH_TYPE", pushType);
        notify.activityParam.put("androidUri", androidUri);
        ServerPushMsgItem item = new ServerPushMsgItem();
        item.msgId = "10108|1";
        item.msgType = NBFNetworkPushStub._E_PUSH_MSGTYPE_NOTIFY;
        item.notifyContent = notify;
        ServerPushMsg msg = new ServerPushMsg();
        msg.payloadList = new ArrayList<>();
        msg.payloadList.add(item);
        return Base64.encodeToString(JceCodec.encodeStruct(msg), Base64.DEFAULT);
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
        // marked loaded without loading it (vendorPushJoined), the plug-in would never finish a real load after
        ReflectionHelpers.setField(NBFPluginManager.getInstance(), "loaded", false);
    }

    /** The app in the background with vendor push joined to the plug-in's push receiver, as the start and loading the plug-in leave it. */
    private static void vendorPushJoined(Application app) {
        AppContextHolder.init(app);
        ApkUtils.setAppForeground(app, false);
        MultiPushHelper.setSelfPushStrategy(SelfPushManager.getInstance());
        MultiPushHelper.setCacheStrategy(PushCacheManager.getInstance());
        MultiPushHelper.init(app, false);
        // What loading the plug-in does: the plug-in's push receiver registers for its range and loading completes.
        NBFNetworkPushStub stub = NBFNetworkPushStub.getInstance();
        stub.registerPushCallback("10100", "com.tencent.nbf.robot.ava", PluginPushReceiver.getInstance());
        ReflectionHelpers.setField(NBFPluginManager.getInstance(), "loaded", true);
        MultiPushManager.getInstance().setCallback(stub.new PushStubCallback());
    }

    @Test
    public void aVendorMessageBecomesANotificationThatOpensTheLinkedScreen() {
        Application app = RuntimeEnvironment.getApplication();
        vendorPushJoined(app);

        Intent xiaomi = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
        xiaomi.putExtra(PushMessageReceiver.KEY_MESSAGE, new MiPushMessage(0, null, null,
                vendorPayload("10108", "uniavatar://AvatarAva?page=battle_review"), null));
        new MiPushReceiver().onReceive(app, xiaomi);
        List<Intent> relayed = shadowOf(app).getBroadcastIntents();
        new MultiPushReceiver().onReceive(app, relayed.get(relayed.size() - 1));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        Intent click = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MiddleActivityForPlugin.class.getName(), click.getComponent().getClassName());
        assertEquals("uniavatar://AvatarAva?page=battle_review", click.getStringExtra("tmast"));
    }

    @Test
    public void anOppoMessageOpensItsPage() throws Exception {
        Application app = PluginBackend.loadPlugin();
        PluginBackend.start();
        PluginBackend.signIn("u1");
        PluginBackend.ownSpeaker("u1");
        vendorPushJoined(app);

        Intent oppo = new Intent().putExtra("content", vendorPayload("10101", "uniavatar://AvatarAva?page=battlevideo"));
        Robolectric.buildService(OppoPushService.class, oppo).create().startCommand(0, 1);

        // the relayed broadcast reaches the app's MultiPushReceiver, registered from the manifest
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        Intent page = PluginBackend.tapNotification(shown.get(0));
        assertEquals(BattleVideoActivity.class, PluginClassResolver.loadComponentClass(page.getComponent().getClassName(), false));
    }
}
