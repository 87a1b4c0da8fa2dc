package com.tencent.nbf.robot.ava.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.nbf.aimda.webview.TxWebViewContainer;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The feedback page (link page feedback) opens the feedback form for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void opensTheFeedbackForm() throws Exception {
        PluginBackend.start();
        PluginBackend.signIn("owner-3");
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("feedback"));
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class, link).setup().get();

        assertEquals(page.getString(R.string.setting_feedback_title),
                ((TextView) page.findViewById(R.id.hv_more_function_detail).findViewById(R.id.hv_title_tv)).getText().toString());
        TxWebViewContainer form = page.findViewById(R.id.wv_feedback);
        // the address the form was posted to (the web view of a test loads nothing)
        assertEquals("https://feedback.example/product/YOUR_PRODUCT_ID", ReflectionHelpers.getField(form, "url"));
    }
}
