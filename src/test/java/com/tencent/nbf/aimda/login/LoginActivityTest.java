package com.tencent.nbf.aimda.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.nbf.aimda.BackendNbfApplication;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.ngg.ServiceLocator;
import com.tencent.ngg.base.NggProxyActivity;
import com.tencent.phone.trbt.R;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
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
        ReflectionHelpers.setStaticField(ServiceLocator.class, "sInstance", null);
        PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (own.applicationInfo.metaData == null) own.applicationInfo.metaData = new Bundle();
        own.applicationInfo.metaData.putString("NGG_QQ_APP_ID", "1101");
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(app.getPackageManager()).installPackage(qq);
    }

    @After
    public void signOut() {
        ReflectionHelpers.setField(NBFAuthStub.getInstance(), "mBizUserInfo", null);
    }

    /** The user ticks the agreement, taps QQ and QQ answers for openId; returns the page started next. */
    private Intent signInWithQq(LoginActivity page, String openId) throws Exception {
        page.findViewById(R.id.mg).performClick();
        page.findViewById(R.id.dp).performClick();
        Activity proxyActivity = Robolectric.buildActivity(NggProxyActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
        ShadowActivity proxy = shadowOf(proxyActivity);
        ShadowActivity.IntentForResult toQq = proxy.getNextStartedActivityForResult();
        JSONObject answer = new JSONObject().put("ret", 0).put("openid", openId).put("access_token", "TOKEN-" + openId)
                .put("pay_token", "PAY").put("pf", "desktop_m_qq").put("expires_in", "7776000")
                .put("expires_time", System.currentTimeMillis()).put("pfkey", "PFKEY").put("msg", "");
        proxy.receiveResult(toQq.intent, Activity.RESULT_OK, new Intent().putExtra("key_response", answer.toString()));
        for (int i = 0; i < 50 && !page.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent next = shadowOf(page).getNextStartedActivity();
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void userWithADeviceReachesTheMainFrame() throws Exception {
        BoxBasicInfo box = new BoxBasicInfo();
        box.sn = "BOX-1";
        box.name = "Ava";
        BackendNbfApplication.server.store.keep("OPENID-1", "", box);
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent next = signInWithQq(page, "OPENID-1");

        assertEquals("mainframe", next.getStringExtra("page"));
        assertEquals("com.tencent.nbf.robot.ava", next.getStringExtra("package"));
        assertEquals("OPENID-1", NBFAuthStub.getInstance().getBizUserInfo().uid);
    }

    @Test
    public void newUserWithoutADeviceIsSentToDeviceSetup() throws Exception {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent next = signInWithQq(page, "OPENID-2");

        assertEquals("deviceAdd", next.getStringExtra("page"));
        assertEquals("1", next.getStringExtra("show_not_buy_temp"));
    }

    @Test
    public void noSignInUntilTheAgreementIsTicked() {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();

        page.findViewById(R.id.dp).performClick();

        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }
}
