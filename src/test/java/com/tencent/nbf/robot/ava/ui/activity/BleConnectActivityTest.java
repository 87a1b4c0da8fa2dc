package com.tencent.nbf.robot.ava.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Activating a speaker over Bluetooth from the page the Bluetooth setting page opens (DEV_NAME = the
 * speaker's MAC): the speaker is found by a BLE scan, answers its serial, MAC, version and box SN over
 * GATT, is bound to the user by the backend and gets its token written back.
 */
@RunWith(RobolectricTestRunner.class)
public class BleConnectActivityTest {
    private static final UUID SERVICE = UUID.fromString("00005050-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("00005051-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("00005052-0000-1000-8000-00805f9b34fb");
    private BluetoothAdapter adapter;
    private BackendServer server;
    private BluetoothGatt gatt;

    @Before
    public void setUp() throws Exception {
        server = PluginBackend.start();
        PluginBackend.signIn("owner-10");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void speakerFoundOverBleIsBoundAndGetsItsToken() {
        BleConnectActivity page = open();
        // while it scans, the page says it is activating
        PluginBackend.layout(page.getWindow().getDecorView());
        TextView title = page.findViewById(R.id.common_title_bar);
        assertEquals(page.getString(R.string.ble_connect_activating), title.getText().toString());
        assertTrue(title.getWidth() > 0);
        activate(page);

        assertEquals("激活成功", ((TextView) page.findViewById(R.id.common_title_bar)).getText().toString());
        List<?> bound = server.store.stored("owner-10", BoxBasicInfo.class);
        assertEquals(1, bound.size());
        assertEquals("A1234567", ((BoxBasicInfo) bound.get(0)).sn);
        // the last command written is the token write (command 0x0b) carrying the 32-character token the backend issued
        byte[] written = lastWrite(gatt);
        assertEquals(0x0b, written[7]);
        assertTrue(new String(written, 10, 32, StandardCharsets.US_ASCII).matches("[0-9a-f]{32}"));
    }

    @Test
    public void speakerBoundByAnotherUserIsRefused() throws Exception {
        BoxBasicInfo theirs = new BoxBasicInfo();
        theirs.sn = "A1234567";
        server.store.keep("someone-else", "", theirs);

        BleConnectActivity page = activate();

        assertEquals("激活失败", ((TextView) page.findViewById(R.id.common_title_bar)).getText().toString());
        assertEquals("后台激活设备失败\n请确认连接的王者音箱", ((TextView) page.findViewById(R.id.subtitle_text)).getText().toString());
        assertTrue(server.store.stored("owner-10", BoxBasicInfo.class).isEmpty());
    }

    /** Opens the page, lets the speaker answer each command it writes, and waits for the result. */
    private BleConnectActivity activate() {
        return activate(open());
    }

    private BleConnectActivity activate(BleConnectActivity page) {
        BluetoothDevice speaker = advertise("00:11:22:33:1A:2B", "Ava_1A2B");
        gatt = connect(speaker);
        BluetoothGattCharacteristic notify = gatt.getService(SERVICE).getCharacteristic(NOTIFY);
        byte[] seen = null;
        for (int command = 0; command < 5 && page.findViewById(R.id.done_button).getVisibility() != View.VISIBLE; command++) {
            final byte[] before = seen;
            PluginBackend.waitFor(() -> lastWrite(gatt) != before || page.findViewById(R.id.done_button).getVisibility() == View.VISIBLE);
            seen = lastWrite(gatt);
            notify.setValue(frame("A1234567".getBytes(StandardCharsets.UTF_8)));
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        }
        PluginBackend.waitFor(() -> page.findViewById(R.id.done_button).getVisibility() == View.VISIBLE);
        return page;
    }

    private BleConnectActivity open() {
        Intent intent = new Intent().putExtra("key_first", true).putExtra("DEV_NAME", "001122331A2B");
        return Robolectric.buildActivity(BleConnectActivity.class, intent).setup().get();
    }

    private BluetoothDevice advertise(String mac, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(device, -50, new byte[0]);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return device;
    }

    /** The speaker's GATT: its service, then the connection the app asked for. */
    private BluetoothGatt connect(BluetoothDevice speaker) {
        BluetoothGatt gatt = shadowOf(speaker).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        shadow.getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        PluginBackend.waitFor(() -> gatt.getService(SERVICE) != null && lastWrite(gatt) != null);
        return gatt;
    }

    private static byte[] lastWrite(BluetoothGatt gatt) {
        return shadowOf(gatt).getLatestWrittenBytes();
    }

    /** A reply frame: the third byte counts the bytes after the first three; the payload runs from 9 to the 2 CRC bytes. */
    private static byte[] frame(byte[] payload) {
        byte[] out = Arrays.copyOf(new byte[]{1, 0, 0, 0, 0, 0, 0, 0, 0}, 9 + payload.length + 2);
        System.arraycopy(payload, 0, out, 9, payload.length);
        out[2] = (byte) (out.length - 3);
        return out;
    }
}
