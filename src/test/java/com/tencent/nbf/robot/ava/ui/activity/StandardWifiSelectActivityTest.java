package com.tencent.nbf.robot.ava.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.text.TextUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.temp.net.ble.WifiConfigBleManager;
import com.tencent.nbf.robot.ava.temp.net.ble.WifiConfigGattCallback;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Giving a speaker the phone's Wi-Fi, from the Wi-Fi page the connect guide opens: the network the
 * phone is on is chosen, its password typed, and the connect page hands name, password and pairing
 * code to the speaker over the BLE setup service; once the speaker has bound itself the page says so.
 */
@RunWith(RobolectricTestRunner.class)
public class StandardWifiSelectActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = PluginBackend.start();
        PluginBackend.signIn("owner-11");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The phone is on this network, the only one its scan sees. */
    static void onWifi(String ssid, String capabilities, int frequency) {
        Application app = RuntimeEnvironment.getApplication();
        ScanResult network = new ScanResult();
        network.SSID = ssid;
        network.capabilities = capabilities;
        network.frequency = frequency;
        WifiManager wifi = app.getSystemService(WifiManager.class);
        shadowOf(wifi).setScanResults(Collections.singletonList(network));
        WifiInfo on = ShadowWifiInfo.newInstance();
        shadowOf(on).setSSID(ssid);
        shadowOf(on).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(on);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void speakerGetsTheWifiOverBleAndIsBound() throws Exception {
        onWifi("Home", "[WPA2-PSK-CCMP][ESS]", 2437);
        Intent intent = new Intent().putExtra("intent_type", false);
        StandardWifiSelectActivity page = Robolectric.buildActivity(StandardWifiSelectActivity.class, intent).setup().get();
        PluginBackend.waitFor(() -> "Home".contentEquals(((TextView) page.findViewById(R.id.wifi_name)).getText()));
        ((EditText) page.findViewById(R.id.wifi_password)).setText("secret123");
        PluginBackend.waitFor(() -> !TextUtils.isEmpty(ReflectionHelpers.getField(page, "mCode")));
        page.findViewById(R.id.tv_next).performClick();
        SimpleConnectActivity connect = PluginBackend.next(page, SimpleConnectActivity.class);
        PluginBackend.waitFor(() -> ReflectionHelpers.getField(WifiConfigBleManager.INSTANCE, "gattServer") != null);

        // the speaker reads the Wi-Fi name, password and pairing code from the setup service
        BluetoothGattServer gattServer = ReflectionHelpers.getField(WifiConfigBleManager.INSTANCE, "gattServer");
        String ssid = read(gattServer, "00002a29"), password = read(gattServer, "00002a24"), code = read(gattServer, "00002a25");
        assertEquals("Home", ssid);
        assertEquals("secret123", password);
        assertEquals(ReflectionHelpers.getField(page, "mCode"), code);

        // then joins the Wi-Fi and binds itself to the user the code was issued for
        BoxBasicInfo box = new BoxBasicInfo();
        box.sn = "B7654321";
        box.botId = 77;
        server.store.keep("owner-11", "", box);
        TextView log = connect.findViewById(R.id.mTvConnectLog);
        PluginBackend.waitFor(() -> "激活成功".contentEquals(log.getText()));
        assertEquals("激活成功", log.getText().toString());
    }

    @Test
    public void aFiveGigahertzNetworkIsToldUnsupported() throws Exception {
        onWifi("Office5G", "[WPA2-PSK-CCMP][ESS]", 5180);
        Robolectric.buildActivity(StandardWifiSelectActivity.class, new Intent()).setup();
        // each fresh scan still finds no 2.4 GHz signal; the check gives up after its retries
        for (int scan = 0; scan < 5; scan++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        PluginBackend.waitFor(() -> "当前WiFi为5G频段，暂不支持".equals(toast()));
        assertEquals("当前WiFi为5G频段，暂不支持", toast());
    }

    @Test
    public void aWpa3NetworkAsksForItsPassword() {
        onWifi("Home", "[RSN-SAE-CCMP][ESS]", 2437);
        StandardWifiSelectActivity page = Robolectric.buildActivity(StandardWifiSelectActivity.class, new Intent()).setup().get();
        PluginBackend.waitFor(() -> "Home".contentEquals(((TextView) page.findViewById(R.id.wifi_name)).getText()));

        assertEquals(View.VISIBLE, page.findViewById(R.id.mLlPwd).getVisibility());
    }

    @Test
    public void aPasswordLongerThanOneReadReachesTheSpeakerWhole() {
        Application app = RuntimeEnvironment.getApplication();
        WifiConfigGattCallback setup = new WifiConfigGattCallback();
        BluetoothGattServer gattServer = app.getSystemService(BluetoothManager.class).openGattServer(app, setup);
        setup.setData("Home", "correct-horse-battery-staple", "123456");
        setup.setupServices(gattServer);
        BluetoothGattCharacteristic c = gattServer.getService(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"))
                .getCharacteristic(UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb"));
        BluetoothDevice speaker = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // one answer carries at most 22 bytes (the default MTU less one); the speaker reads on from there
        setup.onCharacteristicReadRequest(speaker, 1, 0, c);
        setup.onCharacteristicReadRequest(speaker, 2, 22, c);

        List<byte[]> answers = shadowOf(gattServer).getResponses();
        assertEquals("correct-horse-battery-staple", new String(Arrays.copyOf(answers.get(0), 22), StandardCharsets.UTF_8)
                + new String(answers.get(1), StandardCharsets.UTF_8));
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private static String read(BluetoothGattServer gattServer, String shortUuid) {
        BluetoothGattCharacteristic c = gattServer.getService(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"))
                .getCharacteristic(UUID.fromString(shortUuid + "-0000-1000-8000-00805f9b34fb"));
        shadowOf(gattServer).getGattServerCallback().onCharacteristicReadRequest(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), 1, 0, c);
        return new String(c.getValue(), StandardCharsets.UTF_8);
    }
}
