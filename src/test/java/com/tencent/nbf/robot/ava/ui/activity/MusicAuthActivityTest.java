package com.tencent.nbf.robot.ava.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.AppAccountAuthCheckResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The music account page (link page music_authorize, from the settings): the bound account is shown, or the sign-in choices when none is bound. */
@RunWith(RobolectricTestRunner.class)
public class MusicAuthActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = PluginBackend.start();
        PluginBackend.signIn("u1");
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
    }

    private MusicAuthActivity open() {
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("music_authorize"));
        return Robolectric.buildActivity(MusicAuthActivity.class, link).setup().get();
    }

    @Test
    public void theBoundAccountIsShown() throws Exception {
        AppAccountAuthCheckResponse account = new AppAccountAuthCheckResponse();
        account.openId = "qq-77";
        account.nickName = "Ann";
        account.accountType = 1;
        server.store.keep("", "", account);

        MusicAuthActivity page = open();
        PluginBackend.waitFor(() -> page.findViewById(R.id.rl_auth).getVisibility() == View.VISIBLE);
        assertEquals("Ann", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(page.getString(R.string.music_auth_qq), ((TextView) page.findViewById(R.id.tv_auth_type)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.mRlRobot).getVisibility());
    }

    @Test
    public void withNoAccountTheSignInChoicesAreShown() {
        MusicAuthActivity page = open();
        PluginBackend.waitFor(() -> page.findViewById(R.id.mRlRobot).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.mRlRobot).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_auth).getVisibility());
    }
}
