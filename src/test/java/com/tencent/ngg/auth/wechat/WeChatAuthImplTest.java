package com.tencent.ngg.auth.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.ngg.ServiceLocator;
import com.tencent.ngg.api.ResultCallback;
import com.tencent.ngg.api.auth.AuthManager;
import com.tencent.ngg.api.auth.NggLoginResult;
import com.tencent.ngg.utils.AppContext;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * WeChat sign-in through AuthManager: the request goes to the WeChat app with the app id the manifest declares, its answer
 * comes back through the callback activity.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatAuthImplTest {

    private Application app;
    private final List<NggLoginResult> results = new ArrayList<>();
    private final ResultCallback<NggLoginResult> callback = new ResultCallback<NggLoginResult>() {
        @Override
        public void onResult(NggLoginResult result) {
            results.add(result);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        ReflectionHelpers.setStaticField(ServiceLocator.class, "sInstance", null);
        AuthManager.init(app, null);
    }

    private void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    private void weChatAnswers(SendAuth.Resp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Robolectric.buildActivity(WeChatAgentActivity.class, new Intent().putExtras(extras)).create();
    }

    @Test
    public void signInCodeComesBackFromWeChat() {
        installWeChat();
        AuthManager.loginByTypeWithPermissions("WeChat", Collections.singletonList("snsapi_userinfo"), callback);

        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getPackage());
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));
        assertEquals("wx0001", toWeChat.getStringExtra("_wxapi_app_id"));
        assertEquals(0, results.size());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "CODE-42";
        weChatAnswers(resp);

        assertEquals(1, results.size());
        assertEquals(0, results.get(0).nggRetCode);
        assertEquals(2, results.get(0).loginType);
        assertEquals("CODE-42", results.get(0).wxCode);
    }

    @Test
    public void cancelInWeChatIsReported() {
        installWeChat();
        AuthManager.loginByTypeWithPermissions("WeChat", Collections.singletonList("snsapi_userinfo"), callback);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        weChatAnswers(resp);

        assertEquals(1, results.size());
        assertEquals(2, results.get(0).nggRetCode);
        assertNull(results.get(0).wxCode);
    }

    @Test
    public void withoutWeChatTheRequestFailsAtOnce() {
        AuthManager.loginByTypeWithPermissions("WeChat", Collections.singletonList("snsapi_userinfo"), callback);

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, results.size());
        assertEquals(11, results.get(0).nggRetCode);
    }

    @Test
    public void signInBeforeAnyChannelIsChosenReportsTheFailure() {
        ReflectionHelpers.setStaticField(AuthManager.class, "authBase", null);
        AuthManager.login(callback);

        assertEquals(1, results.size());
        assertEquals(17, results.get(0).nggRetCode);
    }
}
