package com.tencent.nbf.aimda.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.nbf.aimda.BackendNbfApplication;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.link.LinkProxy;
import com.tencent.nbf.basecore.link.LinkReceiver;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.PluginLinkReceiver;
import com.tencent.ngg.ServiceLocator;
import com.tencent.phone.trbt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * QQ sign-in on the login page: the QQ app answers with a token, the backend stand-in returns the
 * user and the device list, and the page sends the user on by link (main frame, or device setup
 * for a user without a device).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendNbfApplication.class)
public class LoginActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NBFSettings.set("key_tourist_enter_main", false);
        // the plug-in's links are recorded here (the pages themselves are the plug-in's)
        LinkProxy.getInstance().unRegisterLinkReceiver("AvatarAva", links);
        LinkProxy.getInstance().registerLinkReceiver("AvatarAva", links);
        ReflectionHelpers.setStaticField(ServiceLocator.class, "sInstance", null);
        PluginBackend.installQq();
    }

    @After
    public void signOut() {
        ReflectionHelpers.setField(NBFAuthStub.getInstance(), "mBizUserInfo", null);
        PluginLinkReceiver plugin = new PluginLinkReceiver();
        LinkProxy.getInstance().unRegisterLinkReceiver("AvatarAva", plugin);
        LinkProxy.getInstance().registerLinkReceiver("AvatarAva", plugin);
    }

    /** Records the links sent to the plug-in. */
    private static class Links implements LinkReceiver {
        final List<String> uris = new ArrayList<>();
        final List<Bundle> extras = new ArrayList<>();

        @Override
        public void onLink(Context context, String uri, Bundle bundle) {
            uris.add(uri);
            extras.add(bundle);
        }

        @Override
        public List<String> getLinkHost() {
            return Collections.singletonList("AvatarAva");
        }
    }

    private final Links links = new Links();

    @Test
    public void userWithADeviceReachesTheMainFrame() throws Exception {
        BoxBasicInfo box = new BoxBasicInfo();
        box.sn = "BOX-1";
        box.name = "Ava";
        BackendNbfApplication.server.store.keep("OPENID-1", "", box);
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();

        PluginBackend.signInWithQq(page, "OPENID-1");

        assertEquals(Collections.singletonList("uniavatar://AvatarAva?page=mainframe"), links.uris);
        assertTrue(page.isFinishing());
        assertEquals("OPENID-1", NBFAuthStub.getInstance().getBizUserInfo().uid);
    }

    @Test
    public void newUserWithoutADeviceIsSentToDeviceSetup() throws Exception {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();

        PluginBackend.signInWithQq(page, "OPENID-2");

        assertEquals(Collections.singletonList("uniavatar://AvatarAva?page=deviceAdd"), links.uris);
        assertEquals("1", links.extras.get(0).getString("show_not_buy_temp"));
    }

    @Test
    public void noSignInUntilTheAgreementIsTicked() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();

        page.findViewById(R.id.dp).performClick();

        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNull("no sign-in started", started.getComponent());
        }
        assertFalse(page.isFinishing());
        assertTrue(links.uris.isEmpty());
    }

    /** The QQ app is asked with the app id that the manifest declares. */
    @Test
    public void qqIsAskedWithTheManifestsAppId() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent toQq = PluginBackend.askQq(page).getNextStartedActivityForResult().intent;

        assertEquals("qq0001", toQq.getStringExtra("client_id"));
    }

    /** The page plays its animation (the splash asset has a shape) and shows the QQ button and the agreement box below it. */
    @Test
    public void animationQqButtonAndAgreementShow() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LottieAnimationView animation = page.findViewById(R.id.g2);
        PluginBackend.waitFor(() -> animation.getComposition() != null);
        PluginBackend.layout(page.getWindow().getDecorView());

        assertFalse(animation.getComposition().getLayers().isEmpty());
        assertTrue(PluginBackend.onScreen(animation));
        assertTrue(PluginBackend.onScreen(page.findViewById(R.id.dp)));
        assertTrue(PluginBackend.onScreen(page.findViewById(R.id.mg)));
    }
}
