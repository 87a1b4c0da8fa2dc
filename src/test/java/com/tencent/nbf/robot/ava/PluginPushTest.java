package com.tencent.nbf.robot.ava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.utils.ApkUtils;
import com.tencent.nbf.pluginframework.core.NBFNetworkPushStub;
import com.tencent.nbf.pluginframework.plugin.NBFPluginManager;
import com.tencent.nbf.robot.ava.battlereview.BattleListActivity;
import com.tencent.ngg.api.network.JceStructWrappers;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.wupdata.jce.PushNotifyDetail;
import com.tencent.ngg.wupdata.jce.ServerPushMsgItem;
import com.tencent.ngg.wupdata.jce.WSPushMsgReq;
import com.tencent.plugin.pub.activity.MiddleActivityForPlugin;
import com.tencent.shell.plugin.framework.PluginClassResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Gateway pushes of the plug-in's range (type 10100 and its sub-types) go from the host's push stub to
 * the plug-in's PluginPushReceiver, registered when the plug-in loads, and on to the sub-type's handler; a tap on
 * the notification it shows opens the linked page.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginPushTest {
    private Application app;
    private NBFNetworkPushStub stub;

    @Before
    public void pluginLoaded() throws Exception {
        app = PluginBackend.loadPlugin();
        stub = NBFNetworkPushStub.getInstance();
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    private void deliver(ServerPushMsgItem item) {
        stub.new PushStubCallback().onReceivePushMsg(JceStructWrappers.toWrappers(Collections.singletonList(item)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void contentPushReachesTheMainFrameEvent() {
        List<Object> heard = new ArrayList<>();
        INBFEventListener listener = (Message msg) -> heard.add(msg.obj);
        NBFEventController.getInstance().addEventListener(100012, listener);
        WSPushMsgReq push = new WSPushMsgReq();
        push.pushType = 10104;
        push.msg = "{\"card\":7}";
        ServerPushMsgItem item = new ServerPushMsgItem();
        item.msgType = NBFNetworkPushStub._E_PUSH_MSGTYPE_MESSAGE;
        item.content = JceCodec.encodeStruct(push);

        deliver(item);
        NBFEventController.getInstance().removeEventListener(100012, listener);

        assertEquals(1, heard.size());
        assertEquals("{\"card\":7}", ((WSPushMsgReq) heard.get(0)).msg);
    }

    @Test
    public void aBatchThatArrivesBeforeThePlugInHasLoadedIsDeliveredWhole() {
        List<Object> heard = new ArrayList<>();
        INBFEventListener listener = (Message msg) -> heard.add(((WSPushMsgReq) msg.obj).msg);
        NBFEventController.getInstance().addEventListener(100012, listener);
        List<ServerPushMsgItem> batch = new ArrayList<>();
        for (String msg : new String[]{"{\"card\":1}", "{\"card\":2}"}) {
            WSPushMsgReq push = new WSPushMsgReq();
            push.pushType = 10104;
            push.msg = msg;
            ServerPushMsgItem item = new ServerPushMsgItem();
            item.msgType = NBFNetworkPushStub._E_PUSH_MSGTYPE_MESSAGE;
            item.content = JceCodec.encodeStruct(push);
            batch.add(item);
        }

        // as while the plug-in still loads; the host replays what it kept once it has
        ReflectionHelpers.setField(NBFPluginManager.getInstance(), "loaded", false);
        stub.new PushStubCallback().onReceivePushMsg(JceStructWrappers.toWrappers(batch));
        ReflectionHelpers.setField(NBFPluginManager.getInstance(), "loaded", true);
        stub.consumeMsg();
        shadowOf(Looper.getMainLooper()).idle();
        NBFEventController.getInstance().removeEventListener(100012, listener);

        assertEquals(Arrays.asList("{\"card\":1}", "{\"card\":2}"), heard);
    }

    private static ServerPushMsgItem battleVideoNotice() {
        PushNotifyDetail notify = new PushNotifyDetail();
        notify.title = "New battle video";
        notify.content = "Your last game is ready";
        notify.activityParam = new HashMap<>();
        notify.activityParam.put("PUSH_TYPE", "10101");
        notify.activityParam.put("androidUri", "uniavatar://AvatarAva?page=battlevideo");
        notify.activityParam.put("taskId", "task-9");
        ServerPushMsgItem item = new ServerPushMsgItem();
        item.msgType = NBFNetworkPushStub._E_PUSH_MSGTYPE_NOTIFY;
        item.notifyContent = notify;
        return item;
    }

    @Test
    public void battleVideoNoticeInTheBackgroundIsANotificationToItsPage() {
        ApkUtils.setAppForeground(app, false);
        deliver(battleVideoNotice());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        Intent click = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MiddleActivityForPlugin.class.getName(), click.getComponent().getClassName());
        assertEquals("uniavatar://AvatarAva?page=battlevideo", click.getStringExtra("tmast"));
        assertEquals("task-9", click.getStringExtra("extra_push_id"));
    }

    @Test
    public void noticesInTheBackgroundAreShownThroughOneChannel() {
        ApkUtils.setAppForeground(app, false);
        deliver(battleVideoNotice());
        deliver(battleVideoNotice());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(2, shown.size());
        assertEquals(shown.get(0).getChannelId(), shown.get(1).getChannelId());
    }

    @Test
    public void battleVideoNoticeInTheForegroundOnlyMarksTheRedDot() {
        List<Integer> heard = new ArrayList<>();
        INBFEventListener listener = (Message msg) -> heard.add(msg.what);
        NBFEventController.getInstance().addEventListener(100009, listener);
        ApkUtils.setAppForeground(app, true);

        deliver(battleVideoNotice());
        NBFEventController.getInstance().removeEventListener(100009, listener);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertEquals(Collections.singletonList(100009), heard);
    }

    @Test
    public void reviewNoticeClickOpensTheReviewPage() throws Exception {
        PluginBackend.start();
        PluginBackend.signIn("u1");
        PluginBackend.ownSpeaker("u1");
        ApkUtils.setAppForeground(app, false);
        PushNotifyDetail notify = new PushNotifyDetail();
        notify.title = "Battle review";
        notify.content = "Your review is ready";
        notify.activityParam = new HashMap<>();
        notify.activityParam.put("PUSH_TYPE", "10108");
        notify.activityParam.put("androidUri", "uniavatar://AvatarAva?page=battle_review");
        ServerPushMsgItem item = new ServerPushMsgItem();
        item.msgType = NBFNetworkPushStub._E_PUSH_MSGTYPE_NOTIFY;
        item.notifyContent = notify;
        deliver(item);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent page = PluginBackend.tapNotification(shadowOf(nm).getAllNotifications().get(0));
        assertEquals(BattleListActivity.class, PluginClassResolver.loadComponentClass(page.getComponent().getClassName(), false));
    }
}
