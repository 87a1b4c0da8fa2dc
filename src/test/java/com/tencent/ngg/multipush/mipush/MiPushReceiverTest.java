package com.tencent.ngg.multipush.mipush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.api.download.RequestSender;
import com.tencent.ngg.multipush.MultiPushHelper;
import com.tencent.ngg.multipush.PushStores;
import com.tencent.ngg.multipush.cache.MultiPushCache;
import com.tencent.ngg.multipush.jce.BindVendorDeviceTokenRequest;
import com.tencent.ngg.multipush.receiver.MultiPushTransmitAction;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Xiaomi registration: the token the SDK reports is kept, bound to the app's server account with a
 * BindVendorDeviceTokenRequest, and relayed to the app as a register command result.
 */
@RunWith(RobolectricTestRunner.class)
public class MiPushReceiverTest {

    @Test
    public void aRegisterResultKeepsTheTokenAndBindsItOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushStores.install();
        final CountDownLatch sent = new CountDownLatch(1);
        final JceStruct[] request = new JceStruct[1];
        MultiPushHelper.setNetworkStrategy(new RequestSender() {
            @Override
            public int sendRequest2(JceStruct req, RequestCallback callback) {
                request[0] = req;
                sent.countDown();
                return 1;
            }
        });
        MultiPushHelper.init(app, false);

        Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
        intent.putExtra(PushMessageReceiver.KEY_COMMAND,
                new MiPushCommandMessage("register", Collections.singletonList("regid-1"), 0L, null));
        intent.putExtra(PushMessageReceiver.KEY_REGISTER, true);
        new MiPushReceiver().onReceive(app, intent);

        assertEquals("regid-1", MultiPushCache.getToken());
        assertEquals(1, MultiPushCache.getRegisterPlatform());
        assertTrue(sent.await(5, TimeUnit.SECONDS));
        BindVendorDeviceTokenRequest bind = (BindVendorDeviceTokenRequest) request[0];
        assertEquals("regid-1", bind.deviceToken);
        assertEquals(1, bind.platform);
        List<Intent> relayed = shadowOf(app).getBroadcastIntents();
        assertEquals(MultiPushTransmitAction.RECEIVE_COMMAND_RESULT, relayed.get(relayed.size() - 1).getAction());
    }

    @Test
    public void aFailedRegisterKeepsTheTokenAndIsRelayedAsAFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushStores.install();
        MultiPushHelper.init(app, false);
        MultiPushCache.putToken("regid-1");

        Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
        intent.putExtra(PushMessageReceiver.KEY_COMMAND,
                new MiPushCommandMessage("register", Collections.singletonList("failed"), 70000001L, "timeout"));
        intent.putExtra(PushMessageReceiver.KEY_REGISTER, true);
        new MiPushReceiver().onReceive(app, intent);

        assertEquals("regid-1", MultiPushCache.getToken());
        List<Intent> relayed = shadowOf(app).getBroadcastIntents();
        String result = relayed.get(relayed.size() - 1).getSerializableExtra("multi_push_data").toString();
        assertTrue(result, result.contains("resultCode=400"));
    }
}
