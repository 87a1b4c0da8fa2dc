package com.tencent.nbf.robot.ava.voiceprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Voice payment (link page voice_pay_open): the terms must be accepted before the payment service opens. */
@RunWith(RobolectricTestRunner.class)
public class VoicePaySetActivityTest {

    @Before
    public void setUp() throws Exception {
        PluginBackend.start();
        PluginBackend.signIn("u1");
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
    }

    @Test
    public void theTermsMustBeAcceptedBeforeThePaymentServiceOpens() throws Exception {
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("voice_pay_open"));
        VoicePaySetActivity page = Robolectric.buildActivity(VoicePaySetActivity.class, link).setup().get();
        PluginBackend.waitFor(() -> page.findViewById(R.id.rl_container).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.tv_voice_pay_open).performClick();
        assertEquals(page.getString(R.string.provision_uncheck_tips),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        assertNull(shadowOf(page).getNextStartedActivity());

        // accepted, with no WeChat installed: its download page opens (a second tap counts after the page's double-tap guard)
        Thread.sleep(1100);
        page.findViewById(R.id.tv_check).performClick();
        page.findViewById(R.id.tv_voice_pay_open).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("com.tencent.mm", next.getData().getQueryParameter("pkgname"));
    }
}
