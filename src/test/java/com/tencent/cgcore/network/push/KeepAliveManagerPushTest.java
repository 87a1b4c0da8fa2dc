package com.tencent.cgcore.network.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.cgcore.network.push.keep_alive.core.access.AccessResponseImpl;
import com.tencent.cgcore.network.push.keep_alive.core.common.connection.client.DataPacket;
import com.tencent.ngg.api.network.JceStructWrapper;
import com.tencent.ngg.api.networkpush.NetworkPush;
import com.tencent.ngg.api.networkpush.PushCallback;
import com.tencent.ngg.wupdata.jce.ServerPushMsg;
import com.tencent.ngg.wupdata.jce.ServerPushMsgItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The keep-alive channel's push path: what the connection hands KeepAliveManager reaches the callbacks registered
 * through the "network_push" binder (NetworkPushImpl), on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveManagerPushTest {

    private final List<ServerPushMsgItem> received = new ArrayList<>();

    private final PushCallback callback = new PushCallback.PushCallbackStub() {
        @Override
        public void onReceivePushMsg(List<JceStructWrapper> messages) {
            for (JceStructWrapper wrapper : messages) {
                received.add((ServerPushMsgItem) wrapper.getStruct());
            }
        }

        @Override
        public void onReceivePushCmd(int seq, int errorCode, List<JceStructWrapper> responses) {
        }
    };

    private static DataPacket.RspFullPack pushOf(ServerPushMsgItem... items) {
        DataPacket.RspFullPack pack = new DataPacket.RspFullPack();
        pack.serverPushMsg = new ServerPushMsg();
        pack.serverPushMsg.payloadList = new ArrayList<>();
        for (ServerPushMsgItem item : items) {
            pack.serverPushMsg.payloadList.add(item);
        }
        return pack;
    }

    private static ServerPushMsgItem item(String msgId, byte[] content) {
        ServerPushMsgItem item = new ServerPushMsgItem();
        item.msgId = msgId;
        item.msgType = KeepAliveManager._E_PUSH_MSGTYPE_MESSAGE;
        item.content = content;
        return item;
    }

    private static void deliver(DataPacket.RspFullPack pack) {
        AccessResponseImpl response = new AccessResponseImpl(pack);
        response.parse();
        KeepAliveManager.getInstance().onReceivePush(response, (byte) 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushedMessagesReachTheCallbackRegisteredThroughTheBinder() throws Exception {
        NetworkPush service = NetworkPush.Stub.asInterface(new NetworkPushImpl(RuntimeEnvironment.getApplication()));
        service.registerPushCallback(callback);
        service.registerPushCallback(callback);

        deliver(pushOf(item("10100|1", new byte[]{1}), item("10100|2", new byte[]{2})));

        assertEquals(2, received.size());
        assertEquals("10100|1", received.get(0).msgId);
        assertEquals(2, received.get(1).content[0]);
        service.unregisterPushCallback(callback);
    }

    @Test
    public void aPushWithoutItemsReachesNoCallback() throws Exception {
        NetworkPush service = NetworkPush.Stub.asInterface(new NetworkPushImpl(RuntimeEnvironment.getApplication()));
        service.registerPushCallback(callback);

        deliver(pushOf());

        assertTrue(received.isEmpty());
        service.unregisterPushCallback(callback);
    }
}
