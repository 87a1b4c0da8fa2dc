package com.tencent.nbf.robot.ava.temp.net.ble.util;

import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.ParcelUuid;

/**
 * Helpers for the BLE Wi-Fi setup: the phone advertises under its adapter name with the setup
 * service (the one WifiConfigGattCallback serves) so the robot can find it and read the Wi-Fi.
 */
public class BleUtils {

    private static final ParcelUuid WIFI_CONFIG_SERVICE = ParcelUuid.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    public static boolean isBleSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static BluetoothManager getBluetoothManager(Context context) {
        return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    public static AdvertiseSettings createAdvertiseSettings(boolean connectable, int timeoutMillis) {
        return new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .setConnectable(connectable)
                .setTimeout(timeoutMillis)
                .build();
    }

    public static AdvertiseData createAdvertiseData() {
        return new AdvertiseData.Builder()
                .setIncludeDeviceName(true)
                .addServiceUuid(WIFI_CONFIG_SERVICE)
                .build();
    }
}
