package com.tencent.ngg.multipush.hwpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.huawei.hms.support.api.push.PushReceiver;
import com.tencent.ngg.multipush.entity.MultiPushMsg;
import com.tencent.ngg.multipush.receiver.MultiPushTransmitAction;
import com.tencent.ngg.multipush.receiver.TransmitDataManager;

import java.nio.charset.Charset;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A Huawei pass-through message, as the HMS broadcast brings it, is relayed inside the app as
 * com.tencent.ngg.multipush.ACTION_RECEIVE_MESSAGE for MultiPushReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class HwPushReceiverTest {

    private static MultiPushMsg relayed(Application app, String body) {
        Intent hms = new Intent(PushReceiver.ACTION_PUSH_MESSAGE);
        hms.putExtra("msg_data", body.getBytes(Charset.forName("UTF-8")));
        new HwPushReceiver().onReceive(app, hms);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(MultiPushTransmitAction.RECEIVE_MESSAGE, last.getAction());
        assertEquals(app.getPackageName(), last.getStringExtra("multi_push_pkg_name"));
        return (MultiPushMsg) TransmitDataManager.parsePushData(last);
    }

    @Test
    public void jsonContentAndPlatformInfoAreRelayed() {
        Application app = RuntimeEnvironment.getApplication();
        MultiPushMsg msg = relayed(app, "{\"content\":\"AAEC\",\"platformInfo\":\"hw\"}");

        assertEquals("AAEC", msg.getMsg());
        assertEquals("hw", msg.getKeyValue().get("platformInfo"));
    }

    @Test
    public void textThatIsNotJsonIsRelayedUnchanged() {
        Application app = RuntimeEnvironment.getApplication();
        MultiPushMsg msg = relayed(app, "plain text");

        assertEquals("plain text", msg.getMsg());
        assertTrue(msg.getKeyValue().isEmpty());
    }
}
