/*
 * Holds one process-wide BLE state for Wi-Fi provisioning. init resolves the adapter and records
 * whether BLE is supported. startAdvertise opens a fresh GATT server, loads it with the SSID,
 * password and code through WifiConfigGattCallback, and starts advertising. stopAdvertise tears
 * both down. init must run first, because isBluetoothEnabled and enableBluetooth dereference the
 * adapter it sets.
 */
package com.tencent.nbf.robot.ava.temp.net.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.robot.ava.temp.net.ble.util.BleUtils;

/**
 * 提供蓝牙配网BLE功能
 */
public enum WifiConfigBleManager {
    INSTANCE;

    private final String TAG = "WifiConfigBleManager";
    private Context context;
    private BluetoothAdapter adapter;
    private BluetoothLeAdvertiser advertiser;
    /**
     * Set by init; while false, startAdvertise and stopAdvertise return at once.
     */
    private boolean bleSupported = false;
    private boolean enabledAtInit = false;
    /**
     * Kept so stopAdvertise can hand the same callback instance to stopAdvertising; it is cleared
     * there.
     */
    private AdvertiseCallback advertiseCallback = null;
    private BluetoothGattServer gattServer;

    public void init(Context context) {
        // The application context is stored rather than the caller's, because this enum instance
        // lives as long as the process.
        this.context = context.getApplicationContext();
        bleSupported = BleUtils.isBleSupported(this.context);
        if (!bleSupported) {
            NBFLog.d(TAG, "init failed : ble no supported!");
            return;
        }

        BluetoothManager bluetoothManager = BleUtils.getBluetoothManager(this.context);
        if (bluetoothManager != null) {
            adapter = bluetoothManager.getAdapter();
            boolean nameChanged = adapter.setName("wcble");
            NBFLog.d(TAG, "isNameChanged: " + nameChanged);
        }

        // Covers a null BluetoothManager, in which case the adapter stays unset.
        if (adapter == null) {
            NBFLog.d(TAG, "init failed : mBTAdapter is null!");
            return;
        }

        // A disabled adapter is only logged, not treated as a failure. init still completes, and
        // startAdvertise returns early until Bluetooth is on.
        if (!adapter.isEnabled()) {
            NBFLog.d(TAG, "init failed :mBTAdapter is no enabled");
        }
        enabledAtInit = adapter.isEnabled();
    }

    /**
     * Needs a non-null adapter, so it must follow an init that got past the adapter lookup.
     */
    public boolean isBluetoothEnabled() {
        return adapter.isEnabled();
    }

    public void enableBluetooth() {
        adapter.enable();
    }

    public void startAdvertise(String ssid, String password, String code, AdvertiseCallback callback) {
        // Checking bleSupported first skips the adapter call when init stopped at the support
        // check.
        if (!bleSupported || !isBluetoothEnabled()) {
            return;
        }

        NBFLog.d(TAG, "starAdvertise: ssid=" + ssid + ", passwd=***, code=" + code);

        // The advertiser is fetched once and reused; stopAdvertise clears it, so the next start
        // fetches it again.
        if (adapter != null && advertiser == null) {
            advertiser = adapter.getBluetoothLeAdvertiser();
        }

        if (advertiser != null) {
            WifiConfigGattCallback gattCallbacks = new WifiConfigGattCallback();
            // A server left from an earlier start is closed before a new one is opened, so only
            // one server is held at a time.
            if (gattServer != null) {
                gattServer.close();
            }
            gattServer = BleUtils.getBluetoothManager(context).openGattServer(context, gattCallbacks);
            // setData has to come before advertising starts, so the read handler already has
            // values when a client connects.
            gattCallbacks.setData(ssid, password, code);
            gattCallbacks.setupServices(gattServer);
            advertiseCallback = callback;
            // Success or failure of the start is reported through the caller's callback, not
            // through a return value.
            advertiser.startAdvertising(BleUtils.createAdvertiseSettings(true, 0),
                    BleUtils.createAdvertiseData(), advertiseCallback);
        }
    }

    public void stopAdvertise() {
        if (!bleSupported) {
            return;
        }

        NBFLog.d(TAG, "stopAdvertise");
        // Clearing and closing happen inside a try, so a failure there still lets the reference be
        // dropped and advertising be stopped below.
        if (gattServer != null) {
            try {
                gattServer.clearServices();
                gattServer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            gattServer = null;
        }

        if (advertiser != null && advertiseCallback != null) {
            // stopAdvertising is called only while Bluetooth is on; the references are cleared
            // either way.
            if (isBluetoothEnabled()) {
                advertiser.stopAdvertising(advertiseCallback);
            }
            advertiseCallback = null;
            advertiser = null;
        }
    }
}
