package com.tencent.nbf.robot.ava.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.nbf.pluginframework.core.NBFSettingsStub;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.temp.net.wifi.WifiPasswordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The simple Wi-Fi page asks for a password only for a secured network (the password checker's rule),
 * and fills in the one saved for that network.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleWifiSelectActivityTest {

    @Before
    public void setUp() throws Exception {
        PluginBackend.start();
        PluginBackend.signIn("owner-13");
        NBFSettingsStub.getInstance().init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void securedNetworkAsksForItsSavedPassword() {
        WifiPasswordStore.savePassword("Home", "secret123");
        StandardWifiSelectActivityTest.onWifi("Home", "[WPA2-PSK-CCMP][ESS]", 2437);
        SimpleWifiSelectActivity page = open();

        assertEquals(View.VISIBLE, page.findViewById(R.id.wifi_password_layout).getVisibility());
        assertEquals("secret123", ((EditText) page.findViewById(R.id.wifi_password)).getText().toString());
        assertTrue(page.findViewById(R.id.next_button).isEnabled());
    }

    @Test
    public void openNetworkNeedsNoPassword() {
        StandardWifiSelectActivityTest.onWifi("Cafe", "[ESS]", 2412);
        SimpleWifiSelectActivity page = open();

        assertEquals(View.GONE, page.findViewById(R.id.wifi_password_layout).getVisibility());
        assertTrue(page.findViewById(R.id.next_button).isEnabled());
    }

    private static SimpleWifiSelectActivity open() {
        SimpleWifiSelectActivity page = Robolectric.buildActivity(SimpleWifiSelectActivity.class).setup().get();
        TextView name = page.findViewById(R.id.wifi_name);
        PluginBackend.waitFor(() -> name.getText().length() > 0);
        return page;
    }
}
