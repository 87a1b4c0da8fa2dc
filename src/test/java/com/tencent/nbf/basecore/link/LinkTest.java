package com.tencent.nbf.basecore.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.nbf.pluginframework.core.LinkStub;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * A link built by LinkUtils (uniavatar://host?page=...) is forwarded to the receiver registered
 * for its host, with the caller's values in the Bundle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkTest {

    static class Receiver implements LinkReceiver {
        String uri;
        Bundle extras;

        @Override
        public void onLink(Context context, String uri, Bundle extras) {
            this.uri = uri;
            this.extras = extras;
        }

        @Override
        public List<String> getLinkHost() {
            return Collections.singletonList(LinkConstants.SCHEME_PLUGIN_AVA);
        }
    }

    @Before
    public void freshLinkStub() {
        // an earlier test in this JVM may have started the app, whose plug-in registered its own receiver
        ReflectionHelpers.setStaticField(LinkStub.class, "instance", null);
    }

    @Test
    public void builtLinkReachesTheReceiverOfItsHost() {
        String url = LinkUtils.generateURI(LinkConstants.SCHEME_PLUGIN_AVA, "mainframe");
        assertEquals("uniavatar://AvatarAva?page=mainframe", url);

        Receiver receiver = new Receiver();
        LinkStub.getInstance().registerLinkReceiver(receiver);
        Bundle extras = new Bundle();
        extras.putString("deviceId", "box-1");

        assertTrue(LinkStub.getInstance().forward(RuntimeEnvironment.getApplication(), url, extras));
        assertEquals("mainframe", Uri.parse(receiver.uri).getQueryParameter("page"));
        assertEquals("box-1", receiver.extras.getString("deviceId"));
    }

    @Test
    public void linkWithoutReceiverOrHostIsNotTaken() {
        assertFalse(LinkStub.getInstance().forward(RuntimeEnvironment.getApplication(),
                LinkUtils.generateURI("nobody", "x"), null));
        assertFalse(LinkStub.getInstance().forward(RuntimeEnvironment.getApplication(), "", null));
    }
}
