package com.tencent.nbf.robot.ava.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The connect page needs the phone on Wi-Fi (or sharing a hotspot): without it the setup fails at once. */
@RunWith(RobolectricTestRunner.class)
public class SimpleConnectActivityTest {

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void phoneOffWifiFailsTheSetup() throws Exception {
        PluginBackend.start();
        PluginBackend.signIn("owner-12");
        Intent intent = new Intent().putExtra("wifiName", "Home").putExtra("wifiPassword", "secret123").putExtra("code", "");
        SimpleConnectActivity page = Robolectric.buildActivity(SimpleConnectActivity.class, intent).setup().get();

        assertEquals("激活失败", ((TextView) page.findViewById(R.id.mTvConnectLog)).getText().toString());
        assertEquals("重新激活", ((TextView) page.findViewById(R.id.mBtnConnect)).getText().toString());
    }
}
