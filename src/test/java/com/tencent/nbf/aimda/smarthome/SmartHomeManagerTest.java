package com.tencent.nbf.aimda.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.tencent.ai.tvs.auth.ThirdPartyAuth;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.web.tms.TMSWebView;
import com.tencent.ai.tvs.web.tms.WebViewListener;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.aimda.BackendNbfApplication;
import com.tencent.nbf.aimda.login.LoginActivity;
import com.tencent.nbf.pluginframework.core.LinkStub;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.ngg.ServiceLocator;
import com.tencent.phone.trbt.R;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The smart home page: after a QQ sign-in it trades the sign-in for a TVS id with the TVS account service
 * (the stand-in the start runs) and then loads its web page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendNbfApplication.class)
public class SmartHomeManagerTest {

    @Test
    public void pageLoadsItsUrlAfterAQqSignIn() throws Exception {
        ReflectionHelpers.setStaticField(ServiceLocator.class, "sInstance", null);
        PluginBackend.installQq();
        // the user ticks the agreement, taps QQ, and QQ answers with a token
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PluginBackend.signInWithQq(login, "OPENID-7");

        // then opens the page by its link
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LinkStub.getInstance().forward(caller, "uniavatar://aimda?page=smart_home", null);
        SmartHomeActivity page = Robolectric.buildActivity(SmartHomeActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.n9)).getChildAt(0);
        PluginBackend.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);

        assertEquals("https://smarthome.example/smartHome", shadowOf(web).getLastLoadedUrl());
    }

    /** The smart home page's white title reads against its header. */
    @Test
    public void pageTitleReadsOnItsHeader() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        SmartHomeActivity page = Robolectric.buildActivity(SmartHomeActivity.class).setup().get();

        TextView title = page.findViewById(R.id.ec).findViewById(R.id.n4);
        assertEquals("智能家居", title.getText().toString());
        assertTrue(PluginBackend.contrast(title) >= 4.5);
    }

    /** A jsbridge call reaches the page's listener from a trusted page only, as a tmsjsbridge call does. */
    @Test
    public void onlyATrustedPageReachesTheListenerByJsbridge() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        SmartHomeActivity page = Robolectric.buildActivity(SmartHomeActivity.class).setup().get();
        TMSWebView web = (TMSWebView) ((ViewGroup) page.findViewById(R.id.n9)).getChildAt(0);
        List<String> calls = new ArrayList<>();
        web.setListener((WebViewListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebViewListener.class}, (proxy, m, args) -> {
                    if (m.getName().equals("onJsCall")) {
                        calls.add((String) args[0]);
                    }
                    return m.getReturnType() == boolean.class ? false : null;
                }));

        web.loadUrl("https://pages.example/a");
        shadowOf(web).getWebChromeClient().onJsPrompt(web, null, "", "jsbridge://[\"settings\",{}]", null);
        web.loadUrl("https://m.qq.com/a");
        shadowOf(web).getWebChromeClient().onJsPrompt(web, null, "", "jsbridge://[\"settings\",{}]", null);

        assertEquals("[settings]", calls.toString());
    }

    /** Cloud auth for a device the page knows no serial or guid of starts nothing and does not crash. */
    @Test
    public void cloudAuthWithoutTheDevicesSerialStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        AccountInfoManager.getInstance().load(app, "wx", "qq");
        AccountInfoManager.getInstance().writeQQOpenInfo("", "OPENID-7", "TOKEN", "", 0L);
        TVSDevice device = new TVSDevice();
        device.productId = "YOUR_PRODUCT_ID";

        ThirdPartyAuth.launchAuth(app, device, "Page", "key");

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
