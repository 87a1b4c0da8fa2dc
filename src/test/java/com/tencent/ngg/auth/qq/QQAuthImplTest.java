package com.tencent.ngg.auth.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import com.tencent.ngg.ServiceLocator;
import com.tencent.ngg.api.ResultCallback;
import com.tencent.ngg.api.auth.AuthManager;
import com.tencent.ngg.api.auth.NggLoginResult;
import com.tencent.ngg.base.NggProxyActivity;
import com.tencent.ngg.utils.AppContext;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** QQ sign-in through AuthManager: the proxy activity asks the QQ app and reads its answer from the activity result. */
@RunWith(RobolectricTestRunner.class)
public class QQAuthImplTest {

    private Application app;
    private final List<NggLoginResult> results = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        ReflectionHelpers.setStaticField(ServiceLocator.class, "sInstance", null);
        PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        own.applicationInfo.metaData = new Bundle();
        own.applicationInfo.metaData.putString("NGG_QQ_APP_ID", "1101");
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(app.getPackageManager()).installPackage(qq);
        AuthManager.init(app, null);
    }

    private Activity proxyActivity;
    private ActivityController<NggProxyActivity> proxyController;

    private ShadowActivity startSignIn() {
        AuthManager.loginByType("QQ", new ResultCallback<NggLoginResult>() {
            @Override
            public void onResult(NggLoginResult result) {
                results.add(result);
            }
        });
        Intent toProxy = shadowOf(app).getNextStartedActivity();
        proxyController = Robolectric.buildActivity(NggProxyActivity.class, toProxy).create();
        proxyActivity = proxyController.get();
        return shadowOf(proxyActivity);
    }

    @Test
    public void tokenFromQqSignsTheUserIn() throws Exception {
        ShadowActivity proxy = startSignIn();
        ShadowActivity.IntentForResult toQq = proxy.getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", toQq.intent.getPackage());
        assertEquals("get_simple_userinfo", toQq.intent.getStringExtra("scope"));

        JSONObject answer = new JSONObject().put("ret", 0).put("openid", "OPENID9").put("access_token", "TOKEN9")
                .put("pay_token", "PAY").put("pf", "desktop_m_qq").put("expires_in", "7776000")
                .put("expires_time", 1700000000000L).put("pfkey", "PFKEY").put("msg", "");
        proxy.receiveResult(toQq.intent, Activity.RESULT_OK, new Intent().putExtra("key_response", answer.toString()));

        assertEquals(1, results.size());
        NggLoginResult result = results.get(0);
        assertEquals(0, result.nggRetCode);
        assertEquals(3, result.loginType);
        assertEquals("OPENID9", result.openId);
        assertEquals("TOKEN9", result.accessToken);
        assertTrue(proxyActivity.isFinishing());
    }

    @Test
    public void cancelInQqIsReported() {
        ShadowActivity proxy = startSignIn();
        ShadowActivity.IntentForResult toQq = proxy.getNextStartedActivityForResult();

        proxy.receiveResult(toQq.intent, Activity.RESULT_CANCELED, null);

        assertEquals(1, results.size());
        assertEquals(2, results.get(0).nggRetCode);
    }

    @Test
    public void refusalOrIncompleteAnswerFromQqIsReportedAsFailure() throws Exception {
        JSONObject refused = new JSONObject().put("ret", 100030).put("msg", "user refused");
        JSONObject noOpenId = new JSONObject().put("ret", 0).put("access_token", "TOKEN9").put("pay_token", "PAY")
                .put("pf", "desktop_m_qq").put("expires_in", "7776000").put("expires_time", 1700000000000L);
        for (JSONObject answer : new JSONObject[] {refused, noOpenId}) {
            results.clear();
            ShadowActivity proxy = startSignIn();
            ShadowActivity.IntentForResult toQq = proxy.getNextStartedActivityForResult();
            proxy.receiveResult(toQq.intent, Activity.RESULT_OK, new Intent().putExtra("key_response", answer.toString()));

            assertEquals(answer.toString(), 1, results.size());
            assertEquals(9999, results.get(0).nggRetCode);
            assertTrue(proxyActivity.isFinishing());
            proxyController.destroy();
        }
    }
}
