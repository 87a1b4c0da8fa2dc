package com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.message;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.ngg.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The push module's record of received message ids: an id seen before is reported as a duplicate. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (another instrumentation set): the keep-alive connection kept in PlatformConnection's
// static field is built here against no gateway and must not reach the channel tests that start a gateway.
@Config(instrumentedPackages = "com.tencent.cgcore.network.push.keep_alive.core.common.platform")
public class MessageHandlerTest {

    @Test
    public void aMessageIdSeenBeforeIsADuplicate() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        SDKBaseInfo.initSDKBaseInfo(317, RuntimeEnvironment.getApplication(), "uuid-1");
        MessageHandler handler = new MessageHandler();

        assertFalse(handler.onReceiveMsg("10100|42"));
        assertTrue(handler.onReceiveMsg("10100|42"));
        assertFalse(handler.onReceiveMsg("10100|43"));
        assertFalse(handler.onReceiveMsg("plain-id"));
        assertTrue(new MessageHandler().onReceiveMsg("plain-id"));
    }
}
